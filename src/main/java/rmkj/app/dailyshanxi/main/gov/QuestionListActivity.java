/*
 * Lists the questions of one category passed in the launching intent and opens a detail screen for
 * a tapped question. onCreate checks that the intent carries a QuestionCategory under KEY_TYPE and
 * finishes otherwise. Only then are the title and adapter set up, because the adapter constructor
 * reads the category id. The adapter keeps two protocols scoped to that category: one pulls items
 * for the head of the list from the first item's update time, and the other pulls further items
 * after the last loaded question. Each row shows title, state and update time, with the state
 * badge colored by its code.
 */
package rmkj.app.dailyshanxi.main.gov;

import android.content.Context;
import android.content.Intent;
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
import rmkj.app.dailyshanxi.data.model.Question;
import rmkj.app.dailyshanxi.data.model.QuestionCategory;
import rmkj.app.dailyshanxi.protocols.CategoryQuestionListProtocol;
import rmkj.app.dailyshanxi.protocols.MoreCategoryQuestionListProtocol;

public class QuestionListActivity extends TitleAppActivity
{

    private static final String TAG = "QuestionListActivity";
    public static final String KEY_TYPE = "QuestionCategory";
    public static final String KEY_DOMAIN = "QuestionDomain";
    private ListView mListView;
    private QuestionCategory mQuestionType;
    private static final int LAYOUT_ID = R.layout.list_item_my_questions;
    /**
     * views[1] to views[3] in bindData map to these ids in order, and views[0] is the whole row.
     */
    private static final int[] TO = {R.id.tv_content, R.id.tv_state, R.id.tv_time};
    private QuestionListAdapter mAdapter;


    @Override
	protected void onCreate(Bundle savedInstanceState)
	{

		super.onCreate(savedInstanceState);
		Intent intent = this.getIntent();
		if (intent == null) {
			LogUtils.loge(TAG, "intent == null");
			finish();
		} else {
			Serializable extra = intent.getSerializableExtra(KEY_TYPE);
			// A missing extra and an extra of another type both land in the else branch and finish
			// the activity, since instanceof is false for null.
			if (extra instanceof QuestionCategory) {
				this.mQuestionType = (QuestionCategory) extra;
				setTitle(mQuestionType.getName());
				setupUI();

			} else {
				LogUtils.loge(TAG, "extra is not instanceof QuestionType");
				finish();
			}

		}
	}

    /**
     * Must run after mQuestionType is set, since the adapter constructor reads its id, and after
     * getCenterView has created mListView.
     */
    private void setupUI() {
        hideRightBtn();
        mAdapter = new QuestionListAdapter(this, new ArrayList<Question>());
        mListView.setAdapter(mAdapter);
    }

	@Override
	protected void onClickRightButton()
	{

	}

	@Override
	protected View getBottomView()
	{

		return null;
	}

	@Override
	protected View getCenterView()
	{

		mListView=new ListView(this);
		mListView.setDividerHeight(0);
		mListView.setCacheColorHint(0);
		mListView.setFadingEdgeLength(0);
		return mListView;
	}

    public class QuestionListAdapter extends AutoListAdapter {
        CategoryQuestionListProtocol mProtocol = new CategoryQuestionListProtocol();

        MoreCategoryQuestionListProtocol mMoreProtocol;

        public QuestionListAdapter(Context context, List<?> datalist) {

            super(context, datalist, LAYOUT_ID, TO);
            // Both protocols are bound to the same category id, so head and tail loads stay within
            // it.
            mProtocol.setCateId(mQuestionType.getId());
            mMoreProtocol = new MoreCategoryQuestionListProtocol();
            mMoreProtocol.setCateId(mQuestionType.getId());
            setLoadingViewVisibility(-52);
        }


        @Override
		protected void bindData(int position, Object data, View views[])
		{

			final Question question=(Question) data;
			// content
			TextView tvContent=(TextView) views[1];
			tvContent.setText(question.getQuestionTitle());
			//state
			TextView tvState=(TextView) views[2];
			tvState.setText(question.getQuestionStateString());
			// State code 3 gets the blue badge; every other code, including unknown ones, gets
			// gray.
			if (question.getQuestionStateInt()==3)
			{
				views[2].setBackgroundResource(R.drawable.question_state_blue);
			}
			else
			{
				views[2].setBackgroundResource(R.drawable.question_state_gray);
			}
			// time

			TextView tvTime=(TextView) views[3];
			tvTime.setText(question.getUpdateTime());
			views[0].setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v)
				{
					goQuestionDetail(question);
				}
			});
		}

		@Override
        protected ListData loadingLongTime(int page, int lastPosition, Object lastObject) {
            // continue after the last loaded question
            if (lastObject != null) {
                // On the first load lastObject is null, so no last question is set and the
                // protocol is called in its current state.
                mMoreProtocol.setLastQuestion((Question)lastObject);
            }

            return mMoreProtocol.provide();
        }

        @Override
        protected ListData loadingLongTimeAtHead(int page, Object firstObject) {
            // With an empty list firstObject is null, and the head protocol is called without an
            // update time.
            if (firstObject != null) {
                Question headQuestion = (Question)firstObject;
                mProtocol.setUpdateTime(headQuestion.getUpdateTime());
            }

            return mProtocol.provide();
        }

    }

    /**
     * Passes the question to QuestionDetailAcitivity under the extra key "questions".
     */
    protected void goQuestionDetail(Question question) {
        Intent intent = new Intent(this,QuestionDetailAcitivity.class);
        intent.putExtra("questions", question);
        this.startActivity(intent);

    }

}
