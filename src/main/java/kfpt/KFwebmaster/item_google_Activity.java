/*
 * Shows two search-result counts for a domain handed over by the previous screen. onCreate stores
 * the domain in a text view and posts updateThread after 500 ms. The first run downloads a site:
 * query page and then a link: query page on one background thread, and only then posts back. The
 * second run cuts the counts out of both pages into Text1 and Text2, showing a failure text for
 * either one that cannot be found, and then hides the progress bar.
 */
package kfpt.KFwebmaster;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.waps.AdView;

import kfpt.utils.HttpDownloader;

public class item_google_Activity extends Activity {
	private TextView myTextView = null;
	private ProgressBar bar = null;
	private TextView Text1=null;
	private TextView Text2=null;
	
	private int indexofTemp=0;
	private String TempValue=null;
	
	Handler handler = new Handler();
	Runnable updateThread = new Runnable(){  
		// html holds the site: page and html2 holds the link: page. html being null marks the
		// first run.
		String html=null,html2=null;

		// The first run downloads both pages on a background thread, one after the other, which
		// posts this runnable again to parse them on the UI thread.
		public void run() {
			if(html==null){//先在后台线程下载两个网页源码
				final String domain=myTextView.getText().toString();
				new Thread(){
					public void run(){
						HttpDownloader http = new HttpDownloader();
						html=http.download("http://www.google.com.tw/search?hl=zh-CN&q=site:"+ domain,"GB2312");
						html2=http.download("http://www.google.com.tw/search?hl=zh-CN&q=link:"+ domain,"GB2312");
						handler.post(updateThread);//下载完成后回到主线程解析
					}
				}.start();
				return;
			}
			System.out.println(html);
			
			//取SITE数据
			try{
			indexofTemp=html.indexOf("找到");  
			System.out.println(""+indexofTemp);
			// The cut starts at the marker itself, not after it, so Text1 shows the marker plus
			// everything up to the result suffix, and the suffix is appended again.
			html=html.substring(indexofTemp,html.length()-1);
			System.out.print(html);
			TempValue=html.substring(0,html.indexOf("条结果"));  
			System.out.println(TempValue);
			Text1.setText(TempValue+"条结果");			
			}
			catch(Exception e){
			Text1.setText("获取失败");
			}	
					
			//取LINK数据
			html=html2;
			try{
			indexofTemp=html.indexOf("获得");  
			// Offset 6 skips the two-character marker and four more characters, so, unlike the
			// site count, the marker itself is not shown.
			html=html.substring(indexofTemp+6,html.length()-1);
			TempValue=html.substring(0,html.indexOf("条结果"));  
			Text2.setText(TempValue+"条结果");		
			}
			catch(Exception e){
			Text2.setText("获取失败");
			}	
			
			bar.setVisibility(View.GONE);
			handler.removeCallbacks(updateThread);
		}
	};

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.item_google);
		
		LinearLayout AdLayout=(LinearLayout)findViewById(R.id.AdLinearLayout_google);
		AdView adView=new AdView(item_google_Activity.this,AdLayout);
		adView.DisplayAd(20);

		myTextView = (TextView) findViewById(R.id.Item_domain_ymip);
		bar = (ProgressBar) findViewById(R.id.progressBar1);
		
		Text1=(TextView) findViewById(R.id.fid1);
		Text2=(TextView) findViewById(R.id.fid2);
		

        //接收上一个界面传的参数
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		Intent i = getIntent();
		String value = i.getStringExtra("domain").toString();
		myTextView.setText(value);
		//更新界面
		bar.setVisibility(View.VISIBLE);
		handler.postDelayed(updateThread,500);
	
	}
}
