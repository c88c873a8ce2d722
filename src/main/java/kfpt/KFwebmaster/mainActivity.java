/*
 * Main screen: the user types or picks a domain, and a 12-cell grid opens a lookup screen for it,
 * shares the app by SMS or shows an about dialog. Saved domains live in the kf_domain table of the
 * KFwebmaster database, opened through DatabaseHelper at version 2. The save and clear buttons
 * change that table, then call BindSpinnerDomain so the spinner matches it. Each lookup screen
 * receives the text box value as the "domain" extra. The options menu's exit item and the back-key
 * dialog both finalize AppConnect before finishing.
 */
package kfpt.KFwebmaster;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.waps.AdView;
import com.waps.AppConnect;

import java.util.ArrayList;
import java.util.HashMap;

import kfpt.utils.DatabaseHelper;

public class mainActivity extends Activity {
	private Spinner spinner = null;
	private TextView txtDomain = null;
	private Button btnScym = null;
	private Button btnClearYm = null;
	/**
	 * Database name shared by BindSpinnerDomain and both button listeners; each opens it with
	 * version 2.
	 */
	private String databaseName = "KFwebmaster";
	private GridView gridview = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		// 广告条
		LinearLayout adLay = (LinearLayout) findViewById(R.id.AdLinearLayout);
		new AdView(this, adLay).DisplayAd(20);

		// 定义变量
		spinner = (Spinner) findViewById(R.id.spinnerDomain);
		txtDomain = (TextView) findViewById(R.id.editText1);
		btnScym = (Button) findViewById(R.id.btnScym);
		btnClearYm = (Button) findViewById(R.id.btnClearYm);

		// Default entry. Once the spinner has saved domains, its initial selection can replace
		// this text through the listener below.
		txtDomain.setText("www.sample-tools.example");
		// 输入框属性
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		// 全屏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// 收藏域名
		btnScym.setOnClickListener(new ScymListener());

		// 清空所有域名
		btnClearYm.setOnClickListener(new ClearDomainListener());
		// Fills the spinner from the table before its listener is attached.
		BindSpinnerDomain();// 绑定下拉域名

