/*
 * Lists question categories fetched through a protocol and handles a tap in one of two modes,
 * chosen by the caller's Boolean KEY_MODE extra. In pick mode the category goes back to the caller
 * as a result; otherwise a question list for that category opens and this screen stays.
 */
package rmkj.app.dailyshanxi.left.gov;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alderel.debug.log.LogUtils;
import com.rn.autolistview.adapter.api.AutoListAdapter;
import com.rn.autolistview.api.ListData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import rmkj.app.dailyshanxi.R;
import rmkj.app.dailyshanxi.TitleAppActivity;
import rmkj.app.dailyshanxi.data.model.QuestionCategory;
import rmkj.app.dailyshanxi.protocols.QuestionCategoryListProtocol;

/**
 * 问题分类选择
 */
public class QuestionCategoryChooseActivity extends TitleAppActivity {
	private static final String TAG = "QuestionListActivity";
	/**
	 * The caller must send this as a boolean; any other type, or a missing extra, finishes the
	 * activity at once.
	 */
	public static final String KEY_MODE = "isPickMode";//true:提问界面选择分类, false:查询问题.
	private boolean isPickMode;
	private ListView mListView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = this.getIntent();
		if (intent == null) {
			LogUtils.loge(TAG, "intent == null");
			finish();
			return;
		}
		Serializable extra = intent.getSerializableExtra(KEY_MODE);
		// instanceof is false for null, so a missing extra also takes the finish branch.
		if (extra instanceof Boolean) {
			isPickMode = (Boolean) extra;
		}else {
			LogUtils.loge(TAG, "extra is not instanceof Boolean");
			finish();
			return;
		}
		setTitle(R.string.question_type_choose);
		// setupUI uses mListView, which only getCenterView assigns, so getCenterView must have run
		// before this.
		setupUI();
	}

	private void setupUI() {
		hideRightBtn();
		QuestionTypeListAdapter adapter = new QuestionTypeListAdapter(this, new ArrayList<QuestionCategory>());
		mListView.setAdapter(adapter);
	}

	private static final int[] to = new int[] { R.id.tvName };

	@Override
	protected void onClickRightButton() {
	}

	@Override
	protected View getBottomView() {
		return null;
	}

	@Override
	protected View getCenterView() {
		mListView = new ListView(this);
		// Colour 0 is fully transparent, and with a zero height the rows have no visible
		// separator.
		Drawable divider = new ColorDrawable(0);
		mListView.setDivider(divider);
		mListView.setDividerHeight(0);
		mListView.setCacheColorHint(0);
		mListView.setFadingEdgeLength(0);
		return mListView;
	}

	private class QuestionTypeListAdapter extends AutoListAdapter {
		QuestionCategoryListProtocol mProtocol;
		public QuestionTypeListAdapter(Context context,
				List<?> datalist) {
			super(context, datalist, R.layout.list_item_question_type, to);
			mProtocol = new QuestionCategoryListProtocol();
			setLoadingViewVisibility(-52);
		}
		@Override
		protected ListData loadingLongTime(int currentPage, int pageSize,
										   Object lastItem){
			// Page and lastItem are ignored, so every load asks the protocol for the same list.
			ListData list = mProtocol.provide();
			return list;
		}

		@Override
		protected void bindData(int position, Object data, View[] view) {
			final QuestionCategory type = (QuestionCategory) data;
			TextView displayView = (TextView) view[1];
			displayView.setText(type.getName());
			View rootView = view[0];
			rootView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Pick mode returns result code 1 with the category under "QuestionCategory"
					// and closes; query mode leaves this screen on the back stack.
					if (isPickMode) {
						Intent data = new Intent();
						data.putExtra("QuestionCategory", type);
						setResult(1, data);
						finish();
					}else {
						Intent data = new Intent(QuestionCategoryChooseActivity.this, QuestionListActivity.class);
						data.putExtra("QuestionCategory", type);
						startActivity(data);
					}
				}
			});
		}
	}
}
