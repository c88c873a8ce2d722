package kfpt.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the app's database and creates the kf_domain table of saved domains (id, domain, bz).
 */
public class DatabaseHelper extends SQLiteOpenHelper {

	public DatabaseHelper(Context context, String name, int version) {
		// A null cursor factory means SQLite's default cursors. onCreate runs only when no
		// database of this name exists yet.
		super(context, name, null, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// 收藏域名表；id 不唯一，每行都以 1 保存
		db.execSQL("create table kf_domain(id int, domain varchar(100), bz varchar(100))");
	}

	/**
	 * This is empty, so raising the version keeps the existing table and its rows as they are.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// 表结构没有旧版本，无需升级
	}
}
