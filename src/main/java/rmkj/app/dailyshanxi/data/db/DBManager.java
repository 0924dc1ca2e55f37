/*
 * Opens one shared SQLite file, dailysx.db, through a nested SQLiteOpenHelper at schema version 3.
 * Callers get the single manager from initNewInstance or getInstance and then ask it for a
 * readable or writable database. On first creation the helper builds the collection,
 * comment-support and category tables, while an upgrade runs only the category table's update.
 */
package rmkj.app.dailyshanxi.data.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import rmkj.app.dailyshanxi.AppApplication;
import rmkj.app.dailyshanxi.left.news.category.CategroyDB;

/**
 * 类描述： 数据库管理类
 */

public class DBManager {
	private static final String DB_NAME = "dailysx.db";
	/**
	 * Lazily set by whichever factory runs first; neither factory is synchronized.
	 */
	private static DBManager mManager = null;
	private Context mContext;
	private DBHelper dbHelper;

	private DBManager(Context context) {
		dbHelper = new DBHelper(context, DB_NAME);
		mContext = context;
	}

	/**
	 * Only the first call's context is kept; later calls return the existing manager and ignore
	 * their argument.
	 */
	public static DBManager initNewInstance(Context context) {
		if (mManager == null) {
			mManager = new DBManager(context);
		}
		return mManager;
	}

	/**
	 * Falls back to the application context when no manager has been created yet.
	 */
	public static DBManager getInstance() {
		if (mManager == null) {
			mManager = new DBManager(AppApplication.getAppContext());
		}
		return mManager;
	}

	public SQLiteDatabase getWritableDatabase() {
		if (dbHelper == null) {
			dbHelper = new DBHelper(mContext, DB_NAME);
		}
		return dbHelper.getWritableDatabase();
	}

	public SQLiteDatabase getReadableDatabase() {
		if (dbHelper == null) {
			dbHelper = new DBHelper(mContext, DB_NAME);
		}
		return dbHelper.getReadableDatabase();
	}

	private class DBHelper extends SQLiteOpenHelper {
		private static final int version = 3;

		public DBHelper(Context context, String name) {
			super(context, name, null, version);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			NewsCollectionDB.createTable(db);
			NewsCommentSupportDB.createTable(db);
			CategroyDB.createTable(db);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Runs for any move from an older version to 3, whatever oldVersion is.
			CategroyDB.updateTable(db);
		}
	}

}
