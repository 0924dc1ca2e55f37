/*
 * Lists the logged-in user's own comments in a pull-to-refresh list that fetches 50 comments per
 * page. The request uses the last stored account and password, which are read once when the
 * adapter is built. Tapping a comment fetches that news item in a background task, then opens its
 * detail view on the UI thread and hides the waiting indicator, or shows the task's message if the
 * fetch fails.
 */
package rmkj.app.dailyshanxi.right;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alderel.task.Task;
import com.rn.autolistview.adapter.api.AutoListAdapter;
import com.rn.autolistview.api.ListData;

import java.util.ArrayList;
import java.util.List;

import rmkj.app.dailyshanxi.R;
import rmkj.app.dailyshanxi.TitleAppActivity;
import rmkj.app.dailyshanxi.data.business.UserManager;
import rmkj.app.dailyshanxi.data.model.CommentEntity;
import rmkj.app.dailyshanxi.data.model.News;
import rmkj.app.dailyshanxi.left.news.NewsLauncher;
import rmkj.app.dailyshanxi.protocols.AccountCommentListProtocol;
import rmkj.app.dailyshanxi.protocols.task.NewsDetailTask;
import rmkj.lib.view.freshview.RefreshListView;

public class UserCommentListActivity extends TitleAppActivity implements
		android.view.View.OnClickListener {

	@Override
	protected void onClickRightButton() {

	}

	private static int layout = R.layout.add_list_item_comment;

	/**
	 * The order of the ids sets the order of views[1] to views[3] in bindData: title, time,
	 * comment.
	 */
	private static int[] children = { R.id.tv_title, R.id.tv_time, R.id.tv_comment };

	@Override
	protected View getBottomView() {
		return null;
	}

	private RefreshListView listView;

	@Override
	protected View getCenterView() {
		listView = new RefreshListView(this);
		return listView;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		hideRightBtn();
		setTitle("我的评论");

		adapter = new UserCommentListAdapter(this, new ArrayList<CommentEntity>());
		// Relies on getCenterView having already assigned listView by the time this line runs.
		listView.setAdapter(adapter);
	}

	private UserCommentListAdapter adapter;

	public class UserCommentListAdapter extends AutoListAdapter {
		private AccountCommentListProtocol protocol = new AccountCommentListProtocol();
		private static final int ITEM_COUNT_PAGE = 50;

		public UserCommentListAdapter(Context context, List<?> datalist) {
			super(context, datalist, layout, children);
			// The credentials are copied once, so an adapter that already exists keeps using the
			// account that was stored when it was built.
			protocol.setAccount(UserManager.sharedInstance().getLastUserAccount());
			protocol.setPassword(UserManager.sharedInstance().getLastUserPassword());
		}

		@Override
		protected void bindData(int position, Object data, View[] views) {
			final CommentEntity bean = (CommentEntity) data;
	
			TextView titleTV = (TextView)views[1];
			titleTV.setText(bean.newsTitle);
			
			TextView timeTV = (TextView)views[2];
			timeTV.setText(bean.commentDatetime);
			
			TextView commentTV = (TextView)views[3];
			commentTV.setText(bean.commentContent);
			
			// views[0] receives the tap that opens this comment's news item.
			views[0].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					UserCommentListActivity.this.loadNewsDetail(bean.newsID);
				}
			});
		}

		@Override
		protected ListData loadingLongTime(int page, int lastPosition,
				Object lastObject) {
			// Turns the page number into an item offset, e.g. page 0 starts at 0 and page 2 starts
			// at 100, with 50 items per request.
			protocol.setStart(page * ITEM_COUNT_PAGE);
			protocol.setCount(ITEM_COUNT_PAGE);
			return protocol.provide();
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left: {
			finish();
			break;
		}
		
		}
	}

	public void showNewsDetail(News news) {
		NewsLauncher.showNewsDetail(this, news);
	}

	public void loadNewsDetail(String newsId) {
		// Shown before the task starts; each callback below hides it again.
		showWaiting();
		
		final NewsDetailTask task = new NewsDetailTask();
		task.setNewsId(newsId);
		Task.onPostResultListener listener = new Task.onPostResultListener() {
			@Override
			public void onSuccess() {
				// The result handling is posted with runOnUiThread, so the view and toast work
				// runs on the main thread whichever thread the task reports on.
				runOnUiThread(new Runnable() {
					public void run() {
						hideWaiting();
						UserCommentListActivity.this.showNewsDetail((News)task.getResult());
					}
				});
			}
			
			@Override
			public void onFailed() {
				runOnUiThread(new Runnable() {
					public void run() {
						hideWaiting();
						showToast(task.getMessage());
					}
				});
			}
		};
		task.addOnPostResultListener(listener);
		task.execute();
	}
}
