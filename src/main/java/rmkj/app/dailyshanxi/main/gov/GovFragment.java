/*
 * Builds the government Q&A tab, where a radio group switches between two pull-to-refresh lists
 * that share one row layout, and three text links open the user's own questions, the ask form or
 * the category browser. Each list has its own AutoListAdapter subclass with a pair of protocols
 * fixed to one type: 1 for the question list and 2 for the reply list. The head loader fetches a
 * fresh list, and the tail loader continues from the last row. Tapping a row in either list opens
 * QuestionDetailAcitivity with that Question. The ask and my-questions links need a logged-in
 * user; the category link does not.
 */
package rmkj.app.dailyshanxi.main.gov;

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
	
	private Context mContext;
	
	private RadioButton rBtnLeader, rBtnNew;
	private TextView my_questions_layout, ask_questions_layout, query_district_layout;
	
	private RadioGroup group;
	
	private RefreshListView mQuestionListView, mReplyListView;
	
	private QuestionsListAdapter questionsListAdapter;
	private ReplyListAdapter replyListAdapter;
	
	private List<Question> mQuestions;
	private List<Question> mReplies;

	boolean isRefreshing;
	private boolean isReply = true;

	private static final int LAYOUT_ID = R.layout.list_item_question;
	/**
	 * Row view ids shared by both adapters. bindData reaches them as views[1] to views[6] in this
	 * order, and puts the row-wide click listener on views[0].
	 */
	private static final int[] TO = {R.id.iv_reply_icon, R.id.ask_title, R.id.ll_divider, R.id.ask_from, R.id.ask_content, R.id.ask_time};
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mContext = getActivity();
		View view = inflater.inflate(R.layout.fragment_gov_main, container, false);
		
		group = (RadioGroup) view.findViewById(R.id.ask_main_rg);
		// The listener uses both list fields, which are assigned further down, so it must not fire
		// before they are set. The leader button shows the reply list; any other id shows the
		// question list.
		group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (R.id.ask_main_rbtn_leader == checkedId) {
					mQuestionListView.setVisibility(View.GONE);
					mReplyListView.setVisibility(View.VISIBLE);
				} else {
					mQuestionListView.setVisibility(View.VISIBLE);
					mReplyListView.setVisibility(View.GONE);
				} 
			}
		});
		
		rBtnLeader = (RadioButton)view.findViewById(R.id.ask_main_rbtn_leader);
		rBtnNew = (RadioButton)view.findViewById(R.id.ask_main_rbtn_new);
		
		my_questions_layout = (TextView) view.findViewById(R.id.my_questions_layout);
		ask_questions_layout = (TextView) view.findViewById(R.id.ask_questions_layout);
		query_district_layout = (TextView) view.findViewById(R.id.query_district_layout);
		
		my_questions_layout.setOnClickListener(clickListener);
		ask_questions_layout.setOnClickListener(clickListener);
		query_district_layout.setOnClickListener(clickListener);
		
		mQuestionListView = (RefreshListView) view.findViewById(R.id.pull_listview);
		// Starting state is the question list visible and the reply list hidden, until the check
		// at the end of this method switches it.
		mQuestionListView.setVisibility(View.VISIBLE);
		mQuestionListView.setDividerHeight(0);
		
		mReplyListView = (RefreshListView) view.findViewById(R.id.pull_listview2);
		mReplyListView.setVisibility(View.GONE);
		mReplyListView.setDividerHeight(0);
		
		mReplies = new ArrayList<Question>();
		replyListAdapter = new ReplyListAdapter( mContext, mReplies );
		
		mQuestions = new ArrayList<Question>();
		questionsListAdapter = new QuestionsListAdapter(mContext, mQuestions);
		
		mQuestionListView.setAdapter(questionsListAdapter);
		mReplyListView.setAdapter(replyListAdapter);
		
		// This runs last because a change in check state fires the group listener above, which
		// needs both list views. With the leader button checked, the reply list is the one shown.
		rBtnLeader.setChecked(true);

		return view;
	}
	
	/**
	 * A signed-out user only gets a toast and no activity is started. goMyQuestions below applies
	 * the same check before opening MyQuestionsActivity.
	 */
	public void goAskQuestions(){
		if (!UserManager.sharedInstance().isLogin()) {
	    	showToast(getResources().getString(R.string.toast_account_not_login));
	    } else {
	    	Intent intent = new Intent();
    		intent.setClass(getActivity(), AskQuestionActivity.class);
    		getActivity().startActivity(intent);
	    }
	}
	
	public void goMyQuestions(){
		if (!UserManager.sharedInstance().isLogin()) {
	    	showToast(getResources().getString(R.string.toast_account_not_login));
	    } else {
	    	Intent intent = new Intent();
    		intent.setClass(getActivity(), MyQuestionsActivity.class);
    		getActivity().startActivity(intent);
	    }
	}
	
	/**
	 * KEY_MODE is passed as false, so tapping a category in the chooser starts
	 * QuestionListActivity instead of returning a result here.
	 */
	public void goQueryDistrict(){
		Intent intent=new Intent(mContext,QuestionCategoryChooseActivity.class);
		intent.putExtra(QuestionCategoryChooseActivity.KEY_MODE, false);
		startActivity(intent);
	}
	
	/**
	 * Routes the three link clicks by comparing the clicked view's id with each link field's id; a
	 * view that matches none is ignored.
	 */
	ClickDelayer clickListener = new ClickDelayer(2000L) {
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
	
	/**
	 * Adapter for the question list, with both protocols fixed to type 1. ReplyListAdapter below
	 * differs only in type 2 and in which Question fields it binds.
	 */
	private class QuestionsListAdapter extends AutoListAdapter {
		private QuestionListProtocol mListProtocol = new QuestionListProtocol();
		private MoreQuestionListProtocol mMoreListProtocol = new MoreQuestionListProtocol();
		
		public QuestionsListAdapter(Context mContext, List<?> dataList) {
			super(mContext, dataList, LAYOUT_ID, TO);
			mListProtocol.setType(1);
			mMoreListProtocol.setType(1);
			setLoadingViewVisibility(-52);
		}

		@Override
		protected void bindData(int position, Object data, View[] views) {
			final Question question=(Question) data;
			
			//reply status icon
			views[1].setVisibility(View.GONE);
	
			TextView tvTitle = (TextView) views[2];
			tvTitle.setText(question.getQuestionTitle());

			// views[3] is the divider id from TO; hiding it with the icon means question rows show
			// neither.
			views[3].setVisibility(View.GONE);

			TextView tvFrom = (TextView) views[4];
			tvFrom.setText(question.getQuestionAskFromDetail());
			
			TextView tvContent = (TextView) views[5];
			tvContent.setText(question.getQuestionContent());

			TextView tvTime = (TextView) views[6];
			tvTime.setText(question.getUpdateTime());
			
			// The listener is set on views[0], so a tap anywhere on the row opens the detail
			// screen for this row's question.
			views[0].setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					goQuestionDetail(question);
				}
			});
		}

		@Override
		protected com.rn.autolistview.api.ListData loadingLongTime(int page, int lastPosition, Object lastObject) {
			// For tail paging, the last loaded Question tells the more-protocol where to continue.
			// When the list is empty, lastObject is null and the anchor is cleared.
			if(lastObject != null){
				mMoreListProtocol.setLastQuestion((Question) lastObject);
			}else{
				mMoreListProtocol.setLastQuestion(null);
			}
			
			return mMoreListProtocol.provide();
		}

		@Override
		protected com.rn.autolistview.api.ListData loadingLongTimeAtHead(int page, Object firstObject) {
			// Each head reload resets the update time and asks the list protocol again; page and
			// firstObject are not used.
			mListProtocol.setUpdateTime( "" );
			return mListProtocol.provide();
		}
	}
	
	private class ReplyListAdapter extends AutoListAdapter {
		private QuestionListProtocol mListProtocol = new QuestionListProtocol();
		private MoreQuestionListProtocol mMoreListProtocol = new MoreQuestionListProtocol();
		
		public ReplyListAdapter(Context mContext, List<?> dataList) {
			super(mContext, dataList, LAYOUT_ID, TO);
			mListProtocol.setType(2);
			mMoreListProtocol.setType(2);
			setLoadingViewVisibility(-52);
		}

		@Override
		protected void bindData(int position, Object data, View[] views) {
			final Question question=(Question) data;
			
			//reply status icon
			views[1].setVisibility(View.VISIBLE);
	
			TextView tvTitle = (TextView) views[2];
			tvTitle.setText(question.getQuestionTitle());

			// Reply rows show the icon and the divider, and bind the reply author, reply text and
			// reply time instead of the ask fields.
			views[3].setVisibility(View.VISIBLE);
			
			TextView tvFrom = (TextView) views[4];
			tvFrom.setText(question.getQuestionReplyDetail());
			
			TextView tvContent = (TextView) views[5];
			tvContent.setText(question.getReplyContent());

			TextView tvTime = (TextView) views[6];
			tvTime.setText(question.getReplyTime());
			
			views[0].setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					goQuestionDetail(question);
				}
			});
		}

		@Override
		protected com.rn.autolistview.api.ListData loadingLongTime(int page, int lastPosition, Object lastObject) {
			if(lastObject != null){
				mMoreListProtocol.setLastQuestion((Question) lastObject);
			}else{
				mMoreListProtocol.setLastQuestion(null);
			}
			
			return mMoreListProtocol.provide();
		}

		@Override
		protected com.rn.autolistview.api.ListData loadingLongTimeAtHead(int page, Object firstObject) {
			mListProtocol.setUpdateTime( "" );
			return mListProtocol.provide();
		}
	}
	
	/**
	 * Sends the whole Question as a Serializable extra, which QuestionDetailAcitivity reads back
	 * under KEY_QUESTION.
	 */
	protected void goQuestionDetail(Question question){
		Intent intent=new Intent(getActivity(),QuestionDetailAcitivity.class);
		intent.putExtra(QuestionDetailAcitivity.KEY_QUESTION, question);
		startActivity(intent);
	}
}
