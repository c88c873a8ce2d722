/*
 * Looks up, for the domain passed in the "domain" extra, how many soso.com results a site: query
 * and a link: query report, and shows each count or a failure text. onCreate fills the header,
 * shows the progress bar and schedules updateThread. That Runnable keeps the downloaded pages in
 * its own fields, which carry state from its download run to its parse run.
 */
package kfpt.KFwebmaster;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.waps.AdView;

import kfpt.utils.HttpDownloader;

public class item_soso_Activity extends Activity {

	private TextView myTextView = null;
	private ProgressBar bar = null;
	private TextView Text1 = null;
	private TextView Text2 = null;

	private int indexofTemp = 0;// 用于下面提取截取字符串的起始位置
	private String TempValue = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.item_soso);

		// 广告条
		LinearLayout adLay = (LinearLayout) findViewById(R.id.AdLinearLayout_soso);
		new AdView(this, adLay).DisplayAd(20);

		myTextView = (TextView) findViewById(R.id.Item_domain_ymip);
		bar = (ProgressBar) findViewById(R.id.progressBar1);
		Text1 = (TextView) findViewById(R.id.fid1);
		Text2 = (TextView) findViewById(R.id.fid2);

		// 全屏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// 获取输入内容并显示
		String value = this.getIntent().getStringExtra("domain").toString();
		myTextView.setText(value);

		// 显示等待图
		bar.setVisibility(View.VISIBLE);
		// The lookup runs after 500 ms on the main thread through this Handler; its first run
		// starts both downloads on a background thread, which posts it again to parse them.
		handler.postDelayed(updateThread, 500);
	}

	Handler handler = new Handler();
	Runnable updateThread = new Runnable() {
		// TempStr being null means nothing has been downloaded yet. Both fields are written on the
		// background thread and read only after it posts the Runnable back.
		String TempStr = null, TempStr2 = null;

		public void run() {
			if (TempStr == null) {// 先在后台线程下载两个网页源码
				final String domain = myTextView.getText().toString();
				new Thread() {
					public void run() {
						// 获取返回值
						HttpDownloader http = new HttpDownloader();
						TempStr = http.download("http://www.soso.com/q?pid=s.idx&cid=s.idx&w=site%3A"
								+ domain, "GB2312");
						TempStr2 = http.download("http://www.soso.com/q?pid=s.idx&cid=s.idx&w=link%3A"
								+ domain, "GB2312");
						handler.post(updateThread);// 下载完成后回到主线程解析
					}
				}.start();
				return;
			}
			System.out.println(TempStr);

			try {
				indexofTemp = TempStr.indexOf("搜索到");
				// Keeps the text from the "搜索到" marker up to the second-last character, then cuts
				// before the first "结果". For "x搜索到约120项结果y" this gives "搜索到约120项". If the marker
				// is missing, indexOf returns -1 and substring throws, so the catch shows the
				// failure text.
				TempStr = TempStr.substring(indexofTemp, TempStr.length() - 1);
				TempValue = TempStr.substring(0, TempStr.indexOf("结果"));

				Text1.setText(TempValue + "结果");
			} catch (Exception e) {
				Text1.setText("获取失败");
			}

			// The link: page goes through the same parse, reusing TempStr.
			TempStr = TempStr2;
			try {
				indexofTemp = TempStr.indexOf("搜索到");
				TempStr = TempStr.substring(indexofTemp, TempStr.length() - 1);
				TempValue = TempStr.substring(0, TempStr.indexOf("结果"));

				Text2.setText(TempValue + "结果");
			} catch (Exception e) {
				Text2.setText("获取失败");
			}

			bar.setVisibility(View.GONE);
			// Drops any pending post of this Runnable from the queue.
			handler.removeCallbacks(updateThread);// 停止Handler
		}
	};

}
