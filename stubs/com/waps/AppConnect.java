/*
 * Stand-in for the ad SDK's connection (com.waps), which no package registry serves. It has only
 * the members the app calls, and connects to nothing.
 */
package com.waps;

import android.content.Context;

public class AppConnect {
	private static AppConnect instance = null;

	// 取得连接，第一次调用时建立
	public static AppConnect getInstance(Context context) {
		if (instance == null) {
			instance = new AppConnect();
		}
		return instance;
	}

	// 释放连接
	@Override
	public void finalize() {
		instance = null;
	}
}
