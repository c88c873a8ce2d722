/*
 * Shows site statistics for the domain passed in the launching intent. onCreate fills the layout,
 * shows a progress bar and posts updateThread after a delay. The first run of that runnable hands
 * the page download to a background thread, which posts the runnable back to the main thread. The
 * second run slices seven values out of the HTML into Text1 to Text7 and hides the bar. The
 * runnable's html string serves both as the already-downloaded flag and as the text each block
 * cuts forward, so the blocks must run in page order.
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

public class item_alexa_Activity extends Activity {
	/**
	 * Holds the domain from the intent, and updateThread reads the query domain back from this
	 * view, so it must be set before the first post.
	 */
	private TextView myTextView=null;
	
	private ProgressBar bar=null;
	private TextView Text1 = null;
	private TextView Text2 = null;
	private TextView Text3 = null;
	private TextView Text4 = null;
	private TextView Text5 = null;
	private TextView Text6 = null;
	private TextView Text7 = null;
	/**
	 * Scratch position and value reused by every parsing block; neither keeps any meaning from one
	 * block to the next.
	 */
	private int indexofTemp=0;
	private String TempValue = null;
	//通过handler延迟执行下载与解析任务
	Handler handler=new Handler();
	/**
	 * Runs on the main thread, since the Handler is created there. The first run starts the
	 * download on a background thread, which posts this runnable again once the page is in html.
	 */
	Runnable updateThread=new Runnable(){
		// Stays null until the background download assigns it; that null check decides whether a
		// run downloads or parses.
		String html=null;

		@Override
		public void run() {
			if(html==null){//先在后台线程下载网页源码
				final String domain=myTextView.getText().toString();
				new Thread(){
					public void run(){
						HttpDownloader http=new HttpDownloader();
						html=http.download("http://tool.admin5.com/alexa/?q="+domain);
						handler.post(updateThread);//下载完成后回到主线程解析
					}
				}.start();
				return;
			}
			
			//依次从网页源码中截取各项值
			try{
				indexofTemp=html.indexOf("网站名称");
				html = html.substring(indexofTemp, html.length() - 1);
				indexofTemp = html.indexOf("<td>");
				html = html.substring(indexofTemp+4, html.length() - 1);			
					System.out.print(html);			
				TempValue = html.substring(0, html.indexOf("</td>"));
					System.out.print(TempValue);
				Text1.setText(TempValue);
			}catch(Exception ex){Text1.setText("获取失败");}
			try{
				indexofTemp=html.indexOf("上线日期");
				html = html.substring(indexofTemp, html.length() - 1);
				indexofTemp = html.indexOf("<td>");
				html = html.substring(indexofTemp+4, html.length() - 1);							
				TempValue = html.substring(0, html.indexOf("</td>"));				
				Text2.setText(TempValue);
			}catch(Exception ex){Text2.setText("获取失败");}
			
			try{
				indexofTemp=html.indexOf("联系邮箱");
				html = html.substring(indexofTemp, html.length() - 1);
				indexofTemp = html.indexOf("<td>");
				html = html.substring(indexofTemp+4, html.length() - 1);							
				TempValue = html.substring(0, html.indexOf("</td>"));				
				Text3.setText(TempValue);
			}catch(Exception ex){Text3.setText("获取失败");}
			try{
				indexofTemp=html.indexOf("综合排名");
				html = html.substring(indexofTemp, html.length() - 1);
				// Here the value follows a tag ending in "> so the skip is 2 characters rather
				// than 4.
				indexofTemp = html.indexOf("\">");
				html = html.substring(indexofTemp+2, html.length() - 1);			
				TempValue = html.substring(0, html.indexOf("</td>"));				
				Text4.setText(TempValue);
			}catch(Exception ex){Text4.setText("获取失败");}
			try{
				indexofTemp=html.indexOf("反向链接");
				html = html.substring(indexofTemp, html.length() - 1);
				indexofTemp = html.indexOf("\">");
				html = html.substring(indexofTemp+2, html.length() - 1);			
				TempValue = html.substring(0, html.indexOf("</td>"));				
				Text5.setText(TempValue);
			}catch(Exception ex){Text5.setText("获取失败");}
			try{
				indexofTemp=html.indexOf("访问速度");
				html = html.substring(indexofTemp, html.length() - 1);
				indexofTemp = html.indexOf("<td>");
				html = html.substring(indexofTemp+4, html.length() - 1);							
				TempValue = html.substring(0, html.indexOf("</td>"));				
				Text6.setText(TempValue);
			}catch(Exception ex){Text6.setText("获取失败");}
			try{
				indexofTemp=html.indexOf("近一周日均IP量");
				html = html.substring(indexofTemp, html.length() - 1);
				// The opening cell starts with an approximately sign, so the marker is 5
				// characters long and the +5 skips it, leaving just the value.
				indexofTemp = html.indexOf("<td>≈");
				html = html.substring(indexofTemp+5, html.length() - 1);							
				TempValue = html.substring(0, html.indexOf("</td>"));				
				Text7.setText(TempValue);
			}catch(Exception ex){Text7.setText("获取失败");}
			// Reached whatever the parse outcomes, since each block catches its own exception;
			// removeCallbacks drops any still-queued post of this runnable.
			bar.setVisibility(View.GONE);
			handler.removeCallbacks(updateThread);
			}
		};
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.item_alexa);
        
        LinearLayout adLayout = (LinearLayout)findViewById(R.id.AdLinearLayout_alexa);
		AdView ad =new AdView(item_alexa_Activity.this, adLayout);
		ad.DisplayAd(20);
        
        myTextView=(TextView) findViewById(R.id.Item_domain_ymip);
        
        bar=(ProgressBar)findViewById(R.id.progressBar1);
        Text1 = (TextView)findViewById(R.id.fid1);
        Text2 = (TextView)findViewById(R.id.fid2);
        Text3 = (TextView)findViewById(R.id.fid3);
        Text4 = (TextView)findViewById(R.id.fid4);
        Text5 = (TextView)findViewById(R.id.fid5);
        Text6 = (TextView)findViewById(R.id.fid6);
        Text7 = (TextView)findViewById(R.id.fid7);
        //隐藏手机系统的下拉顶部状态栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        		WindowManager.LayoutParams.FLAG_FULLSCREEN);
    	// Requires the launching intent to carry a 'domain' string extra; without it
    	// getStringExtra returns null and toString throws.
    	String domainTemp=this.getIntent().getStringExtra("domain").toString();
    	myTextView.setText(domainTemp);
        
        bar.setVisibility(View.VISIBLE);//显示出弹动进度条
    	// The 500 ms delay lets the layout and progress bar show before the download starts.
    	handler.postDelayed(updateThread, 500L);//延迟启动信息采集任务
    }
}
