/*
 * Robolectric tests that open each of the ten lookup screens from mainActivity and check that the
 * screen shows the values of the queried site's record. The @Before step starts SiteServer once
 * per JVM and routes every HTTP connection to it through a ProxySelector, which also records the
 * thread that asked. It then loads the same properties file, so expected values come from the
 * records the server renders. lookUp drives the click, builds the started screen and pumps the
 * main looper until the progress bar is gone. assertRecord turns field names into expected texts
 * with v and hands them to assertShows, which compares them in order with fid1 to fid7.
 */
package kfpt.KFwebmaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.net.SocketAddress;
import java.net.URI;
import java.util.List;
import java.util.Properties;
import java.util.TreeSet;
import java.util.Vector;
import java.util.concurrent.TimeUnit;

import sites.SiteServer;

/**
 * 十个查询界面：从主界面输入站点并点击工具，界面下载页面后显示该站点在替身数据中的各项值。
 */
@RunWith(RobolectricTestRunner.class)
public class itemActivityTest {
	/**
	 * Relative to the working directory; the same file is given to SiteServer, so the server and
	 * the assertions read one set of records.
	 */
	static final String DATA = "stubs/sites.properties";
	static final String A = "www.sample-tools.example";
	static final String B = "news.example-daily.example";
	private final Properties data = new Properties();
	// 每次下载所在的线程：界面的主线程不应下载
	private final List<Thread> downloaders = new Vector<Thread>();

	@Before
	public void startSites() throws Exception {
		// 站点替身整个测试进程只启动一次，应用经 JVM 的代理设置访问它
		if (System.getProperty("http.proxyPort") == null) {
			// Binding port 0 lets the OS pick a free port; it is closed at once so SiteServer can
			// bind the same number.
			ServerSocket free = new ServerSocket(0);
			String port = String.valueOf(free.getLocalPort());
			free.close();
			// SiteServer.main returns after server.start(), and the HttpServer keeps serving on
			// its own threads for the rest of the JVM.
			SiteServer.main(new String[] { port, DATA });
			// Setting http.proxyPort is what the guard above checks, so later tests in the same
			// JVM reuse the running server instead of binding a second one.
			System.setProperty("http.proxyHost", "127.0.0.1");
			System.setProperty("http.proxyPort", port);
		}
		// Replaced in every test so that the recorded threads go into this test instance's own
		// downloaders list; each connection that asks for a proxy goes through select.
		ProxySelector.setDefault(new ProxySelector() {
			public List<Proxy> select(URI uri) {
				downloaders.add(Thread.currentThread());
				return List.of(new Proxy(Proxy.Type.HTTP, new InetSocketAddress(
						System.getProperty("http.proxyHost"), Integer.getInteger("http.proxyPort"))));
			}

			// A failed connection is not redirected, so the screen sees the failure.
			public void connectFailed(URI uri, SocketAddress address, IOException e) {
			}
		});
		// Read through a UTF-8 Reader because Properties.load on a raw InputStream would decode
		// the bytes as ISO-8859-1.
		try (Reader in = new InputStreamReader(new FileInputStream(DATA), "UTF-8")) {
			data.load(in);
		}
	}

	// 主界面输入站点、点击第 cell 个工具，打开的界面在后台线程下载，等它回到主线程显示完
	private Activity lookUp(String site, int cell) throws Exception {
		mainActivity main = Robolectric.buildActivity(mainActivity.class).setup().get();
		((TextView) main.findViewById(R.id.editText1)).setText(site);
		((GridView) main.findViewById(R.id.gridView1)).performItemClick(null, cell, cell);
		// Robolectric only records startActivity, so the screen is built by hand from that intent,
		// which keeps its extras.
		Intent started = shadowOf(main).getNextStartedActivity();
		Class<? extends Activity> screen = Class.forName(started.getComponent().getClassName())
				.asSubclass(Activity.class);
		Activity item = Robolectric.buildActivity(screen, started).setup().get();
		// Runs main-looper messages due within 500 ms of looper time, including any delayed ones
		// the screen posts.
		ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
		View bar = item.findViewById(R.id.progressBar1);
		// Up to 500 rounds of 10 ms, about 5 s of real time; each round runs whatever the
		// background download has posted back to the main thread.
		for (int i = 0; i < 500 && bar.getVisibility() == View.VISIBLE; i++) {
			Thread.sleep(10);
			ShadowLooper.idleMainLooper();
		}
		assertEquals(View.GONE, bar.getVisibility());
		// The main thread appears in downloaders only if a connection was opened on it.
		assertFalse(downloaders.contains(Looper.getMainLooper().getThread()));
		return item;
	}

