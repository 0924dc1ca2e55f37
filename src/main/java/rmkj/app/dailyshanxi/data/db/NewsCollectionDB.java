/*
 * Reads and writes the tb_collection table of saved news, one row per item holding its id, title,
 * category, save time and a serialized news string. Each instance wraps a database handed in by
 * the caller, while the static createTable is run by DBManager's helper when the file is first
 * created. The table has no key or unique constraint, so adding the same news twice stores two
 * rows, and a delete by id removes all of them.
 */
package rmkj.app.dailyshanxi.data.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import rmkj.app.dailyshanxi.data.model.NewsCollection;

/**
 * 类描述： 新闻收藏数据库
 */

public class NewsCollectionDB {
    /**
     * Supplied by the caller and never closed by this class.
     */
    private SQLiteDatabase db;

    public NewsCollectionDB(SQLiteDatabase db) {
        this.db = db;
    }

    public boolean isOpen() {
        return db.isOpen();
    }

    public static void createTable(SQLiteDatabase db) {
        StringBuilder createsql = new StringBuilder();
        createsql.append("CREATE TABLE IF NOT EXISTS tb_collection(");
        createsql.append("news_id TEXT "); //新闻id
        createsql.append(",news_title TEXT");
        createsql.append(",news_category TEXT");
        createsql.append(",collection_time TEXT "); //时间
        createsql.append(",news_info TEXT "); //新闻信息对象的序列化字符串
        createsql.append(")");
        db.execSQL(createsql.toString());
    }

    /**
     * 查询所有收藏的新闻
     *
     * @return 新闻收藏列表
     */
    public List<NewsCollection> queryAllCollections() {
        List<NewsCollection> list = new ArrayList<>();
        // Without ORDER BY the rows come back in SQLite's storage order; an empty table yields an
        // empty list.
        Cursor cursor = db.rawQuery("select * from tb_collection", null);
        while (cursor.moveToNext()) {
            NewsCollection collection = new NewsCollection();
            collection.setNewsId(cursor.getString(cursor.getColumnIndex("news_id")));
            collection.setNewsTitle(cursor.getString(cursor.getColumnIndex("news_title")));
            collection.setNewsCategory(cursor.getString(cursor.getColumnIndex("news_category")));
            collection.setTime(cursor.getString(cursor.getColumnIndex("collection_time")));
            // The stored text is handed back through setNews, matching the getNewsJsonString value
            // written by addCollections.
            collection.setNews(cursor.getString(cursor.getColumnIndex("news_info")));
            list.add(collection);
        }
        cursor.close();
        return list;
    }

    /**
     * 清空收藏的新闻
     */
    public void clearCollections() {
        db.delete("tb_collection", null, null);
    }

    /**
     * 添加到收藏列表
     *
     * @param bean 新闻收藏对象
     * @return the row ID of the newly inserted row, or -1 if an error occurred
     */
    public long addCollections(NewsCollection bean) {
        ContentValues cv = new ContentValues();
        cv.put("news_id", bean.getNewsId());
        cv.put("news_title", bean.getNewsTitle());
        cv.put("news_category", bean.getNewsCategory());
        cv.put("collection_time", bean.getTime());
        cv.put("news_info", bean.getNewsJsonString());
        // insert reports failure by returning -1 rather than throwing.
        long rowId = db.insert("tb_collection", null, cv);
        return rowId;
    }

    /**
     * 根据新闻id删除
     * @param newsId 新闻id
     */
    public void deleteCollection(String newsId) {
        String sql = "DELETE FROM tb_collection WHERE news_id=?;";
        // String.valueOf turns a null id into the text "null", so a null argument deletes only
        // rows holding that literal text instead of throwing.
        db.execSQL(sql, new Object[]{String.valueOf(newsId)});
    }
}
