/*
 * Robolectric tests of mainActivity. Each test gets a fresh activity and its input and spinner
 * views from open(). The save helper types a domain, presses the save button and runs the looper.
 * clickCell and optionsMenu reach the tool grid and the options menu. Calling open() again within
 * a test rebuilds the activity, which shows that the saved list persists between instances. The
 * tests cover validation toasts, clearing, picking a saved domain, the cell-to-screen mapping,
 * share, about and exit.
 */
package kfpt.KFwebmaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.Menu;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/**
 * 主界面：收藏域名、清空、选择收藏、打开各查询工具、分享、关于与退出。
 */
@RunWith(RobolectricTestRunner.class)
public class mainActivityTest {
	/**
	 * These three fields are reassigned on every open(), so they always point at the latest
	 * activity.
	 */
	private mainActivity main;
	private TextView input;
	private Spinner spinner;

	@Before
	public void open() {
		main = Robolectric.buildActivity(mainActivity.class).setup().get();
		input = (TextView) main.findViewById(R.id.editText1);
		spinner = (Spinner) main.findViewById(R.id.spinnerDomain);
	}

	/**
	 * The looper is idled so that any toast or spinner update posted by the click has run before
	 * the caller asserts.
	 */
	private void save(String domain) {
		input.setText(domain);
		main.findViewById(R.id.btnScym).performClick();
		ShadowLooper.idleMainLooper();
	}

	private void clickCell(int position) {
		GridView grid = (GridView) main.findViewById(R.id.gridView1);
		// Clicks with a null view, and with the position also used as the id.
		grid.performItemClick(null, position, position);
	}

	private Menu optionsMenu() {
		// Robolectric keeps the menu built by onCreateOptionsMenu during setup.
		return shadowOf(main).getOptionsMenu();
	}

