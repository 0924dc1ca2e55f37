/*
 * Records which comments the user has supported on each news item. It reads and writes
 * NewsCommentSupportDB directly and keeps no in-memory cache, so every check is a database query.
 * The singleton opens its writable database once.
 */
package rmkj.app.dailyshanxi.data.business;

import com.alderel.utils.StringUtils;

import rmkj.app.dailyshanxi.data.db.DBManager;
import rmkj.app.dailyshanxi.data.db.NewsCommentSupportDB;
import rmkj.app.dailyshanxi.data.model.NewsCommentSupport;

public class NewsCommentSupportManager {
	private static NewsCommentSupportManager instance;
	
	private NewsCommentSupportDB db;
	
	public static NewsCommentSupportManager sharedInstance(){
		if(instance==null){
			instance=new NewsCommentSupportManager();
		}
		return instance;
	}
	
	private NewsCommentSupportManager(){
		db=new NewsCommentSupportDB(DBManager.getInstance().getWritableDatabase());
	}
	
	public boolean isNewsCommentSupported(String newsId,String commentId){
		return db.hasSupported(newsId, commentId);
	}
	
	public void addNewsSupported(String newsId,String commentId){
		NewsCommentSupport support=new NewsCommentSupport();
		support.setCommentId(commentId);
		support.setNewsId(newsId);
		support.setTime(StringUtils.currentDateTime());
		
		// The news and comment pair is stored with the current date-time. No check for an existing
		// pair is made here.
		db.addSupport(support);
	}
}
