/*
 * Walks a tree of QuestionDepartment nodes one level per screen. Each instance lists the children
 * of the department it was started with, opens another instance for a child that has children of
 * its own, and returns a leaf. Request and result code 3 carry the chosen leaf back up the stack,
 * and each level forwards it to its own caller and finishes. For example, if the user picks root
 * child A and then its leaf A1, the A-level screen returns A1 to the root screen, which returns A1
 * to the original caller.
 */
package rmkj.app.dailyshanxi.main.gov;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.rn.autolistview.adapter.api.EfficientListAdapter;

import java.util.ArrayList;
import java.util.List;

import rmkj.app.dailyshanxi.R;
import rmkj.app.dailyshanxi.TitleAppActivity;
import rmkj.app.dailyshanxi.data.model.QuestionDepartment;

public class QuestionDepartmentChooseActivity extends TitleAppActivity {

	private static final String TAG = "QuestionDepartmentChooseActivity";
	public static final String KEY_DEPARTMENT="department_key";
	private QuestionDepartment currentDepartment;
	private ListView mListView;

	private static final int[] to = {R.id.tvName};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setTitle(R.string.question_deparment_choose);

		getIntentData();
		setupUI();
	}

	private void getIntentData(){
		Intent intent=getIntent();
		// With no extra, the department is null and the list shows no rows.
		currentDepartment=(QuestionDepartment) intent.getSerializableExtra(KEY_DEPARTMENT);
	}

	private void setupUI() {
		hideRightBtn();

		QuestionDomainListAdapter adapter;

		// An empty list is also used when the department has no children, so a screen started with
		// a leaf offers nothing to pick.
		if(currentDepartment != null && currentDepartment.hasChildren()){
			adapter = new QuestionDomainListAdapter(this, currentDepartment.getChildren());
		}else{
			adapter = new QuestionDomainListAdapter(this, new ArrayList());
		}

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
		mListView.setDivider(new ColorDrawable(getResources().getColor(R.color.dark_gray)));
		mListView.setCacheColorHint(Color.TRANSPARENT);
		mListView.setFadingEdgeLength(0);
		return mListView;	
	}

	private class QuestionDomainListAdapter extends EfficientListAdapter {
		public QuestionDomainListAdapter(Context context, List<?> datalist) {
			super(context, datalist, R.layout.list_item_question_type ,to );
		}

		@Override
		protected void bindData(int position, Object data, View[] views) {
			final QuestionDepartment item = (QuestionDepartment) data;

			TextView textView = (TextView) views[1];
			textView.setText(item.getName());

			views[0].setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if(item.hasChildren()){

						Intent intent = new Intent(QuestionDepartmentChooseActivity.this, QuestionDepartmentChooseActivity.class);
						intent.putExtra(KEY_DEPARTMENT, item);
						// Request code 3 must match the requestCode test in onActivityResult, or
						// the child's choice is never forwarded.
						startActivityForResult(intent, 3);
					}else{
						returnResult(item);
					}
				}
			}); 
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result 3 is forwarded. Backing out of a child level gives a different result code,
		// so this screen stays open for another choice.
		if(requestCode == 3 && resultCode == 3){
			QuestionDepartment department = (QuestionDepartment) data.getSerializableExtra(KEY_DEPARTMENT);

			returnResult(department);
		}
	}

	/**
	 * Sets result 3, the same code this class checks for, so a parent level of this activity
	 * forwards the department it receives.
	 */
	private void returnResult(QuestionDepartment department){
		Intent intent = new Intent();
		intent.putExtra(KEY_DEPARTMENT, department);
		setResult(3, intent);
		finish();
	}
}