	@Test
	public void showsDefaultDomainToolsAndNoSavedDomains() {
		assertEquals("www.sample-tools.example", input.getText().toString());
		// A fresh test starts with no saved rows.
		assertEquals(0, spinner.getCount());
		GridView grid = (GridView) main.findViewById(R.id.gridView1);
		// Twelve cells: the ten tools, then share at 10 and about at 11.
		assertEquals(12, grid.getCount());
		assertEquals("关于软件", ((Map<?, ?>) grid.getItemAtPosition(11)).get("ItemText"));
		// getChildAt works because setup() has already laid out the grid.
		TextView text = (TextView) grid.getChildAt(1).findViewById(R.id.ItemText);
		assertEquals("网站世界排名", text.getText().toString());
		ImageView image = (ImageView) grid.getChildAt(1).findViewById(R.id.ItemImage);
		assertEquals(R.drawable.img_alexa, shadowOf(image.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void savesTrimmedDomainsOnce() {
		// A blank entry gets the "fill in" message, and "localhost" gets the format message.
		save("   ");
		assertEquals("收藏失败，请填写域名或IP地址", ShadowToast.getTextOfLatestToast());
		save("localhost");
		assertEquals("收藏失败，域名或IP地址格式不正确", ShadowToast.getTextOfLatestToast());
		save(" www.one.example ");
		assertEquals("收藏成功，通过收藏列表快速查询域名或IP地址！", ShadowToast.getTextOfLatestToast());
		save("www.one.example");
		assertEquals("收藏失败，收藏列表中已存在当前域名或IP地址！", ShadowToast.getTextOfLatestToast());
		save("192.0.2.1");
		assertEquals(2, spinner.getCount());
		// The spinner lists entries in the order they were saved.
		assertEquals("www.one.example", spinner.getItemAtPosition(0));
		assertEquals("192.0.2.1", spinner.getItemAtPosition(1));
		// The rebuilt activity reloads the list from storage, and both entries are still there.
		open();
		assertEquals(2, spinner.getCount());
	}

	@Test
	public void clearRemovesEverySavedDomain() {
		save("www.one.example");
		save("www.two.example");
		main.findViewById(R.id.btnClearYm).performClick();
		assertEquals("收藏列表删除成功！", ShadowToast.getTextOfLatestToast());
		assertEquals(0, spinner.getCount());
		open();
		assertEquals(0, spinner.getCount());
	}

	@Test
	public void pickingSavedDomainFillsInput() {
		save("www.one.example");
		save("www.two.example");
		// Index 1 is the second saved domain; idling lets the selection listener copy it into the
		// input.
		spinner.setSelection(1);
		ShadowLooper.idleMainLooper();
		assertEquals("www.two.example", input.getText().toString());
	}

	@Test
	public void eachToolCellOpensItsScreenWithTheDomain() {
		// The array order is the grid cell order 0 to 9.
		Class<?>[] screens = { item_domain_Activity.class, item_alexa_Activity.class,
				item_ip_Activity.class, item_pr_Activity.class, item_sogou_Activity.class,
				item_beian_Activity.class, item_baidu_Activity.class, item_google_Activity.class,
				item_soso_Activity.class, item_ipfx_Activity.class };
		input.setText("www.one.example");
		for (int i = 0; i < screens.length; i++) {
			clickCell(i);
			// getNextStartedActivity consumes each intent, so the next pass reads the next click's
			// intent.
			Intent started = shadowOf(main).getNextStartedActivity();
			assertEquals(screens[i].getName(), started.getComponent().getClassName());
			assertEquals("www.one.example", shownDomain(screens[i], started));
		}
		// No grid cell opens the bing screen, so it is built from a hand-made intent carrying the
		// "domain" extra.
		Intent bing = new Intent(main, item_bing_Activity.class).putExtra("domain", "www.two.example");
		assertEquals("www.two.example", shownDomain(item_bing_Activity.class, bing));
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private String shownDomain(Class screen, Intent intent) {
		android.app.Activity item = (android.app.Activity) Robolectric.buildActivity(screen, intent).setup().get();
		return ((TextView) item.findViewById(R.id.Item_domain_ymip)).getText().toString();
	}

	@Test
	public void shareSendsTheShareTextBySms() {
		// Share is triggered twice, from cell 10 and from menu item 2, so two SENDTO intents are
		// expected, both with the sysFxnr text.
		clickCell(10);
		main.onOptionsItemSelected(optionsMenu().findItem(2));
		for (int i = 0; i < 2; i++) {
			Intent sms = shadowOf(main).getNextStartedActivity();
			assertEquals(Intent.ACTION_SENDTO, sms.getAction());
			assertEquals("smsto:", sms.getData().toString());
			assertEquals(main.getString(R.string.sysFxnr), sms.getStringExtra("sms_body"));
		}
	}

	@Test
	public void aboutShowsVersionAndDate() {
		// About is reached from cell 11 and from menu item 1; checkAbout resets the shadow so the
		// second check reads the menu's dialog.
		clickCell(11);
		checkAbout();
		main.onOptionsItemSelected(optionsMenu().findItem(1));
		checkAbout();
	}

	private void checkAbout() {
		ShadowAlertDialog about = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(main.getString(R.string.app_name), about.getTitle().toString());
		String message = about.getMessage().toString();
		assertTrue(message.contains(main.getString(R.string.sysVersion)));
		assertTrue(message.contains(main.getString(R.string.sysFbDate)));
		ShadowAlertDialog.reset();
	}

	@Test
	public void exitFromMenuAndFromBackKey() {
		// Menu item 3 finishes at once.
		main.onOptionsItemSelected(optionsMenu().findItem(3));
		assertTrue(main.isFinishing());

		open();
		// The back key only asks for confirmation; the activity finishes after the positive button
		// is pressed and the looper runs its handler.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("是否退出?", shadowOf(ask).getMessage().toString());
		assertTrue(!main.isFinishing());
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(main.isFinishing());
	}
}
