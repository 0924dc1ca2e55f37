/*
 * Lists question categories from QuestionCategoryListProtocol and handles a tap in one of two
 * modes, chosen by the Boolean KEY_MODE extra. In pick mode, the tapped QuestionCategory goes back
 * to the caller under the key "QuestionCategory" with RESULT_FIRST_USER, and the screen closes.
 * Otherwise, the tap opens QuestionListActivity for that category. onCreate logs and finishes at
 * once when the intent is missing or the mode extra is not a Boolean.
 */
package rmkj.app.dailyshanxi.main.gov;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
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

public class QuestionCategoryChooseActivity extends TitleAppActivity {
	
	private static final String TAG="QuestionListActivity";
	
	public static final String KEY_MODE="isPickMode";
	
	private boolean isPickMode=false;

	private ListView mListView;

	private static final int[] to = {R.id.tvName};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Intent intent=getIntent();
		if (intent==null) {
			LogUtils.loge(TAG, "intent == null");
			finish();
			return;
		}
		Serializable extra=intent.getSerializableExtra(KEY_MODE);
		// A missing extra comes back as null, which also fails this instanceof test, so every
		// caller must pass KEY_MODE.
		if (!(extra instanceof Boolean)) {
			LogUtils.loge(TAG, "extra is not instanceof Boolean");
			finish();
			return;
		}
		isPickMode=(Boolean)extra;
		
		setTitle(R.string.question_type_choose);
		
		setupUI();
	}

	/**
	 * mListView must already have been created by getCenterView when this runs.
	 */
	private void setupUI() {
		hideRightBtn();

		// The adapter starts with an empty list, and its rows come from loadingLongTime.
		QuestionTypeListAdapter adapter = new QuestionTypeListAdapter(this, new ArrayList());
		mListView.setAdapter(adapter);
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
		mListView = new ListView(this);
		mListView.setDivider(new ColorDrawable(Color.TRANSPARENT));
		mListView.setDividerHeight(0);
		mListView.setCacheColorHint(Color.TRANSPARENT);
		mListView.setFadingEdgeLength(0);
		return mListView;	
	}

	private class QuestionTypeListAdapter extends AutoListAdapter {
		QuestionCategoryListProtocol mProtocol = new QuestionCategoryListProtocol();

		public QuestionTypeListAdapter(Context context, List<?> datalist) {
			super(context, datalist, R.layout.list_item_question_type ,to );
			setLoadingViewVisibility(-52);
		}

		@Override
		protected void bindData(int position, Object data, View[] views) {
			final QuestionCategory type = (QuestionCategory) data;
			TextView textView = (TextView) views[1];
			textView.setText(type.getName());

			views[0].setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if(isPickMode){
						Intent intent = new Intent();
						intent.putExtra("QuestionCategory", type);
						// A caller in pick mode has to check for RESULT_FIRST_USER, not RESULT_OK,
						// to receive the chosen category.
						setResult(Activity.RESULT_FIRST_USER, intent);
						finish();
					}else{
						Intent intent = new Intent(QuestionCategoryChooseActivity.this, QuestionListActivity.class);
						intent.putExtra("QuestionCategory", type);
						startActivity(intent);
					}
				}
			});
		}

		@Override
		protected ListData loadingLongTime(int page, int lastPosition, Object lastObject) {
			// The page and last-item arguments are ignored, so every load asks the protocol for
			// the whole list.
			return mProtocol.provide();
		}

	}
}
