/*
 * Shows the registration details found for the domain from the launching intent: organiser name
 * and type, licence number, site name, home URL and review time. onCreate shows the progress bar
 * and posts updateThread after 500 ms. The first run of that runnable downloads a lookup page on a
 * background thread and posts itself back. The second run cuts six values into Text1 to Text6 and
 * then hides the bar. html is trimmed forward after each value, so the fields have to be read in
 * the order they appear on the page.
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

public class item_beian_Activity extends Activity {
	private TextView myTextView=null;
	
	private ProgressBar bar=null;
	private TextView Text1 = null;
	private TextView Text2 = null;
	private TextView Text3 = null;
	private TextView Text4 = null;
	private TextView Text5 = null;
	private TextView Text6 = null;
	private int indexofTemp=0;
	private String TempValue = null;
	//通过handler延迟执行下载与解析任务
	Handler handler=new Handler();
	Runnable updateThread=new Runnable(){
		// Stays null until the background thread assigns the page; the null check chooses between
		// downloading and parsing.
		String html=null;

		@Override
		public void run() {
			if(html==null){//先在后台线程下载网页源码
				final String domain=myTextView.getText().toString();
				new Thread(){
					public void run(){
						HttpDownloader http=new HttpDownloader();
						html=http.download("http://tool.chinaz.com/beian.aspx?s="+domain);
						handler.post(updateThread);//下载完成后回到主线程解析
					}
				}.start();
				return;
			}
			
			//依次从网页源码中截取各项值
			try{
				indexofTemp=html.indexOf("主办单位名称");
				html = html.substring(indexofTemp, html.length() - 1);
				indexofTemp = html.indexOf("\">");
				html = html.substring(indexofTemp+2, html.length() - 1);			
					System.out.print(html);			
				TempValue = html.substring(0, html.indexOf("</td>"));
					System.out.print(TempValue);
				Text1.setText(TempValue);
			}catch(Exception ex){Text1.setText("获取失败");}
			try{
				indexofTemp=html.indexOf("主办单位性质");
				html = html.substring(indexofTemp, html.length() - 1);
				indexofTemp = html.indexOf("\">");
				html = html.substring(indexofTemp+2, html.length() - 1);							
				TempValue = html.substring(0, html.indexOf("</td>"));				
				Text2.setText(TempValue);
			}catch(Exception ex){Text2.setText("获取失败");}
			
			try{
				indexofTemp=html.indexOf("许可证号");
				html = html.substring(indexofTemp, html.length() - 1);
				// The licence number sits inside a link: the +8 skips '_blank' plus the two
				// characters after it, and the value ends at </a> rather than </td>.
				indexofTemp = html.indexOf("_blank");
				html = html.substring(indexofTemp+8, html.length() - 1);							
				TempValue = html.substring(0, html.indexOf("</a>"));				
				Text3.setText(TempValue);
			}catch(Exception ex){Text3.setText("获取失败");}
			try{
				indexofTemp=html.indexOf("网站名称");
				html = html.substring(indexofTemp, html.length() - 1);
				indexofTemp = html.indexOf("\">");
				html = html.substring(indexofTemp+2, html.length() - 1);			
				TempValue = html.substring(0, html.indexOf("</td>"));				
				Text4.setText(TempValue);
			}catch(Exception ex){Text4.setText("获取失败");}
			try{
				indexofTemp=html.indexOf("网站首页网址");
				html = html.substring(indexofTemp, html.length() - 1);
				indexofTemp = html.indexOf("\">");
				html = html.substring(indexofTemp+2, html.length() - 1);			
				TempValue = html.substring(0, html.indexOf("</td>"));				
				Text5.setText(TempValue);
			}catch(Exception ex){Text5.setText("获取失败");}
			try{
				indexofTemp=html.indexOf("审核时间");
				html = html.substring(indexofTemp, html.length() - 1);
				indexofTemp = html.indexOf("\">");
				html = html.substring(indexofTemp+4, html.length() - 1);							
				TempValue = html.substring(0, html.indexOf("</td>"));				
				Text6.setText(TempValue);
			}catch(Exception ex){Text6.setText("获取失败");}
			// Reached whatever the parse results, because each block catches its own exception;
			// removeCallbacks clears any pending post of this runnable.
			bar.setVisibility(View.GONE);
			handler.removeCallbacks(updateThread);
			}
		};
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.item_beian);
        LinearLayout adLayout = (LinearLayout)findViewById(R.id.AdLinearLayout_beian);
		AdView ad =new AdView(item_beian_Activity.this, adLayout);
		ad.DisplayAd(20);
        myTextView=(TextView) findViewById(R.id.Item_domain_ymip);
        
        bar=(ProgressBar)findViewById(R.id.progressBar1);
        Text1 = (TextView)findViewById(R.id.fid1);
        Text2 = (TextView)findViewById(R.id.fid2);
        Text3 = (TextView)findViewById(R.id.fid3);
        Text4 = (TextView)findViewById(R.id.fid4);
        Text5 = (TextView)findViewById(R.id.fid5);
        Text6 = (TextView)findViewById(R.id.fid6);
        //隐藏手机系统的下拉顶部状态栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        		WindowManager.LayoutParams.FLAG_FULLSCREEN);
    	// Throws unless the launching intent carries a 'domain' string extra.
    	String domainTemp=this.getIntent().getStringExtra("domain").toString();
    	myTextView.setText(domainTemp);
        
        bar.setVisibility(View.VISIBLE);//显示出弹动进度条
    	handler.postDelayed(updateThread, 500L);//延迟启动信息采集任务
    }
}
