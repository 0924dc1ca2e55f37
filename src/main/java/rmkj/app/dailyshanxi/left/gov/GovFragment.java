/*
 * Shows the government Q&A screen, where a radio group switches between two pull-to-refresh lists:
 * one of questions and one of leader replies. Both lists share one row layout and view-id array
 * but bind different fields. Each list's adapter owns two protocols, one for head refresh and one
 * for paging by last item, set to type 1 for questions and type 2 for replies. Three text buttons
 * go through one click listener to ask a question, see the user's own questions (both need a
 * login) or browse question categories. Tapping a row in either list opens the question detail
 * screen with that Question passed as an extra.
 */
package rmkj.app.dailyshanxi.left.gov;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.rn.autolistview.adapter.api.AutoListAdapter;
import com.rn.autolistview.api.ListData;

import java.util.ArrayList;
import java.util.List;

import rmkj.app.dailyshanxi.AppFragment;
import rmkj.app.dailyshanxi.R;
import rmkj.app.dailyshanxi.data.business.UserManager;
import rmkj.app.dailyshanxi.data.model.Question;
import rmkj.app.dailyshanxi.protocols.MoreQuestionListProtocol;
import rmkj.app.dailyshanxi.protocols.QuestionListProtocol;
import rmkj.lib.view.freshview.RefreshListView;
import rmkj.lib.view.listener.ClickDelayer;

