/*
 * Shows the user's saved news in a list built on the collections held by NewsCollectionManager,
 * and opens a tapped article in one of two detail screens chosen by its news type. The title bar's
 * right button switches the adapter into and out of an edit mode in which each row shows a delete
 * control that removes the entry from the manager. A "collection_changed" broadcast, registered in
 * onCreate and unregistered in onDestroy, redraws the list so changes made elsewhere show up here.
 */
package rmkj.app.dailyshanxi.left.news.collection;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.rn.autolistview.adapter.api.EfficientListAdapter;

import java.util.List;

import rmkj.app.dailyshanxi.R;
import rmkj.app.dailyshanxi.TitleAppActivity;
import rmkj.app.dailyshanxi.data.business.NewsCollectionManager;
import rmkj.app.dailyshanxi.data.model.News;
import rmkj.app.dailyshanxi.data.model.NewsCollection;
import rmkj.app.dailyshanxi.left.news.detail.ImageNewsDetailActivity;
import rmkj.app.dailyshanxi.left.news.detail.NewsDetailActivity;

public class NewsCollectionActivity  extends TitleAppActivity{
	private static final int to[] = new int[]{R.id.tv1,R.id.tv2,R.id.btnDelete};
	private CollectionsListAdapter mAdapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.text_collect_title);
		setRightBtnText("编辑");
		setRightBtnBackgourdResource(R.color.transparent);
		// The receiver is registered here and released in onDestroy, so it only lives as long as
		// this activity instance.
		registerUserBoradcastReceiver();
	}
	
	@Override
	protected void onDestroy() {
		unregisterReceiver(mBroadcastReceiver);
		super.onDestroy();
	}
//====================广播=======================================================
		// 创建收藏改变广播接收者
		private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// The filter registers only "collection_changed", so this check passes for every
				// broadcast this receiver gets.
				if (intent.getAction().equals("collection_changed")) {
					onCollectionChanged();
				}
			}
		};
		
		public void registerUserBoradcastReceiver() {
			IntentFilter myIntentFilter = new IntentFilter();
			myIntentFilter.addAction("collection_changed");
			// 注册广播
			registerReceiver(mBroadcastReceiver, myIntentFilter);
		}

		private void onCollectionChanged() {
			// Relies on mAdapter, which getCenterView assigns; a broadcast before that point would
			// find it null.
			mAdapter.notifyDataSetChanged();
		}
	//==================================================

	@Override
	protected void onClickRightButton() {
		// The mode is toggled first and then read back, so the label names the action that ends
		// the new mode: "完成" while editing and "编辑" otherwise.
		mAdapter.changeEditMode(!mAdapter.currentEditMode());
		if(mAdapter.currentEditMode()){
			setRightBtnText("完成");
		}else{
			setRightBtnText("编辑");
		}
	}
	
	@Override
	protected View getBottomView() {
		return null;
	}

	@Override
	protected View getCenterView() {
		ListView mListView = new ListView(this);
		mListView.setDividerHeight(0);
		mListView.setCacheColorHint(0);
		mListView.setFadingEdgeLength(0);
		
		// Rows are drawn from the list returned by the shared NewsCollectionManager instance at
		// the time the view is built.
		mAdapter = new CollectionsListAdapter(NewsCollectionActivity.this, NewsCollectionManager.sharedInstance().getCollections());
		mListView.setAdapter(mAdapter);
		return mListView;
	}
	
	private class CollectionsListAdapter extends EfficientListAdapter{
		/**
		 * Starts false; changeEditMode redraws every row so the delete controls appear or
		 * disappear together.
		 */
		private boolean editMode = false;
		public CollectionsListAdapter(Context ctx, List<?> datalist) {
			super(ctx, datalist, R.layout.list_item_collect, to);
		}
		
		public boolean currentEditMode(){
			return editMode;
		}
		
		public void changeEditMode(boolean newMode){
			editMode = newMode;
			notifyDataSetChanged();
		}

		@Override
		protected void bindData(int position, Object data, View[] views) {
			final NewsCollection collection =(NewsCollection)data;
			
			views[0].setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Row taps are ignored in edit mode, so a tap near the delete control does not
					// open the article.
					if(!editMode){
						showNewsDetail(collection.getNews());
					}
				}
			});
			((TextView)views[1]).setText("["+collection.getNewsCategory()+"]");
			((TextView)views[2]).setText(collection.getNewsTitle());
			views[3].setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The entry is removed from the shared manager, and notifyDataSetChanged then
					// redraws the list without it.
					synchronized (collection) {
						NewsCollectionManager.sharedInstance().removeCollection(collection);
					}
					notifyDataSetChanged();
				}
			});
			// GONE, unlike INVISIBLE, also frees the control's space, so rows outside edit mode
			// lay out as if it did not exist.
			if(editMode){
				views[3].setVisibility(View.VISIBLE);
			}else{
				views[3].setVisibility(View.GONE);
			}
		}
		
	}

	private void showNewsDetail(News news){
		// A news type of 1 opens NewsDetailActivity, and any other value, for example 0 or 2,
		// opens ImageNewsDetailActivity. The extra key "new" is the same value as
		// BaseNewsDetailActivity.KEY_NEWS.
		if (news.getNewsType() == 1) {
			Intent intent = new Intent(NewsCollectionActivity.this, NewsDetailActivity.class);
			intent.putExtra("new", news);
			startActivity(intent);
		} else {
			Intent intent = new Intent(NewsCollectionActivity.this, ImageNewsDetailActivity.class);
			intent.putExtra("new", news);
			startActivity(intent);
		}
	}
}
