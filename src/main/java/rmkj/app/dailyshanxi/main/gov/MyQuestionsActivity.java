/*
 * Shows the signed-in user's own questions in three lists, one for each status value 0, 1 and 2,
 * and a radio group chooses which single list is visible. Each list has its own QuestionsAdapter,
 * whose AccountQuestionListProtocol carries the account, the status given through setType and the
 * page number passed by the tail loader. getCenterView builds everything, and it must wire the
 * adapters and the listener before it checks the first radio button, because that check drives
 * changeListType. Tapping a row opens QuestionDetailAcitivity.
 */
package rmkj.app.dailyshanxi.main.gov;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.rn.autolistview.adapter.api.AutoListAdapter;
import com.rn.autolistview.api.ListData;

import java.util.ArrayList;
import java.util.List;

import rmkj.app.dailyshanxi.R;
import rmkj.app.dailyshanxi.TitleAppActivity;
import rmkj.app.dailyshanxi.data.business.UserManager;
import rmkj.app.dailyshanxi.data.model.Question;
import rmkj.app.dailyshanxi.protocols.AccountQuestionListProtocol;

public class MyQuestionsActivity extends TitleAppActivity {

	private static final int LAYOUT_ID = R.layout.list_item_my_questions;
	/**
	 * bindData uses views[1] to views[3] in this order and puts the row click listener on
	 * views[0].
	 */
	private static final int[] TO = {R.id.tv_content, R.id.tv_state, R.id.tv_time};

	private RadioGroup mRadioGroup;

	private ListView mIngListView;
	private ListView mNoListView;
	private ListView mOkListView;

	private QuestionsAdapter mIngAdapter;
	private QuestionsAdapter mNoAdapter;
	private QuestionsAdapter mOkAdapter;

	/**
	 * Backing lists for status 0, 1 and 2, in that order, matching the setType calls in
	 * getCenterView.
	 */
	private ArrayList<Question> auditingList = new ArrayList<Question>();
	private ArrayList<Question> auditNoList = new ArrayList<Question>();
	private ArrayList<Question> auditOkList = new ArrayList<Question>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.my_ask);
		hideRightBtn();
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

		View contentView=LayoutInflater.from(this).inflate(R.layout.my_questions_layout, null);

		mIngListView = (ListView) contentView.findViewById(R.id.pull_listview_left);
		mNoListView = (ListView) contentView.findViewById(R.id.pull_listview_mid);
		mOkListView = (ListView) contentView.findViewById(R.id.pull_listview_right);

		mIngAdapter = new QuestionsAdapter(this, auditingList);
		// setType has to follow construction, because it is the only place this class puts a
		// status into the adapter's protocol.
		mIngAdapter.setType(0);
		mNoAdapter = new QuestionsAdapter(this, auditNoList);
		mNoAdapter.setType(1);
		mOkAdapter = new QuestionsAdapter(this, auditOkList);
		mOkAdapter.setType(2);
		
		
		mIngListView.setAdapter(mIngAdapter);
		mNoListView.setAdapter(mNoAdapter);
		mOkListView.setAdapter(mOkAdapter);
		

		mRadioGroup = (RadioGroup) contentView.findViewById(R.id.my_questions_layout_group);
		mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				changeListType(checkedId);
			}
		});

		// Checking the first button after the listener is attached fires changeListType, so only
		// the status-0 list starts out visible.
		mRadioGroup.check(R.id.rbtn_my_questions_layout_audit_ing);

		return contentView;	
	}
	
	/**
	 * Makes exactly one of the three lists visible; an unknown id leaves visibility unchanged.
	 */
	private void changeListType(int viewId){
		switch (viewId) {
		case R.id.rbtn_my_questions_layout_audit_ing:
			mIngListView.setVisibility(View.VISIBLE);
			mNoListView.setVisibility(View.GONE);
			mOkListView.setVisibility(View.GONE);
			break;
		case R.id.rbtn_my_questions_layout_audit_no:
			mIngListView.setVisibility(View.GONE);
			mNoListView.setVisibility(View.VISIBLE);
			mOkListView.setVisibility(View.GONE);
			break;
		case R.id.rbtn_my_questions_layout_audit_ok:
			mIngListView.setVisibility(View.GONE);
			mNoListView.setVisibility(View.GONE);
			mOkListView.setVisibility(View.VISIBLE);
			break;

		default:
			break;
		}
	}

	private class QuestionsAdapter extends AutoListAdapter {
		private AccountQuestionListProtocol mProtocol = new AccountQuestionListProtocol();
		private int mType;
		
		public QuestionsAdapter(Context context, List<?> datalist) {
			super(context, datalist, LAYOUT_ID, TO);
			// The account is read once, when the adapter is built. A user who signs in afterwards
			// still queries with the empty account until new adapters are created.
			mProtocol.setPage(0);
			if(UserManager.sharedInstance().isLogin()){
				mProtocol.setAccount(UserManager.sharedInstance().getCurrentUser().getAccount());
			}else{
				mProtocol.setAccount("");
			}
			setEmptyText("您暂无该类型提问");
			setLoadingViewVisibility(-52);
		}
		
		/**
		 * Stores the status in mType and copies it into the protocol used by every later load.
		 */
		public void setType(int type){
			mType = type;
			mProtocol.setStatus( mType );
		}
		
		@Override
		protected void bindData(int position, Object data, View[] views) {
			final Question question=(Question) data;
			
			TextView tvTitle = (TextView) views[1];
			tvTitle.setText(question.getQuestionTitle());
			
			TextView tvTitleState = (TextView) views[2];
			tvTitleState.setText(question.getQuestionStateString());
			// Only state 3 gets the blue badge; every other state value gets the gray one.
			if(question.getQuestionStateInt() == 3){
				views[2].setBackgroundResource(R.drawable.question_state_blue);
			}else{
				views[2].setBackgroundResource(R.drawable.question_state_gray);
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
			// The page number from the list control goes straight into the protocol; lastPosition
			// and lastObject are not used.
			mProtocol.setPage( page );
			
			return   mProtocol.provide();
		}				
	}
	
	protected void goQuestionDetail(Question question){
		Intent intent=new Intent(this,QuestionDetailAcitivity.class);
		intent.putExtra(QuestionDetailAcitivity.KEY_QUESTION, question);
		startActivity(intent);
	}
}
