/*
 * Records which comments the user has liked in tb_news_comment_support, one row per news id and
 * comment id pair with a time. Instances wrap a database supplied by the caller; createTable is
 * called by DBManager's helper when the file is first made. Nothing prevents duplicate pairs:
 * addSupport inserts blindly, hasSupported stays true while any copy exists, and deleteSupport
 * removes every copy at once. Callers that want one row per like are expected to check
 * hasSupported before adding.
 */
package rmkj.app.dailyshanxi.data.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import rmkj.app.dailyshanxi.data.model.NewsCommentSupport;

/**
 * 类描述： 新闻评论点赞数据库
 */

public class NewsCommentSupportDB {
    private SQLiteDatabase db;

    public NewsCommentSupportDB(SQLiteDatabase db) {
        this.db = db;
    }

    public static void createTable(SQLiteDatabase db) {
        StringBuilder createsql = new StringBuilder();
        createsql.append("CREATE TABLE IF NOT EXISTS tb_news_comment_support(");
        createsql.append("news_id TEXT "); //新闻id
        createsql.append(",comments_id TEXT");
        createsql.append(",support_time TEXT "); //时间
        createsql.append(")");
        db.execSQL(createsql.toString());
    }

    /**
     * 查询所有已点赞过的评论
     * @return 点赞列表
     */
    public List<NewsCommentSupport> queryAllSupports(){
        List<NewsCommentSupport> list=new ArrayList<>();
        // No ORDER BY, so the list follows storage order and is empty when nothing has been liked.
        Cursor cursor=db.rawQuery("SELECT * FROM tb_news_comment_support",null);
        while(cursor.moveToNext()){
            NewsCommentSupport support=new NewsCommentSupport();
            support.setNewsId(cursor.getString(cursor.getColumnIndex("news_id")));
            support.setCommentId(cursor.getString(cursor.getColumnIndex("comments_id")));
            support.setTime(cursor.getString(cursor.getColumnIndex("support_time")));
            list.add(support);
        }
        cursor.close();
        return list;
    }

    /**
     * 清空点赞列表
     */
    public void clearSupports(){
        db.delete("tb_news_comment_support",null,null);
    }

    /**
     * 添加到点赞列表
     * @param bean 新闻评论对象
     * @return the row ID of the newly inserted row, or -1 if an error occurred
     */
    public long addSupport(NewsCommentSupport bean){
        ContentValues cv=new ContentValues();
        cv.put("news_id",bean.getNewsId());
        cv.put("comments_id",bean.getCommentId());
        cv.put("support_time",bean.getTime());
        // Returns -1 instead of throwing when the insert fails.
        long rowId=db.insert("tb_news_comment_support",null,cv);
        return rowId;
    }

    /**
     * 根据新闻id和评论id删除
     * @param newsId 新闻id
     * @param commentId 评论id
     */
    public void deleteSupport(String newsId,String commentId){
        String sql="DELETE FROM tb_news_comment_support WHERE news_id=? AND comments_id=?;";
        // Both ids must match; a null argument becomes the text "null" through String.valueOf.
        db.execSQL(sql,new Object[]{String.valueOf(newsId),String.valueOf(commentId)});
    }

    /**
     * 查询某条评论是否已经点赞过了
     *
     * @param newsId    评论所属新闻id
     * @param commentId 评论id
     * @return 是否点赞过
     */
    public boolean hasSupported(String newsId, String commentId) {
        String sql = "SELECT * FROM tb_news_comment_support WHERE news_id=? AND comments_id=?;";
        // Bound as strings, so ids compare as text against the TEXT columns.
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(newsId), String.valueOf(commentId)});
        // moveToFirst is true only when at least one row matched, whether one or several copies
        // exist.
        boolean supported = cursor.moveToFirst();
        cursor.close();
        return supported;
    }

}