public class GovFragment extends AppFragment {
    /**
     * Row layout shared by both adapters; it has to contain every id in TO.
     */
    private static final int LAYOUT_ID = R.layout.list_item_question;
    private TextView ask_questions_layout;
    private TextView my_questions_layout;
    private TextView query_district_layout;
    private RadioGroup group;
    private RadioButton rBtnLeader;
    private RadioButton rBtnNew;
    private Context mContext;
    private QuestionsListAdapter questionsListAdapter;
    private ReplyListAdapter replyListAdapter;
    private List<Question> mQuestions;
    private List<Question> mReplies;
    private RefreshListView mQuestionListView;
    private RefreshListView mReplyListView;
    boolean isRefreshing;
    private boolean isReply = true;
    /**
     * bindData reads these one index later: view[1] is iv_reply_icon, view[2] ask_title, and so on
     * up to view[6] ask_time, while view[0] takes the row click.
     */
    private static final int[] TO = new int[]{R.id.iv_reply_icon, R.id.ask_title,
            R.id.ll_divider, R.id.ask_from,
            R.id.ask_content, R.id.ask_time};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mContext = getActivity();
        View container_view = inflater.inflate(R.layout.fragment_gov_main, container, false);
        group = (RadioGroup) container_view
                .findViewById(R.id.ask_main_rg);
        // The listener is registered before either list view is assigned, but it only touches them
        // when the checked button changes, and that first happens at the setChecked call at the
        // end of this method.
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The leader button shows the reply list; any other id, including the
                // new-questions button, shows the question list.
                if (R.id.ask_main_rbtn_leader == checkedId) {
                    mQuestionListView.setVisibility(View.GONE);
                    mReplyListView.setVisibility(View.VISIBLE);

                } else {
                    mQuestionListView.setVisibility(View.VISIBLE);
                    mReplyListView.setVisibility(View.GONE);
                }
            }
        });
        rBtnLeader = (RadioButton) container_view
                .findViewById(R.id.ask_main_rbtn_leader);
        rBtnNew = (RadioButton) container_view
                .findViewById(R.id.ask_main_rbtn_new);

        my_questions_layout = (TextView) container_view.findViewById(R.id.my_questions_layout);
        ask_questions_layout = (TextView)container_view.findViewById(R.id.ask_questions_layout);
        query_district_layout = (TextView)container_view.findViewById(R.id.query_district_layout);

        my_questions_layout.setOnClickListener(clickListener);
        ask_questions_layout.setOnClickListener(clickListener);
        query_district_layout.setOnClickListener(clickListener);

        mQuestionListView = (RefreshListView) container_view
                .findViewById(R.id.pull_listview);
        // The initial visibility favours the question list; checking the leader button below swaps
        // it if that changes the group's selection.
        mQuestionListView.setVisibility(View.VISIBLE);
        mQuestionListView.setDividerHeight(0);

        mReplyListView = (RefreshListView) container_view.findViewById(R.id.pull_listview2);
        mReplyListView.setVisibility(View.GONE);
        mReplyListView.setDividerHeight(0);

        // Each adapter gets its own backing list, which it fills as pages load.
        mReplies = new ArrayList<Question>();
        replyListAdapter = new ReplyListAdapter(mContext, mReplies);
        mQuestions = new ArrayList<Question>();
        questionsListAdapter = new QuestionsListAdapter(mContext,
                mQuestions);

        mQuestionListView.setAdapter(questionsListAdapter);
        mReplyListView.setAdapter(replyListAdapter);

        // This must stay after both lists are assigned, because a change of selection runs the
        // listener above at once and it would otherwise reach null list views.
        rBtnLeader.setChecked(true);
        return container_view;
    }


    /**
     * One listener serves all three buttons and dispatches by comparing the clicked view's id with
     * each field's id; an id that matches none is ignored.
     */
    ClickDelayer clickListener = new ClickDelayer(2000) {
        @Override
        public void onClickDelay(View v) {

            int id = v.getId();
            if (id == my_questions_layout.getId()) {
                goMyQuestions();
            } else if (id == ask_questions_layout.getId()) {
                goAskQuestions();
            } else if (id == query_district_layout.getId()) {
                goQueryDistrict();
            }
        }
    };

    //提问
    public void goAskQuestions() {
        // Without a logged-in user only a toast is shown and no activity is started.
        if (!UserManager.sharedInstance().isLogin()) {
            showToast(getResources().getString(R.string.toast_account_not_login));
        } else {
            Intent intent = new Intent();
            intent.setClass(getActivity(), AskQuestionActivity.class);
            getActivity().startActivity(intent);
        }
    }

    //我的提问
    public void goMyQuestions() {
        // Same login gate as goAskQuestions.
        if (!UserManager.sharedInstance().isLogin()) {
            showToast(getResources().getString(R.string.toast_account_not_login));
        } else {
            Intent intent = new Intent();
            intent.setClass(getActivity(), MyQuestionsActivity.class);
            getActivity().startActivity(intent);
        }
    }

    //问题查询
    public void goQueryDistrict() {
        // There is no login gate here; passing false for KEY_MODE makes the category screen open a
        // question list for the tapped category instead of returning a pick.
        Intent intent = new Intent(mContext, QuestionCategoryChooseActivity.class);
        intent.putExtra(QuestionCategoryChooseActivity.KEY_MODE, false);
        startActivity(intent);
    }

    /**
     * 问题列表Listview适配器
     */
    private class QuestionsListAdapter extends AutoListAdapter {

        /**
         * Head refresh and paging use separate protocol objects, which keep their settings between
         * calls.
         */
        private QuestionListProtocol mListProtocol;
        private MoreQuestionListProtocol mMoreListProtocol;
        public QuestionsListAdapter(Context context, List<?> datalist) {
            super(context, datalist, LAYOUT_ID, TO);
            mListProtocol = new QuestionListProtocol();
            // Type 1 selects questions; ReplyListAdapter sets 2 for replies.
            mListProtocol.setType(1);
            mMoreListProtocol = new MoreQuestionListProtocol();
            mMoreListProtocol.setType(1);
            setLoadingViewVisibility(-52);
        }

        @Override
        protected void bindData(int pos, Object data, View[] view) {
            final Question question = (Question) data;
            // Question rows hide the reply icon and the divider, and show who asked, the question
            // text and its update time.
            view[1].setVisibility(View.GONE);
            ((TextView) view[2]).setText(question.getQuestionTitle());
            view[3].setVisibility(View.GONE);
            ((TextView) view[4]).setText(question.getQuestionAskFromDetail());
            ((TextView) view[5]).setText(question.getQuestionContent());
            ((TextView) view[6]).setText(question.getUpdateTime());

            // The row listener is replaced on every bind, so a recycled row opens the question it
            // currently shows.
            view[0].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goQuestionDetail(question);
                }
            });
        }

        @Override
        protected ListData loadingLongTime(int page, int pageSize,
                                           Object lastItem) {
            // The page number is ignored, and paging keys on the last loaded item; a null lastItem
            // is passed through as no anchor.
            if (lastItem == null) {
                mMoreListProtocol.setLastQuestion(null);
            } else {
                Question item = (Question) lastItem;
                mMoreListProtocol.setLastQuestion(item);
            }
            return mMoreListProtocol.provide();
        }

        @Override
        protected ListData loadingLongTimeAtHead(int currentPage, Object firstItem) {
            // firstItem is not used; every head refresh resets the update time to an empty string
            // and requests again.
            mListProtocol.setUpdateTime("");
            return mListProtocol.provide();
        }
    }

    /**
     * 领导回复
     */
    private class ReplyListAdapter extends AutoListAdapter {

        private QuestionListProtocol mListProtocol;
        private MoreQuestionListProtocol mMoreListProtocol;
        public ReplyListAdapter(Context context, List<?> datalist) {
            super(context, datalist, LAYOUT_ID, TO);
            mListProtocol = new QuestionListProtocol();
            // Type 2 selects leader replies for both protocols.
            mListProtocol.setType(2);
            mMoreListProtocol = new MoreQuestionListProtocol();
            mMoreListProtocol.setType(2);
            setLoadingViewVisibility(-52);
        }

        @Override
        protected void bindData(int pos, Object data, View[] view) {
            final Question question = (Question) data;

            // Reply rows show the icon and divider that question rows hide, and bind the reply
            // details, content and time instead of the asker's.
            view[1].setVisibility(View.VISIBLE);
            ((TextView) view[2]).setText(question.getQuestionTitle());
            view[3].setVisibility(View.VISIBLE);
            ((TextView) view[4]).setText(question.getQuestionReplyDetail());
            ((TextView) view[5]).setText(question.getReplyContent());
            ((TextView) view[6]).setText(question.getReplyTime());

            view[0].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goQuestionDetail(question);
                }
            });
        }

        @Override
        protected ListData loadingLongTime(int page, int pageSize,
                                           Object lastItem) {
            // Same last-item paging as the question adapter, against the type 2 protocol.
            if (lastItem == null) {
                mMoreListProtocol.setLastQuestion(null);
            } else {
                Question item = (Question) lastItem;
                mMoreListProtocol.setLastQuestion(item);
            }
            return mMoreListProtocol.provide();
        }

        @Override
        protected ListData loadingLongTimeAtHead(int currentPage, Object firstItem) {
            // Same reset-and-reload head refresh as the question adapter.
            mListProtocol.setUpdateTime("");
            return mListProtocol.provide();

        }
    }

    protected void goQuestionDetail(Question question) {
        // QuestionDetailAcitivity reads this extra with getSerializableExtra and loads the
        // question's detail URL.
        Intent intent = new Intent(getActivity(),
                QuestionDetailAcitivity.class);
        intent.putExtra(QuestionDetailAcitivity.KEY_QUESTION, question);
        startActivity(intent);
    }


}
