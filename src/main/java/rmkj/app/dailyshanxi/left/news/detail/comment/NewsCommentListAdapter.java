/*
 * Binds comment rows for one news item, fetches them a page at a time through
 * NewsCommentListProtocol, and handles the like button on each row. setNews must be called first:
 * it gives the protocol the news id, and bindData and the like handler read that id from mNews.
 * The like state is looked up in NewsCommentSupportManager on every bind and every click. A
 * successful like task records the like there, bumps the comment's count and rebinds, and each
 * outcome is reported through NewsCommentListAdapterListener. An optional fixed count caps the
 * rows shown without limiting what is loaded.
 */
package rmkj.app.dailyshanxi.left.news.detail.comment;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alderel.task.Task;
import com.rn.autolistview.adapter.api.AutoListAdapter;
import com.rn.autolistview.api.ListData;

import java.util.List;

import rmkj.app.dailyshanxi.R;
import rmkj.app.dailyshanxi.data.business.NewsCommentSupportManager;
import rmkj.app.dailyshanxi.data.model.News;
import rmkj.app.dailyshanxi.data.model.NewsComment;
import rmkj.app.dailyshanxi.protocols.NewsCommentListProtocol;
import rmkj.app.dailyshanxi.protocols.task.AccountSupportNewsCommentTask;

public class NewsCommentListAdapter extends AutoListAdapter {
	
	/**
	 * Row view ids passed to the base adapter; bindData then fills the resulting views by index.
	 */
	private static final int[] to = new int[] { R.id.user_name, R.id.user_status, R.id.comment_time,
		R.id.comment_content, R.id.comment_num };
	
	private static final int [] iv = new int[]{R.id.user_avatar};

	private News mNews;
	
	private NewsCommentListAdapterListener eventListener;
	
	/**
	 * Stays false until setFixedCount is called, so the default fixCount of 5 has no effect on its
	 * own.
	 */
	private boolean isFixCount = false;
	
	private int fixCount = 5;

	public NewsCommentListAdapter(Context context, List<?> datalist, NewsCommentListAdapterListener listener) {
		super(context, datalist, R.layout.comment_list_item, to);
		registImageViews(iv);
		mProtocol = new NewsCommentListProtocol();
		this.eventListener = listener;
		setEmptyText("该新闻无评论数据");
		setLoadingViewVisibility(-0x34);
	}

	public void setNews(News news) {
		mNews = news;
		mProtocol.setNewsId(news.getNewsId());
		mProtocol.setUpdateTime("");
	}
	
	/**
	 * 设置显示数量(Default is 5)
	 * 
	 * @param count - 要显示的条目数
	 */
	public void setFixedCount(int count) {
		isFixCount = true;
		fixCount = count;
		setLoadingViewVisibility(-0x34);
	}
	
	@Override
	public int getCount() {
		// With a fixed count, the rows shown are the smaller of the limit and what has loaded: a
		// limit of 5 with 12 loaded gives 5, and with 3 loaded gives 3.
		return isFixCount ? Math.min(fixCount, super.getCount()) : super.getCount();
	}

	@Override
	protected void bindData(int idx, Object data, View[] views) {
		// The icon is set from the manager on every bind, so once notifyDataSetChanged rebinds, a
		// row shows a like that was recorded after it was first drawn.
		final NewsComment newsComment = (NewsComment) data;
		// 检查该评论是否点过赞
		if (NewsCommentSupportManager.sharedInstance().isNewsCommentSupported(mNews.getNewsId(),
				newsComment.getCommentId())) {
			((ImageView) views[2]).setBackgroundResource(R.drawable.text_comment_good_supported);
		} else {
			((ImageView) views[2]).setBackgroundResource(R.drawable.text_comment_good_white);
		}

		views[2].setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The state is checked again at click time, since it may have changed after the
				// row was bound.
				if (NewsCommentSupportManager.sharedInstance().isNewsCommentSupported(mNews.getNewsId(),
						newsComment.getCommentId())) {// 已经点过赞
					if (eventListener != null)
						eventListener.commentHasBeenSupported(mNews.getNewsId(), newsComment.getCommentId());
				} else {//点赞
					doSupportNewsComment(mNews.getNewsId(), newsComment);
				}
			}
		});

		((TextView) views[1]).setText(newsComment.getCommentAccountName());
		((TextView) views[3]).setText(newsComment.getUpdateTime());
		((TextView) views[4]).setText(newsComment.getCommentContent());
		((TextView) views[5]).setText(newsComment.getSupportCount());
	}
	
	@Override
	protected ListData loadingLongTime(int first, int current, Object lastData) {
		// The last loaded comment's update time is sent as the cursor for the next page; with no
		// loaded comment the time is reset to empty.
		if (lastData != null) {
			NewsComment comment = (NewsComment) lastData;
			mProtocol.setUpdateTime(comment.getUpdateTime());
		} else {
			mProtocol.setUpdateTime("");
		}
		
		// total stays the news' number of comments, which the detail screen shows; getCount
		// limits the rows shown to fixCount.
		return mProtocol.provide();
	}

	@Override
	protected ListData loadingLongTimeAtHead(int curSize, Object firstData) {
		// This is the same scheme applied from the top: the first loaded comment's time is sent
		// for a head refresh.
		if (firstData != null) {
			NewsComment comment = (NewsComment) firstData;
			mProtocol.setUpdateTime(comment.getUpdateTime());
		} else {
			mProtocol.setUpdateTime("");
		}
		
		return mProtocol.provide();
	}
	
	/**
	 * Created in the constructor and shared by both loading methods, which overwrite its update
	 * time before each provide call.
	 */
	private NewsCommentListProtocol mProtocol;
	
	protected void doSupportNewsComment(final String newsId, final NewsComment comment) {
		final String commentId = comment.getCommentId();
		// Each click that passes the check creates its own task carrying the news and comment ids.
		final AccountSupportNewsCommentTask task = new AccountSupportNewsCommentTask();
		task.setNews(newsId, commentId);
		Task.onPostResultListener listener = new Task.onPostResultListener() {
			@Override
			public void onSuccess() {
				// Recording the like first means the rebind shows the supported icon and later
				// clicks go to commentHasBeenSupported.
				NewsCommentSupportManager.sharedInstance().addNewsSupported(newsId, commentId);
				if (eventListener != null) {
					eventListener.supportNewsSuccessfully(newsId, commentId);
				}
				comment.addSupportCount();
				NewsCommentListAdapter.this.notifyDataSetChanged();
			}

			@Override
			public void onFailed() {
				if (eventListener != null) {
					eventListener.supportNewsFail(newsId, commentId, task.getMessage());
				}
			}
		};
		// The listener is attached before execute, so the result always has a receiver.
		task.addOnPostResultListener(listener);
		task.execute();
	}

	/**
	 * Like outcomes reported to the screen; each call is skipped when no listener was given.
	 */
	public interface NewsCommentListAdapterListener {
		void commentHasBeenSupported(String newsId, String commentId);

		void supportNewsSuccessfully(String newsId, String commentId);

		void supportNewsFail(String newsId, String commentId, String errorMsg);
	}

}
