/*
 * Lists the websites that a lookup page reports for a domain handed over by the previous screen.
 * onCreate stores the domain in a text view and posts updateThread after 500 ms. The first run
 * downloads the page on a background thread, which posts the runnable back. The second run narrows
 * the HTML to one list block and collects the text of each link in that block into numbered lines
 * in Text1, then hides the progress bar.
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

public class item_ipfx_Activity extends Activity {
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
						html=http.download("http://tool.chinaz.com/Same/?s="+ domain);
						handler.post(updateThread);//下载完成后回到主线程解析
					}
				}.start();
				return;
			}
			System.out.print(html);

			//取同IP网站
			try{
			indexofTemp=html.indexOf("id=\"contenthtml\"");  
			html=html.substring(indexofTemp,html.length()-1);
			// The list is cut down to the block from id="contenthtml" to the next "</ul>". If that
			// fails, the screen shows the failure text and stops there.
			html=html.substring(0,html.indexOf("</ul>"));  		 
			}
			catch(Exception e){
				// The early return skips the cleanup at the end of run(), so this path removes
				// pending posts and hides the bar itself.
				handler.removeCallbacks(updateThread);
				Text1.setText("获取失败");
				bar.setVisibility(View.GONE);
				return;
			}
				
            // Built up as "1：name\n2：name\n..." with numbering from 1. i counts loop passes, so it
            // matches the entry number only while entries are being added.
            String website="";
			int i=0;
			while(true)
			{
				 i++;
				 try{
				  // Offset 7 skips "_blank" and one more character, and the link text runs to the
				  // next "</a>". The check is > 0, so a match at index 0 also ends the loop. A
				  // missing "</a>" throws and breaks the loop, keeping the entries found so far.
				  indexofTemp=html.indexOf("_blank");   
				  if(indexofTemp>0)
				  {
				  html=html.substring(indexofTemp+7,html.length()-1);			  
				  TempValue=html.substring(0,html.indexOf("</a>"));  
				  website=website+i+"："+TempValue+"\n";
				  }
				  else
				  break;	 
				 }
				 catch(Exception e){   break;}
			   }
			  
				// If the block has no links, the text view is left empty rather than showing the
				// failure text.
				Text1.setText(website);
				 
				bar.setVisibility(View.GONE);
				handler.removeCallbacks(updateThread);
					
				
		}
	};
	

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.item_ipfx);
		
		LinearLayout AdLayout=(LinearLayout)findViewById(R.id.AdLinearLayout_ipfx);
		AdView adView=new AdView(item_ipfx_Activity.this,AdLayout);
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
