/*
 * Shows two Baidu result counts for the domain from the launching intent, one from a site: search
 * and one from a domain: search. As in the other item pages, updateThread first runs a background
 * download of both pages, which then posts the runnable back to the main thread. The second run
 * parses each page into Text1 and Text2 and hides the progress bar.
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

public class item_baidu_Activity extends Activity {
	private TextView myTextView=null;
	private ProgressBar bar=null;	
	private TextView Text1 = null;
	private TextView Text2 = null;
	private int indexofTemp=0;
	private String TempValue = null;
	//通过handler延迟执行下载与解析任务
	Handler handler=new Handler();
	Runnable updateThread=new Runnable(){
		// html doubles as the downloaded flag; html2 is set just before the post, so it is ready
		// when the parse run reads it.
		String html=null,html2=null;

		@Override
		public void run() {
			if(html==null){//先在后台线程下载两个网页源码
				final String domain=myTextView.getText().toString();
				new Thread(){
					public void run(){
						HttpDownloader http=new HttpDownloader();
						System.out.println("开始采集百度siteHTML");
						// Both pages are decoded as GB2312 and fetched one after the other on the
						// same thread.
						html=http.download(
								"http://www.baidu.com/s?wd=site:"+domain,"GB2312");
						html2=http.download(
								"http://www.baidu.com/s?wd=domain:"+domain,"GB2312");
						handler.post(updateThread);//下载完成后回到主线程解析
					}
				}.start();
				return;
			}
			// Takes the text from the count label up to the first '个' and then appends '个' again,
			// so for '找到相关结果数约1,230个' the view shows the whole phrase, label included. A missing
			// label or a null page falls through to the failure text.
			try{
				indexofTemp=html.indexOf("找到相关结果数");
				html = html.substring(indexofTemp, html.length() - 1);
				TempValue = html.substring(0, html.indexOf("个"));
				Text1.setText(TempValue+"个");
			}catch(Exception ex){Text1.setText("获取失败");}
			
			// The second page replaces html entirely, so the site: parse cannot affect this one.
			html=html2;
			try{
				indexofTemp=html.indexOf("找到相关结果");
				html = html.substring(indexofTemp, html.length() - 1);
				TempValue = html.substring(0, html.indexOf("个"));
				Text2.setText(TempValue+"个");
			}catch(Exception ex){Text2.setText("获取失败");}
			bar.setVisibility(View.GONE);
			handler.removeCallbacks(updateThread);
			}
		};
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.item_baidu);
        
        LinearLayout adLayout = (LinearLayout)findViewById(R.id.AdLinearLayout_baidu);
		AdView ad =new AdView(item_baidu_Activity.this, adLayout);
		ad.DisplayAd(20);
		
        myTextView=(TextView) findViewById(R.id.Item_domain_ymip);
        
        bar=(ProgressBar)findViewById(R.id.progressBar1);
        Text1 = (TextView)findViewById(R.id.fid1);
        Text2 = (TextView)findViewById(R.id.fid2);
        //隐藏手机系统的下拉顶部状态栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        		WindowManager.LayoutParams.FLAG_FULLSCREEN);
    	String domainTemp=this.getIntent().getStringExtra("domain").toString();
    	myTextView.setText(domainTemp);
    	System.out.println(domainTemp);
        bar.setVisibility(View.VISIBLE);//显示出弹动进度条
    	handler.postDelayed(updateThread, 500L);//延迟启动信息采集任务
    }
}
