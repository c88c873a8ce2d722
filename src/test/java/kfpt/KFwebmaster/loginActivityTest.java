/*
 * Launch check: the package's launcher intent targets loginActivity, which shows the sysVersion
 * string, then finishes itself from its own thread and starts mainActivity, whose intent is built
 * to prove the main screen opens.
 */
package kfpt.KFwebmaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * 启动：桌面图标的启动意图打开闪屏，约 2.5 秒后闪屏打开主界面并关闭自己。
 */
@RunWith(RobolectricTestRunner.class)
public class loginActivityTest {

	@Test
	public void launcherOpensSplashThenMain() throws Exception {
		// The package manager answers with the activity that the manifest marks as the launcher.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("kfpt.KFwebmaster");
		assertEquals(loginActivity.class.getName(), launch.getComponent().getClassName());

		loginActivity login = Robolectric.buildActivity(loginActivity.class, launch).setup().get();
		TextView version = (TextView) login.findViewById(R.id.versionNumber);
		assertEquals(login.getString(R.string.sysVersion), version.getText().toString());

		// 闪屏自己的线程等待约 2.5 秒后打开主界面并结束
		for (int i = 0; i < 100 && !login.isFinishing(); i++) {
			// Polls in real time, up to 100 × 100 ms = 10 s, because the splash waits on its own
			// thread rather than on the looper.
			Thread.sleep(100);
		}
		assertTrue(login.isFinishing());
		Intent next = shadowOf(login).getNextStartedActivity();
		assertEquals(mainActivity.class.getName(), next.getComponent().getClassName());

		mainActivity main = Robolectric.buildActivity(mainActivity.class, next).setup().get();
		// Only printed, not asserted.
		System.out.println("主界面已打开：" + ((TextView) main.findViewById(R.id.editText1)).getText());
	}
}