	private String v(String site, String field) {
		return data.getProperty(site + "." + field);
	}

	/**
	 * Only as many fields as texts are given are checked, at most seven; the remaining fields are
	 * left unchecked.
	 */
	private void assertShows(Activity item, String... texts) {
		int[] ids = { R.id.fid1, R.id.fid2, R.id.fid3, R.id.fid4, R.id.fid5, R.id.fid6, R.id.fid7 };
		for (int i = 0; i < texts.length; i++) {
			assertEquals(texts[i], ((TextView) item.findViewById(ids[i])).getText().toString());
		}
	}

	private void assertRecord(Activity item, String site, String... fields) {
		String[] texts = new String[fields.length];
		for (int i = 0; i < fields.length; i++) {
			texts[i] = v(site, fields[i]);
		}
		assertShows(item, texts);
	}

	@Test
	public void domainShowsWhois() throws Exception {
		// Cell order matches the screens array in mainActivityTest: 0 domain, 1 alexa, 2 ip, 3 pr,
		// 4 sogou, 5 beian, 6 baidu, 7 google, 8 soso, 9 ipfx.
		assertRecord(lookUp(A, 0), A, "age", "regdate", "expire", "status", "admin", "registrar", "dns");
	}

	@Test
	public void alexaShowsRanking() throws Exception {
		assertRecord(lookUp(B, 1), B, "title", "online", "email", "rank", "backlinks", "speed", "dailyip");
	}

	@Test
	public void ipShowsAddressAndPlace() throws Exception {
		assertRecord(lookUp(A, 2), A, "ip", "place");
	}

	@Test
	public void prShowsRank() throws Exception {
		// The rank is shown out of ten, so a pr value of 4 would be expected as "4/10".
		assertShows(lookUp(B, 3), v(B, "pr") + "/10");
	}

	@Test
	public void sogouShowsRating() throws Exception {
		assertShows(lookUp(A, 4), v(A, "sogou") + "/10");
	}

	@Test
	public void beianShowsFiling() throws Exception {
		assertRecord(lookUp(B, 5), B, "owner", "ownertype", "licence", "sitename", "homepage", "checked");
	}

	@Test
	public void baiduShowsCounts() throws Exception {
		assertShows(lookUp(A, 6), "找到相关结果数约" + v(A, "baidusite") + "个",
				"找到相关结果约" + v(A, "baidudomain") + "个");
	}

	@Test
	public void googleShowsCounts() throws Exception {
		assertShows(lookUp(B, 7), "找到约 " + v(B, "googlesite") + " 条结果", v(B, "googlelink") + "条结果");
	}

	@Test
	public void sosoShowsCounts() throws Exception {
		assertShows(lookUp(A, 8), "搜索到约" + v(A, "sososite") + "项结果", "搜索到约" + v(A, "sosolink") + "项结果");
	}

	@Test
	public void ipfxListsSitesOnTheSameIp() throws Exception {
		// Expected text numbers every site whose ip equals A's, in key order from the TreeSet. For
		// example, sites x and y give "1：x\n2：y\n", and substring drops the three characters
		// ".ip".
		String list = "";
		int n = 0;
		for (String key : new TreeSet<String>(data.stringPropertyNames())) {
			if (key.endsWith(".ip") && data.getProperty(key).equals(v(A, "ip"))) {
				list += ++n + "：" + key.substring(0, key.length() - 3) + "\n";
			}
		}
		// A's own ip key matches too, so this requires exactly one other site on A's address in
		// the data.
		assertEquals(2, n);
		assertShows(lookUp(A, 9), list);
	}

	@Test
	public void unknownSiteShowsFailureText() throws Exception {
		// How many fields each of cells 0 to 8 fills; cell 9 is not covered here.
		int[] fields = { 7, 7, 2, 1, 1, 6, 2, 2, 2 };
		for (int cell = 0; cell < fields.length; cell++) {
			String[] texts = new String[fields[cell]];
			for (int i = 0; i < texts.length; i++) {
				// 域名注册信息只有第一项显示“获取失败”，其余显示“读取失败”
				texts[i] = cell == 0 && i > 0 ? "读取失败" : "获取失败";
			}
			// With no ".ip" record, SiteServer sends its no-record page for every tool, so each
			// parser finds no value.
			assertShows(lookUp("www.unknown.example", cell), texts);
		}
	}
}
