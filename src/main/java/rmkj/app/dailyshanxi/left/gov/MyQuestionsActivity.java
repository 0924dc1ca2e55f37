/*
 * Lists the logged-in user's questions in three tabs by review status: pending (0), rejected (1)
 * and approved (2). Each tab has its own ListView, backing list and adapter. Each adapter drives
 * an account-question protocol set with the user's account and the tab's status, and pages by page
 * number. The radio group shows exactly one list at a time, and tapping a row opens the question
 * detail screen.
 */
package rmkj.app.dailyshanxi.left.gov;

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

/**
 * 用户提问列表
 *
 */
public class MyQuestionsActivity extends TitleAppActivity {
	/**
	 * bindData reads these one index later: views[1] is the content, views[2] the state and
	 * views[3] the time, while views[0] takes the row click.
	 */
	private static final int[] TO = new int[] { R.id.tv_content, R.id.tv_state, R.id.tv_time };
	private static final int LAYOUT_ID = R.layout.list_item_my_questions;
	private RadioGroup mRadioGroup;
	private ListView mIngListView;
	private ListView mNoListView;
	private ListView mOkListView;
	private ArrayList<Question> auditingList = new ArrayList<Question>();
	private ArrayList<Question> auditNoList = new ArrayList<Question>();
	private ArrayList<Question> auditOkList = new ArrayList<Question>();
	private QuestionsAdapter mIngAdapter;
	private QuestionsAdapter mNoAdapter;
	private QuestionsAdapter mOkAdapter;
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
		LayoutInflater inflater = LayoutInflater.from(this);
		View containerView = inflater.inflate(R.layout.my_questions_layout, null);
		mIngListView = (ListView) containerView.findViewById(R.id.pull_listview_left);
		mNoListView = (ListView) containerView.findViewById(R.id.pull_listview_mid);
		mOkListView = (ListView) containerView.findViewById(R.id.pull_listview_right);

		// setType runs before each adapter is attached to its list, so the protocol already
		// carries the status filter.
		mIngAdapter = new QuestionsAdapter(MyQuestionsActivity.this, auditingList);
		mIngAdapter.setType(0);//待审核
		mNoAdapter = new QuestionsAdapter(MyQuestionsActivity.this, auditNoList);
		mNoAdapter.setType(1);//审核未通过
		mOkAdapter = new QuestionsAdapter(MyQuestionsActivity.this, auditOkList);
		mOkAdapter.setType(2);//审核通过
		mIngListView.setAdapter(mIngAdapter);
		mNoListView.setAdapter(mNoAdapter);
		mOkListView.setAdapter(mOkAdapter);
		mRadioGroup = (RadioGroup) containerView
				.findViewById(R.id.my_questions_layout_group);
		mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				changeListType(checkedId);
			}
		});

		// Checking the pending tab here fires changeListType, so the pending list is the one shown
		// first.
		mRadioGroup.check(R.id.rbtn_my_questions_layout_audit_ing);

		return containerView;

	}

	/**
	 * An unknown id leaves every list's visibility unchanged.
	 */
	private void changeListType(int checkedId) {
		switch (checkedId) {
			case R.id.rbtn_my_questions_layout_audit_ing: {
				mIngListView.setVisibility(View.VISIBLE);
				mNoListView.setVisibility(View.GONE);
				mOkListView.setVisibility(View.GONE);
				break;
			}
			case R.id.rbtn_my_questions_layout_audit_no: {
				mIngListView.setVisibility(View.GONE);
				mNoListView.setVisibility(View.VISIBLE);
				mOkListView.setVisibility(View.GONE);
				break;
			}
			case R.id.rbtn_my_questions_layout_audit_ok: {
				mIngListView.setVisibility(View.GONE);
				mNoListView.setVisibility(View.GONE);
				mOkListView.setVisibility(View.VISIBLE);
				break;
			}
			default:
				break;
		}
	}

	/**
	 * 问题列表Listview适配器
	 */
	private class QuestionsAdapter extends AutoListAdapter {

		private int mType;
		private AccountQuestionListProtocol mProtocol;

		/**
		 * The account is read once, at construction. Without a login the protocol gets an empty
		 * account string, and nothing here updates it after a later login.
		 */
		public QuestionsAdapter(Context context, List<?> datalist) {
			super(context, datalist, LAYOUT_ID, TO);
			mProtocol = new AccountQuestionListProtocol();
			mProtocol.setPage(0);
			if (UserManager.sharedInstance().isLogin()){
				mProtocol.setAccount(UserManager.sharedInstance().getCurrentUser().getAccount());
			}else {
				mProtocol.setAccount("");
			}
			setEmptyText("您暂无该类型提问");
			setLoadingViewVisibility(-52);
		}

		/**
		 * 当前列表的数据类型
		 * @param type
         */
		public void setType(int type){
			// Sets the protocol's status filter, which every later loadingLongTime request uses.
			mType = type;
			mProtocol.setStatus(type);
		}

		@Override
		protected void bindData(int position, Object data, View[] views) {
			final Question question = (Question) data;
			((TextView) views[1]).setText(question.getQuestionTitle());
			((TextView) views[2]).setText(question.getQuestionStateString());
			// State 3 gets the blue badge and every other state the gray one. Both branches set a
			// background, so a recycled row never keeps the colour of its old question.
			if (question.getQuestionStateInt() == 3){
				views[2].setBackgroundResource(R.drawable.question_state_blue);
			}else {
				views[2].setBackgroundResource(R.drawable.question_state_gray);
			}
			((TextView) views[3]).setText(question.getUpdateTime());

			views[0].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					goQuestionDetail(question);
				}
			});
		}

		@Override
		protected ListData loadingLongTime(int currentPage, int pageSize,
										   Object lastItem) {

			// Paging is by page number and lastItem is ignored; the constructor starts the
			// protocol at page 0.
			mProtocol.setPage(currentPage);
			return mProtocol.provide();

		}
	}

	protected void goQuestionDetail(Question question) {
		// Same detail hand-off as in GovFragment.
		Intent intent = new Intent(this,
				QuestionDetailAcitivity.class);
		intent.putExtra(QuestionDetailAcitivity.KEY_QUESTION, question);
		startActivity(intent);
	}

}
