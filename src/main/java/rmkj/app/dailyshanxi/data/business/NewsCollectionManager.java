/*
 * Keeps an in-memory list of news collections, loaded from NewsCollectionDB when the instance is
 * built, and applies each add or delete to both the database and that list. After every change to
 * the list it broadcasts BROADCAST_COLLECTION_CHANGED through the application context. handleNews
 * toggles a news item: it checks membership against the list, then writes the database before
 * updating the list. sharedInstance builds a new instance, and so reloads the list, whenever the
 * held database handle is no longer open.
 */
package rmkj.app.dailyshanxi.data.business;

import android.content.Context;
import android.content.Intent;

import com.alderel.utils.StringUtils;

import java.util.List;

import rmkj.app.dailyshanxi.AppApplication;
import rmkj.app.dailyshanxi.data.db.DBManager;
import rmkj.app.dailyshanxi.data.db.NewsCollectionDB;
import rmkj.app.dailyshanxi.data.model.News;
import rmkj.app.dailyshanxi.data.model.NewsCollection;

public class NewsCollectionManager {
	public static final String BROADCAST_COLLECTION_CHANGED="collection_changed";
	
	private static NewsCollectionManager instance;
	
	private NewsCollectionDB db;
	
	/**
	 * Kept newest first because additions insert at index 0, and membership checks read only this
	 * list, never the database.
	 */
	private List<NewsCollection> collections;
	
	private Context mContext;
	
	/**
	 * The intent carries only the action string, so receivers learn nothing of what changed and
	 * must re-read getCollections().
	 */
	protected void notifyCollectionChanged(){
		Intent i=new Intent(BROADCAST_COLLECTION_CHANGED);
		mContext.sendBroadcast(i);
	}
	
	public static NewsCollectionManager sharedInstance(){
		if(instance==null){
			instance=new NewsCollectionManager();
		}
		// If the database was closed elsewhere, a fresh instance opens a new handle and reloads
		// the collections. Callers still holding the old instance keep its list.
		if(!instance.db.isOpen()){
			instance=new NewsCollectionManager();
		}
		return instance;
	}
	
	private NewsCollectionManager(){
		db=new NewsCollectionDB(DBManager.getInstance().getWritableDatabase());
		
		collections=db.queryAllCollections();
		mContext=AppApplication.getAppContext();
	}
	
	/** 判断一个新闻是否已被收藏. */
	public boolean isNewsInCollection(News news){
		boolean value=false;
		for(int i=0;i<collections.size();i++){
			NewsCollection c=collections.get(i);
			// Matches by news id rather than by object, so a different News instance with the same
			// id counts as collected.
			if(c.getNewsId().equals(news.getNewsId())){
				value=true;
				break;
			}
		}
		return value;
	}
	
	/**
	 * Removes only the first entry with this id, and broadcasts only when one was found.
	 */
	private void removeNewsCollection(String newsId){
		boolean canRemove=false;
		for(int i=0;i<collections.size();i++){
			NewsCollection c=collections.get(i);
			if(c.getNewsId().equals(newsId)){
				collections.remove(i);
				canRemove=true;
				break;
			}
		}
		if(canRemove){
			notifyCollectionChanged();
		}
	}
	
	private void addNewsCollection(NewsCollection nc){
		collections.add(0, nc);
		notifyCollectionChanged();
	}
	
	
	/** 处理新闻，如果未收藏进行收藏，若已收藏则删除. 
	 * @return 返回true为新收藏，返回false为删除了收藏.*/
	public boolean handleNews(News news){
		boolean isCollection=false;
		// Example: the first call for a news item with id "a" adds it and returns true. A second
		// call finds "a", deletes it and returns false.
		if(isNewsInCollection(news)){
			db.deleteCollection(news.getNewsId());
			removeNewsCollection(news.getNewsId());
			
			isCollection=false;
			
		}else{
			NewsCollection nc=collectionFromNews(news);
			db.addCollections(nc);
			addNewsCollection(nc);
			isCollection=true;
		}
		return isCollection;
	}
	
	/**
	 * Follows the same database-then-list deletion path as the collected branch of handleNews.
	 */
	public void removeCollection(NewsCollection nc){
		db.deleteCollection(nc.getNewsId());
		removeNewsCollection(nc.getNewsId());
	}
	
	private NewsCollection collectionFromNews(News news){
		NewsCollection nc=null;
		if(news!=null){
			nc=new NewsCollection();
			// Stamps the entry with the current date-time. A null news yields a null collection.
			nc.setTime(StringUtils.currentDateTime());
			nc.setNews(news);
		}
		return nc;
	}

	public List<NewsCollection> getCollections() {
		// Returns the live cached list, so edits made on it by a holder are not written to the
		// database.
		return collections;
	}
	
}
