/*
 * Splash screen: shows the login layout full screen and initializes the AppConnect singleton. A
 * background thread then waits about 2.5 seconds before opening mainActivity and finishing this
 * activity.
 */
package kfpt.KFwebmaster;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import com.waps.AppConnect;

public class loginActivity extends Activity {

	/** Called when the activity is first created. */
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);
        
        AppConnect.getInstance(this);
        System.out.println("准备启动线程...");
        
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
        		WindowManager.LayoutParams.FLAG_FULLSCREEN);
        
        Thread thread = new Thread() {
        	@Override
        	public void run() {
        		try {
        			// 25 sleeps of 100 ms, 2500 ms in all.
        			for (int i = 2500; i > 0; i -= 100) {
        				sleep(100);
        			}
        		} catch (InterruptedException e) {
        			e.printStackTrace();
        		} finally {
        			// Because this is in finally, the switch to mainActivity happens even when a
        			// sleep is interrupted.
        			Intent intent = new Intent(loginActivity.this, mainActivity.class);
        			startActivity(intent);
        			finish();
        		}
        	}
        };
        
        System.out.println("准备启动线程2...");
        
        try {
        	System.out.println("thread.start()1...");
        	thread.start();
        	System.out.println("thread.start()2...");
		} catch (Exception err) {
			err.printStackTrace();
		}
    }
    
}
