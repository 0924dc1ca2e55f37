/*
 * Lists the questions of one category, which the launching intent passes under KEY_TYPE, and opens
 * a question's detail screen on tap. onCreate checks the intent and the extra, closes the screen
 * if either is missing, and only then builds the adapter. The adapter needs mQuestionType's id in
 * its constructor. It keeps two protocols for the same category. One loads at the head using the
 * first item's update time, and the other loads more after the last question shown.
 */
package rmkj.app.dailyshanxi.left.gov;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alderel.debug.log.LogUtils;
import com.rn.autolistview.adapter.api.AutoListAdapter;
import com.rn.autolistview.api.ListData;

import java.util.ArrayList;
import java.util.List;

import rmkj.app.dailyshanxi.R;
import rmkj.app.dailyshanxi.TitleAppActivity;
import rmkj.app.dailyshanxi.data.model.Question;
import rmkj.app.dailyshanxi.data.model.QuestionCategory;
import rmkj.app.dailyshanxi.protocols.CategoryQuestionListProtocol;
import rmkj.app.dailyshanxi.protocols.MoreCategoryQuestionListProtocol;

public class QuestionListActivity extends TitleAppActivity {

    private final static String TAG = "QuestionListActivity";
    /**
     * Row view ids; bindData reads views[1], views[2] and views[3] as these three TextViews in
     * this order, and views[0] as the row itself.
     */
    private final static int[] TO = new int[] {
            R.id.tv_content, R.id.tv_state, R.id.tv_time
    };
    private final static int LAYOUT_ID = R.layout.list_item_my_questions;
    public final static String KEY_DOMAIN = "QuestionDomain";
    /**
     * Intent extra key for the category to list; onCreate ends the screen if the value is absent
     * or not a QuestionCategory.
     */
    public final static String KEY_TYPE = "QuestionCategory";

    private ListView mListView;
    private QuestionCategory mQuestionType;
    private QuestionListAdapter mAdapter;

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
        mListView.setDividerHeight(0);
        mListView.setCacheColorHint(0);
        mListView.setFadingEdgeLength(0);
        return mListView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Returning right after finish() stops setupUI from running with a null category.
        if (intent == null) {
            LogUtils.loge(TAG, "intent == null");
            finish();
            return;
        }
        final Object extra = intent.getSerializableExtra(KEY_TYPE);
        // instanceof also fails on null, so a missing extra takes the same finish path as a wrong
        // type.
        if (extra instanceof QuestionCategory) {
            mQuestionType = (QuestionCategory) extra;
        } else {
            LogUtils.loge(TAG, "extra is not instanceof QuestionType");
            finish();
            return;
        }
        // The title is set only after the extra has been checked, because it reads the category's
        // name.
        setTitle(mQuestionType.getName());
        setupUI();
    }

    private void setupUI() {
        hideRightBtn();
        mAdapter = new QuestionListAdapter(this, new ArrayList<Object>());
        mListView.setAdapter(mAdapter);
    }

    /**
     * Inner class so it can read mQuestionType; it must be created only after onCreate has
     * assigned that field.
     */
    public class QuestionListAdapter extends AutoListAdapter {
        CategoryQuestionListProtocol mProtocol = new CategoryQuestionListProtocol();
        MoreCategoryQuestionListProtocol mMoreProtocol;

        public QuestionListAdapter(Context context, List<?> datalist) {
            super(context, datalist, LAYOUT_ID, TO);
            // Both protocols get the same category id, so head and tail loads query the same
            // category.
            mProtocol.setCateId(mQuestionType.getId());
            mMoreProtocol = new MoreCategoryQuestionListProtocol();
            mMoreProtocol.setCateId(mQuestionType.getId());
            setLoadingViewVisibility(-52);
        }

        @Override
        protected void bindData(int position, Object data, View[] views) {
            final Question question = (Question) data;
            TextView tvContent = (TextView) views[1];
            tvContent.setText(question.getQuestionTitle());
            TextView tvState = (TextView) views[2];
            tvState.setText(question.getQuestionStateString());
            // State value 3 gets the blue badge; every other value, unknown ones included, gets
            // the gray badge.
            if (question.getQuestionStateInt() == 3) {
                tvState.setBackgroundResource(R.drawable.question_state_blue);
            } else {
                tvState.setBackgroundResource(R.drawable.question_state_gray);
            }
            TextView tvTime = (TextView) views[3];
            tvTime.setText(question.getUpdateTime());
            views[0].setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    goQuestionDetail(question);
                }
            });
        }

        @Override
        protected ListData loadingLongTime(int page, int lastPosition, Object lastObject) {
            // A null lastObject leaves the protocol's last-question marker untouched, so a load
            // with an empty list uses whatever marker was set before, or none.
            if (lastObject != null) {
                // The cast assumes every list item is a Question, which matches what bindData
                // expects.
                mMoreProtocol.setLastQuestion((Question) lastObject);
            }
            return mMoreProtocol.provide();
        }

        @Override
        protected ListData loadingLongTimeAtHead(int page, Object firstObject) {
            // The update time of the top question is passed on, so the head load can fetch entries
            // relative to it; with no items, the protocol's earlier time, if any, is reused.
            if (firstObject != null) {
                final Question ques = (Question) firstObject;
                mProtocol.setUpdateTime(ques.getUpdateTime());
            }
            return mProtocol.provide();
        }
    }

    protected void goQuestionDetail(Question question) {
        // The detail screen reads the question from the "questions" extra, so the key must stay in
        // step with that activity.
        Intent intent = new Intent(this, QuestionDetailAcitivity.class);
        intent.putExtra("questions", question);
        startActivity(intent);
    }
}
