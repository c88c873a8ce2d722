/*
 * Shows the domain passed in the launching intent together with an ad banner; unlike the other
 * item pages, it starts no download or parsing.
 */
package kfpt.KFwebmaster;

import android.app.Activity;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.waps.AdView;

public class item_bing_Activity extends Activity {	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.item_bing);
        
        LinearLayout adLayout = (LinearLayout)findViewById(R.id.AdLinearLayout_bing);
		AdView ad =new AdView(item_bing_Activity.this, adLayout);
		ad.DisplayAd(20);
        
        //隐藏手机系统的下拉顶部状态栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        		WindowManager.LayoutParams.FLAG_FULLSCREEN);
    	// Requires a 'domain' string extra on the intent; otherwise toString is called on null and
    	// onCreate throws.
    	String domainTemp=this.getIntent().getStringExtra("domain").toString();
    	TextView myTextView=(TextView) findViewById(R.id.Item_domain_ymip);
    	myTextView.setText(domainTemp);
        
    }
}
