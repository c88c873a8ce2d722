/*
 * Shows two table values for an address handed over by the previous screen. onCreate stores the
 * "domain" extra in a text view and posts updateThread after 500 ms. The first run downloads an IP
 * lookup page on a background thread, which posts the runnable back to the UI thread. The second
 * run walks the table cells after the first "<tbody>": the second cell goes to Text1 and the third
 * to Text2, with a failure text for each one that cannot be read. It then hides the progress bar.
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

public class item_ip_Activity extends Activity {
	private TextView myTextView = null;
	private ProgressBar bar = null;
	private TextView Text1=null;
	private TextView Text2=null;
	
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
						html=http.download("http://tool.admin5.com/ip/?q="+ domain);
						handler.post(updateThread);//下载完成后回到主线程解析
					}
				}.start();
				return;
			}
	
			//取ip地址
			try{
			// Each +4 skips exactly one "<td>" tag. The first cell's content is passed over, and
			// the second cell's content, up to "</td>", is what Text1 shows.
			indexofTemp=html.indexOf("<tbody>");  
			html=html.substring(indexofTemp,html.length()-1);			
			 indexofTemp=html.indexOf("<td>");  
			html=html.substring(indexofTemp+4,html.length()-1);
			 indexofTemp=html.indexOf("<td>");  
			html=html.substring(indexofTemp+4,html.length()-1);
			System.out.print(html);
			TempValue=html.substring(0,html.indexOf("</td>"));  
			System.out.print(TempValue);
			Text1.setText(TempValue);
			}
			catch(Exception e){
			Text1.setText("获取失败");
			// Emptying html makes the second parse fail at once instead of searching from wherever
			// the failed cut left off.
			html="";
			}
		
					
			//取下一项数据
			try{
			 // This continues from where the first parse stopped. If that parse failed, html is
			 // empty and this field fails too.
			 indexofTemp=html.indexOf("<td>");  
			// After the first parse, html starts inside the second cell, so this "<td>" opens the
			// third cell.
			html=html.substring(indexofTemp+4,html.length()-1);
			TempValue=html.substring(0,html.indexOf("</td>"));  
			Text2.setText(TempValue);
			}
			catch(Exception e){
			Text2.setText("获取失败");
			}	
			
			bar.setVisibility(View.GONE);
			// Removes any pending post of this runnable once both fields are set.
			handler.removeCallbacks(updateThread);
		}
	};

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.item_ip);
		LinearLayout AdLayout=(LinearLayout)findViewById(R.id.AdLinearLayout_ip);
		AdView adView=new AdView(item_ip_Activity.this,AdLayout);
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
