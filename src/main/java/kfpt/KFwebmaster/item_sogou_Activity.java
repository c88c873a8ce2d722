/*
 * Downloads a search page listing links to a domain handed over by the previous screen and shows
 * one value from it in Text1. onCreate stores the domain in a text view and posts updateThread
 * after 500 ms. The first run downloads the page on a background thread, which posts the runnable
 * back to the UI thread. The second run reads the value with the same markers and "/10" suffix
 * that item_pr_Activity uses, or shows a failure text, and then hides the progress bar.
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

public class item_sogou_Activity extends Activity {
	private TextView myTextView = null;
	private ProgressBar bar = null;
	private TextView Text1=null;
	
	private int indexofTemp=0;
	private String TempValue=null;
	
	Handler handler = new Handler();
	Runnable updateThread = new Runnable(){  
		String html=null;

		public void run() {
			if(html==null){//先在后台线程下载网页源码
				final String domain=myTextView.getText().toString();
				new Thread(){
					public void run(){
						HttpDownloader http = new HttpDownloader();
						// "%3A" is the URL-encoded colon, so the query is link: followed by the
						// domain as typed.
						html=http.download("http://www.sogou.com/web?query=link%3A"+ domain);
						handler.post(updateThread);//下载完成后回到主线程解析
					}
				}.start();
				return;
			}
			
			//取PR
			try{
			// After "absmiddle", skip "PR" and take the text up to the full-width comma "，".
			// Remaining text "3，..." would show "3/10". If any marker is absent, substring throws
			// and the failure text is shown.
			indexofTemp=html.indexOf("absmiddle");  
			html=html.substring(indexofTemp,html.length()-1);			
			indexofTemp=html.indexOf("PR");  
			html=html.substring(indexofTemp+2,html.length()-1);			
			System.out.println("html:"+html);			
			TempValue=html.substring(0,html.indexOf("，"));  			
			Text1.setText(TempValue+"/10");
			}
			catch(Exception e){
			Text1.setText("获取失败");
			}
					
			// Cleanup runs on both the success and the failure path of the parse above.
			bar.setVisibility(View.GONE);
			handler.removeCallbacks(updateThread);
		}
	};

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.item_sogou);
		
		LinearLayout AdLayout=(LinearLayout)findViewById(R.id.AdLinearLayout_sogou);
		AdView adView=new AdView(item_sogou_Activity.this,AdLayout);
		adView.DisplayAd(20);

		myTextView = (TextView) findViewById(R.id.Item_domain_ymip);
		bar = (ProgressBar) findViewById(R.id.progressBar1);
		
		Text1=(TextView) findViewById(R.id.fid1);
		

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
