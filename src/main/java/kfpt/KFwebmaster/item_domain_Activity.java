/*
 * Shows registration details for a domain handed over by the previous screen. onCreate reads the
 * "domain" extra into a text view, shows the progress bar, and posts updateThread after a delay.
 * The first run of updateThread downloads a whois page on a background thread, which posts the
 * runnable back to the UI thread. The second run cuts seven values out of the HTML, one after
 * another, into Text1 to Text7, and then hides the bar. Any field whose markers are not found
 * shows a failure text instead, and the other fields are still parsed.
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

public class item_domain_Activity extends Activity {
	private TextView myTextView = null;
	private ProgressBar bar = null;
	
	private TextView Text1=null;
	private TextView Text2=null;
	private TextView Text3=null;
	private TextView Text4=null;
	private TextView Text5=null;
	private TextView Text6=null;
	private TextView Text7=null;
	 
	
	
	/**
	 * Scratch values reused by every field parse. Only the runnable touches them, and always on
	 * the UI thread.
	 */
	private int indexofTemp=0;
	private String TempValue=null;
	
	
	Handler handler = new Handler();
	/**
	 * Posted to a Handler created on the UI thread, so every setText runs on the main thread. The
	 * first run starts the download on a background thread, which posts this runnable again once
	 * the page is in html.
	 */
	Runnable updateThread = new Runnable(){  
		// null means the page has not been downloaded yet, which is how run() chooses between
		// starting the download and parsing. While parsing, each step cuts html forward, so it
		// holds the rest of the page after the last field read.
		String html=null;

		public void run() {
			if(html==null){//先在后台线程下载网页源码
				final String domain=myTextView.getText().toString();
				new Thread(){
					public void run(){
						HttpDownloader http = new HttpDownloader();
						html=http.download("http://tool.admin5.com/whois/?q="+ domain);
						handler.post(updateThread);//下载完成后回到主线程解析
					}
				}.start();
				return;
			}
			System.out.print(html);

			//取域名年龄
			try{
			// Each field is found by its label, then by a style marker, and ends at the next
			// "</td>". Because html is cut forward, fields must be read in page order. If a label
			// is missing, indexOf gives -1 and substring(-1, ...) throws, so the catch shows the
			// failure text and html is left unchanged for the next field.
			indexofTemp=html.indexOf("域名年龄：");  
			// The end bound length()-1 drops the last character of the remaining text on every
			// cut.
			html=html.substring(indexofTemp,html.length()-1);
			indexofTemp=html.indexOf("bold");  
			// Offset 6 skips the four letters of the marker plus the two characters after it, so
			// the value starts right there.
			html=html.substring(indexofTemp+6,html.length()-1);
			System.out.println("html:"+html);
			TempValue=html.substring(0,html.indexOf("</td>"));  
			Text1.setText(TempValue);
			}
			catch(Exception e){
			Text1.setText("获取失败");
			}							
			
			//取注册日期
			try{
			indexofTemp=html.indexOf("注册日期：");  
			html=html.substring(indexofTemp,html.length()-1);
			indexofTemp=html.indexOf("bold");  
			html=html.substring(indexofTemp+6,html.length()-1);
			TempValue=html.substring(0,html.indexOf("</td>"));  
			 TempValue = TempValue.replace(" ", "");
			Text2.setText(TempValue);
			}
			catch(Exception e){
			Text2.setText("读取失败");
			}	
		
			//取到期日期
			try{
			indexofTemp=html.indexOf("到期日期：");  
			html=html.substring(indexofTemp,html.length()-1);
			indexofTemp=html.indexOf("bold");  
			html=html.substring(indexofTemp+6,html.length()-1);
			TempValue=html.substring(0,html.indexOf("</td>"));  
			 TempValue = TempValue.replace(" ", "");
			Text3.setText(TempValue);
			}
			catch(Exception e){
			Text3.setText("读取失败");
			}	
			
			//取域名状态
			try{
			indexofTemp=html.indexOf("域名状态：");  
			html=html.substring(indexofTemp,html.length()-1);
			indexofTemp=html.indexOf("dblue");  
			// Offset 7 skips the five-letter marker plus two more characters.
			html=html.substring(indexofTemp+7,html.length()-1);
			TempValue=html.substring(0,html.indexOf("</td>"));  
			// Line breaks become "\n" before spaces are removed. In the opposite order, "<br />"
			// would turn into "<br/>" and no longer match here.
			TempValue = TempValue.trim().replace("<br />", "\n");
			 TempValue = TempValue.replace(" ", "");		
			Text4.setText(TempValue);
			}
			catch(Exception e){
			Text4.setText("读取失败");
			}	
			
			//取域名管理员
			try{
			indexofTemp=html.indexOf("域名管理员：");  
			html=html.substring(indexofTemp,html.length()-1);
			indexofTemp=html.indexOf("colspan");  
			// Offset 12 skips the seven-letter marker plus five more characters.
			html=html.substring(indexofTemp+12,html.length()-1);
			TempValue=html.substring(0,html.indexOf("</td>"));  
			// Spaces are removed first, so both "<br />" and "<br/>" become "<br/>" and are then
			// turned into newlines.
			TempValue=replaceSpace(TempValue);
			 TempValue =TempValue.trim().replace("<br/>", "\n");
			Text5.setText(TempValue);
			System.out.print( "域名管理员："+TempValue);
			}
			catch(Exception e){
			Text5.setText("读取失败");
			}	
			
			
			
			
			//取注册服务商
			try{
			indexofTemp=html.indexOf("注册服务商：");  
			html=html.substring(indexofTemp,html.length()-1);
			indexofTemp=html.indexOf("mblue");  
			html=html.substring(indexofTemp+7,html.length()-1);
			TempValue=html.substring(0,html.indexOf("</td>"));  
			TempValue=replaceSpace(TempValue);
			 TempValue =TempValue.trim().replace("<br/>", "\n");
			Text6.setText(TempValue);
			System.out.println("注册服务商："+TempValue);
			}
			catch(Exception e){
			Text6.setText("读取失败");
			}	
					
			
			
			//取DNS Server
			try{
			indexofTemp=html.indexOf("DNS Server：");  
			html=html.substring(indexofTemp,html.length()-1);
			indexofTemp=html.indexOf("colspan");  
			html=html.substring(indexofTemp+12,html.length()-1);
			TempValue=html.substring(0,html.indexOf("</td>"));  
	         TempValue = TempValue.replace(" ", "");
			 TempValue =TempValue.trim().replace("<br/>", "\n");
			 TempValue =TempValue.replace("&gt;", "");
			Text7.setText(TempValue);
			System.out.print(TempValue);
			}
			catch(Exception e){
			Text7.setText("读取失败");
			}	
			
			
			System.out.print(html);
			bar.setVisibility(View.GONE);
			// Drops any pending post of this runnable, so no further run happens after parsing.
			handler.removeCallbacks(updateThread);
	
			
		}
	};

	//置换空格
		public String replaceSpace(String str) 
		{
			// Keeps every character except the plain space ' '; tabs and newlines stay. For
			// example, "a b c" gives "abc" and "" gives "". A null argument throws at
			// str.length().
			String temp="";
			for(int i=0;i<str.length();i++)
			if(str.charAt(i)!=' ')
				temp+=str.charAt(i);
			return temp;
		}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.item_domain);
		
		LinearLayout AdLayout=(LinearLayout)findViewById(R.id.AdLinearLayout_domain);
		AdView adView=new AdView(item_domain_Activity.this,AdLayout);
		adView.DisplayAd(20);

		myTextView = (TextView) findViewById(R.id.Item_domain_ymip);
		bar = (ProgressBar) findViewById(R.id.progressBar1);
		
		Text1=(TextView) findViewById(R.id.fid1);
		Text2=(TextView) findViewById(R.id.fid2);
		Text3=(TextView) findViewById(R.id.fid3);
		Text4=(TextView) findViewById(R.id.fid4);
		Text5=(TextView) findViewById(R.id.fid5);
		Text6=(TextView) findViewById(R.id.fid6);
		Text7=(TextView) findViewById(R.id.fid7);
	

        //接收上一个界面传的参数
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		Intent i = getIntent();
		// The caller must put a "domain" string extra. Without it, getStringExtra returns null and
		// toString throws, so the activity does not start.
		String value = i.getStringExtra("domain").toString();
		// updateThread reads the domain back from this view, so the text must be set before the
		// delayed post fires.
		myTextView.setText(value);
		
		//更新界面
		bar.setVisibility(View.VISIBLE);
		// The 500 ms delay lets the layout, with the progress bar now visible, be drawn before the
		// download starts.
		handler.postDelayed(updateThread,500);
	
	}
}