		// 选择域名绑定事件
		spinner.setOnItemSelectedListener(new OnItemSelectedListener() {

			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Copies the chosen saved domain into the text box, so the next grid click or save
				// uses it.
				txtDomain.setText(parent.getSelectedItem().toString());
			}

			public void onNothingSelected(AdapterView<?> parent) {
			}

		});

		// 绑定导航菜单
		gridview = (GridView) findViewById(R.id.gridView1);
		setMenu();

		// 点击事件
		gridview.setOnItemClickListener(new OnItemClickListenerMenuImg());
	}

	/**
	 * Builds one map per grid cell, pairing an icon id with a label. SimpleAdapter copies the
	 * "ItemImage" value into R.id.ItemImage and the "ItemText" value into R.id.ItemText of the
	 * meunitem layout.
	 */
	public void setMenu() {
		// 建立数组
		ArrayList<HashMap<String, Object>> menuList = new ArrayList<HashMap<String, Object>>();

		// 定义功能
		String[] strItemText = { "域名注册信息", "网站世界排名", "域名IP地址", "谷歌PR值查询", "搜狗评级",
				"网站备案查询", "百度收录", "谷歌收录", "搜搜收录", "IP反向解析", "我要分享", "关于软件" };
		// 定义图片
		int[] intItemImage = { R.drawable.img_domain, R.drawable.img_alexa,
				R.drawable.img_ip, R.drawable.img_pr, R.drawable.img_sogou,
				R.drawable.img_beian, R.drawable.img_baidu,
				R.drawable.img_google, R.drawable.img_soso, R.drawable.img_ipfx,
				R.drawable.img_fx, R.drawable.img_logo };
		// The loop runs over strItemText, so intItemImage needs at least as many entries. With 12
		// labels and 12 icons, positions 0 to 11 exist.
		for (int i = 0; i < strItemText.length; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("ItemImage", intItemImage[i]);
			map.put("ItemText", strItemText[i]);

			menuList.add(map);
		}

		SimpleAdapter saMenuItem = new SimpleAdapter(this, menuList,
				R.layout.meunitem, new String[] { "ItemImage", "ItemText" },
				new int[] { R.id.ItemImage, R.id.ItemText });
		// 添加并且显示
		gridview.setAdapter(saMenuItem);
	}

	// 添加菜单点击响应
	class OnItemClickListenerMenuImg implements OnItemClickListener {

		/**
		 * Positions 0 to 9 each open a lookup activity with the current text box value, read at
		 * click time and not checked here. Position 10 shares and 11 shows the about dialog.
		 */
		@SuppressWarnings("static-access")
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The grid position matches the order of strItemText in setMenu;
			// reordering that list changes which screen each cell opens.
			if (position == 0) {
				// 打开域名注册信息
				Intent intent = new Intent(mainActivity.this,
						item_domain_Activity.class);
				intent.putExtra("domain", txtDomain.getText().toString());
				startActivity(intent);
			}
			if (position == 1) {
				// 打开网站世界排名
				Intent intent = new Intent(mainActivity.this,
						item_alexa_Activity.class);
				intent.putExtra("domain", txtDomain.getText().toString());
				startActivity(intent);
			}
			if (position == 2) {
				// 打开IP值查询
				Intent intent = new Intent(mainActivity.this,
						item_ip_Activity.class);
				intent.putExtra("domain", txtDomain.getText().toString());
				startActivity(intent);
			}
			if (position == 3) {
				// 打开PR值查询
				Intent intent = new Intent(mainActivity.this,
						item_pr_Activity.class);
				intent.putExtra("domain", txtDomain.getText().toString());
				startActivity(intent);
			}
			if (position == 4) {
				// 打开搜狗评级
				Intent intent = new Intent(mainActivity.this,
						item_sogou_Activity.class);
				intent.putExtra("domain", txtDomain.getText().toString());
				startActivity(intent);
			}
			if (position == 5) {
				// 打开备案
				Intent intent = new Intent(mainActivity.this,
						item_beian_Activity.class);
				intent.putExtra("domain", txtDomain.getText().toString());
				startActivity(intent);
			}
			if (position == 6) {
				// 打开百度收录
				Intent intent = new Intent(mainActivity.this,
						item_baidu_Activity.class);
				intent.putExtra("domain", txtDomain.getText().toString());
				startActivity(intent);
			}
			if (position == 7) {
				// 打开谷歌收录
				Intent intent = new Intent(mainActivity.this,
						item_google_Activity.class);
				intent.putExtra("domain", txtDomain.getText().toString());
				startActivity(intent);
			}
			if (position == 8) {
				// 打开搜搜收录
				Intent intent = new Intent(mainActivity.this,
						item_soso_Activity.class);
				intent.putExtra("domain", txtDomain.getText().toString());
				startActivity(intent);
			}
			
			if (position == 9) {
				// 打开IP反向解析
				Intent intent = new Intent(mainActivity.this,
						item_ipfx_Activity.class);
				intent.putExtra("domain", txtDomain.getText().toString());
				startActivity(intent);
			}
			
			if (position == 10) {
				// 打开分享
				fenxiang();
			}
			if (position == 11) {
				// 打开关于
				about();
			}

		}
	}
	
	// 绑定下拉域名
	public void BindSpinnerDomain() {
		// Builds a fresh adapter on every call and reads every kf_domain row into it, so after a
		// save or clear the spinner shows exactly the table's current contents.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		// 读取数据库
		DatabaseHelper dbHelper = new DatabaseHelper(this, databaseName, 2);
		SQLiteDatabase db = dbHelper.getReadableDatabase();

		Cursor cursor = db.query("kf_domain", null, null, null, null, null,
				null);
		while (cursor.moveToNext()) {
			adapter.add(cursor.getString(cursor.getColumnIndex("domain")));
		}
		// The cursor and helper are closed before the adapter is attached; the adapter holds only
		// the copied strings.
		cursor.close();
		dbHelper.close();

		spinner.setAdapter(adapter);
	}

	// 系统菜单
	public boolean onCreateOptionsMenu(Menu menu) {
		// 在这里添加菜单项
		menu.add(0, 1, 1, "关于");
		// Each item sits in its own group (0, 1, 2), and onOptionsItemSelected dispatches on that
		// group id, not on the item id.
		menu.add(1, 2, 2, "分享");
		menu.add(2, 3, 3, "退出");

		return super.onCreateOptionsMenu(menu);
	}

	// 打开关于页面
	public void about() {
		// The message combines the version and build strings from resources with fixed text. The
		// OK button has an empty handler, so it only dismisses the dialog.
		new AlertDialog.Builder(this)
				.setTitle(R.string.app_name)
				.setMessage(
						"软件版本："
								+ getString(R.string.sysVersion)
								+ "\n内部版本："
								+ getString(R.string.sysFbDate)
								+ "\n版权归属：示例软件工作室"
								+ "\n官方网站：www.sample-tools.example"
								+ "\n软件说明：随时随地查询您的网站排名，站长的随身工具；可查询Alexa排序,搜索引擎收录情况,域名注册信息,域名备案信息,IP反向,PR值等功能")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {

					}
				}).show();
	}
	
	//打开分享菜单
	public void fenxiang() {
		// An smsto: URI with no number opens an SMS composer without a recipient, prefilled with
		// the sysFxnr share text.
		Uri uri = Uri.parse("smsto:");
		Intent it = new Intent(Intent.ACTION_SENDTO, uri);
		it.putExtra("sms_body", getString(R.string.sysFxnr));
		startActivity(it);
	}
	
	public boolean onOptionsItemSelected(MenuItem item) {
		// Group 0 is "关于", group 1 is "分享" and group 2 is "退出", matching onCreateOptionsMenu.
		if (item.getGroupId() == 0) {
			// 处理第一个组中的菜单
			about();
		}

		if (item.getGroupId() == 1) {
			// 处理第二个组中的菜单
			fenxiang();
		}

		if (item.getGroupId() == 2) {
			// 退出
			AppConnect.getInstance(this).finalize();
			finish();
		}

		return super.onOptionsItemSelected(item);
	}

	// 清空收藏域名类
	class ClearDomainListener implements OnClickListener {
		/**
		 * A delete with no where clause removes every saved domain. The toast is shown without
		 * checking the result, and rebinding leaves the spinner empty.
		 */
		public void onClick(View v) {
			DatabaseHelper dbHelper = new DatabaseHelper(mainActivity.this,
					databaseName, 2);

			dbHelper.getWritableDatabase().delete("kf_domain", null, null);
			dbHelper.close();
			Toast.makeText(mainActivity.this, "收藏列表删除成功！",
					Toast.LENGTH_SHORT).show();

			BindSpinnerDomain();
		}
	}

	// 收藏域名类
	class ScymListener implements OnClickListener {

		public void onClick(View v) {
			// The database is opened before validation, so the close at the end runs on every
			// path, including rejected input.
			DatabaseHelper dbHelper = new DatabaseHelper(mainActivity.this,
					databaseName, 2);
			SQLiteDatabase db = dbHelper.getWritableDatabase();

			// 验证域名
			String tempDomain = txtDomain.getText().toString().trim();
			if (tempDomain.length() == 0) {
				Toast.makeText(mainActivity.this, "收藏失败，请填写域名或IP地址",
						Toast.LENGTH_SHORT).show();
			} else if (tempDomain.indexOf(".") < 0) {
				Toast.makeText(mainActivity.this, "收藏失败，域名或IP地址格式不正确",
						Toast.LENGTH_SHORT).show();
			} else {
				// Looks for an exact match on the trimmed value, so a domain that is already saved
				// is not inserted a second time.
				Cursor c = db.query("kf_domain", null, "domain=?",
						new String[] { tempDomain }, null, null, null);

				if (c.getCount() > 0) {
					Toast
							.makeText(mainActivity.this,
									"收藏失败，收藏列表中已存在当前域名或IP地址！",
									Toast.LENGTH_SHORT).show();
				} else {
					ContentValues values = new ContentValues();
					values.put("id", 1);
					values.put("domain", txtDomain.getText().toString().trim());
					values.put("bz", "备注内容");

					// After the insert, the spinner is rebound so the new domain appears in it.
					db.insert("kf_domain", null, values);

					Toast.makeText(mainActivity.this,
							"收藏成功，通过收藏列表快速查询域名或IP地址！",
							Toast.LENGTH_SHORT).show();

					BindSpinnerDomain();
				}
				c.close();
			}
			dbHelper.close();
		}
	}

	/**
	 * The back key opens a confirm dialog and returns true, which stops the default back handling.
	 * Only "确定" finalizes AppConnect and finishes, and "取消" leaves the screen open. Other keys go
	 * to the superclass.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isExit = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			new AlertDialog.Builder(this)
					.setTitle(R.string.app_name)
					.setMessage("是否退出?")
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									AppConnect.getInstance(mainActivity.this).finalize();
									mainActivity.this.finish();
								}
							})
					.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {

								}
							}).show();

			isExit = true;
		} else {
			isExit = super.onKeyDown(keyCode, event);
		}

		return isExit;
	}
}
