/*
 * Stand-in for the ad SDK's banner view (com.waps), which no package registry serves. It has only
 * the members the app calls, and shows and fetches nothing.
 */
package com.waps;

import android.content.Context;
import android.widget.LinearLayout;

public class AdView {

	public AdView(Context context, LinearLayout layout) {
	}

	// 广告条：替身不显示任何广告
	public void DisplayAd(int seconds) {
	}
}
