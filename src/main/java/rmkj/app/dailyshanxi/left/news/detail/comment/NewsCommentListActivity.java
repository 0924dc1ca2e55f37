/*
 * Shows every comment on one news item passed in through the intent, with the item's title and
 * update time above a refreshable list. The rows are loaded by the adapter itself, and the adapter
 * reports like results back through the listener methods here, which show toasts. Logged-in users
 * can write a comment through an edit dialog that is reused across calls. A successful comment or
 * like sets a flag, and finish then returns a result code so the caller knows the comment data
 * changed.
 */
package rmkj.app.dailyshanxi.left.news.detail.comment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alderel.debug.log.LogUtils;

import java.util.ArrayList;
import java.util.List;

import rmkj.app.dailyshanxi.R;
import rmkj.app.dailyshanxi.TitleAppActivity;
import rmkj.app.dailyshanxi.data.business.UserManager;
import rmkj.app.dailyshanxi.data.model.News;
import rmkj.app.dailyshanxi.data.model.NewsComment;
import rmkj.app.dailyshanxi.left.news.detail.CommentEditDialog;
import rmkj.lib.view.freshview.RefreshListView;

/**
 * 新闻全部评论列表
 */
public class NewsCommentListActivity extends TitleAppActivity implements NewsCommentListAdapter.NewsCommentListAdapterListener {
	private News mNews;
	/**
	 * Intent extra key under which the caller must put a Serializable News; updateData
	 * dereferences it without a null check.
	 */
	public static final String KEY_NEWS = "new";
	private static final String TAG = "NewsCommentListActivity";
	private RefreshListView listView;
	private TextView mTitleTextView;
	private TextView mTimeTextView;
	private NewsCommentListAdapter adapter;
	private CommentEditDialog commentDialog;
	private View mCommentTool;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Order matters: mNews must be read before updateData runs, and updateData also uses the
		// views assigned in getCenterView, so those must already be inflated by this point.
		getIntentData();
		updateData();
		setTitle("全部评论");
		hideRightBtn();
	}

	protected void getIntentData() {
		Intent intent = getIntent();
		if (intent != null) {
			mNews = (News) intent.getSerializableExtra(KEY_NEWS);
		} else {
			LogUtils.loge(TAG, "intent == null");
			finish();
		}

	}

	@Override
	protected void onClickRightButton() {

	}

	@Override
	protected View getBottomView() {
		return null;
	}

	@Override
	protected View getCenterView() {
		View view = LayoutInflater.from(this).inflate(R.layout.comment_list_layout, null);
		mTitleTextView = (TextView) view.findViewById(R.id.title);
		mTimeTextView = (TextView) view.findViewById(R.id.time);
		listView = (RefreshListView) view.findViewById(R.id.comment_list);
		mCommentTool = view.findViewById(R.id.comment_edit_layout);
		mCommentTool.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showComment();
			}
		});
		return view;
	}

	/**
	 * The adapter starts with an empty list because rows come from its own protocol-backed
	 * loading; setNews gives it the news id before it is attached to the list.
	 */
	protected void updateData() {
		mTitleTextView.setText(mNews.getNewsTitle());
		mTimeTextView.setText(mNews.getNewsUpdateTime());
		List<NewsComment> newsComments = new ArrayList<NewsComment>();
		adapter = new NewsCommentListAdapter(this, newsComments, this);
		adapter.setNews(mNews);
		listView.setAdapter(adapter);
	}

	@Override
	public void commentHasBeenSupported(final String newsId, final String commentId) {
		showToast("您已经赞过");
	}
	
	@Override
	public void supportNewsSuccessfully(final String newsId,
			final String commentId) {
		showToast("点赞成功");
		// A like changes the comment data, so the caller is told through finish.
		isCommentChanged = true;
	}

	@Override
	public void supportNewsFail(final String newsId, final String commentId,
			final String errorMsg) {
		showToast("点赞失败:"+errorMsg);
	}

	public static final int RESULT_CODE_COMMENT_CHANGED = 0x1001;
	
	/**
	 * Set only by a successful like or comment and read only in finish.
	 */
	private boolean isCommentChanged = false;
	
	protected void showComment() {
		if (!UserManager.sharedInstance().isLogin()) {
			showToast("请先登录！");
		} else {
			// A new listener is built on every call, but only the first one reaches the dialog,
			// because the dialog is created once and then reused.
			CommentEditDialog.CommentEditDialogListener listener = new CommentEditDialog.CommentEditDialogListener() {
				@Override
				public void onSuccess() {
					showToast("评论成功");
					isCommentChanged = true;
					commentDialog.dismiss();
					// The list is refreshed so the new comment appears, and the count on mNews is
					// incremented locally to match it.
					listView.fresh();
					mNews.addNewsCommentCount();
				}
				@Override
				public void onError(String error) {
					showToast(error);
				}
			};
			if (commentDialog == null) {
				commentDialog = new CommentEditDialog(this, mNews, listener);
			}
			commentDialog.show();
		}

	}
	
	@Override
	public void finish() {
		// setResult must come before super.finish or the code would not reach the caller; when
		// nothing changed the default result is kept.
		if (isCommentChanged) {
			setResult(RESULT_CODE_COMMENT_CHANGED);
		}
		super.finish();
	}

}
