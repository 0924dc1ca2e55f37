/*
 * Walks a tree of departments one level per activity instance and returns the chosen leaf to
 * whoever started the first level. Tapping a department that has children starts a new instance
 * for that subtree with request code 3. Tapping a leaf finishes with result code 3 and the
 * department under KEY_DEPARTMENT. Each parent passes a child's result on the same way, so the
 * whole chain unwinds back to the original caller.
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

import com.rn.autolistview.adapter.api.EfficientListAdapter;

import java.util.ArrayList;
import java.util.List;

import rmkj.app.dailyshanxi.R;
import rmkj.app.dailyshanxi.TitleAppActivity;
import rmkj.app.dailyshanxi.data.model.QuestionDepartment;

public class QuestionDepartmentChooseActivity extends TitleAppActivity {
	private static final String TAG = "QuestionDepartmentChooseActivity";
	public static final String KEY_DEPARTMENT = "department_key";
	private QuestionDepartment currentDepartment;
	private ListView mListView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.question_deparment_choose);
		getIntentData();
		setupUI();
	}

	private void getIntentData() {
		Intent intent = getIntent();
		// This is null when no department was passed; setupUI then shows an empty list.
		currentDepartment = (QuestionDepartment) intent.getSerializableExtra(KEY_DEPARTMENT);
	}

	private void setupUI() {
		hideRightBtn();
		QuestionDomainListAdapter adapter;
		// No department, or one without children, gives an empty list; this adapter holds a fixed
		// list and does no loading.
		if (currentDepartment != null && currentDepartment.hasChildren()) {
			adapter = new QuestionDomainListAdapter(this, currentDepartment.getChildren());
		}else {
			adapter = new QuestionDomainListAdapter(this, new ArrayList<QuestionDepartment>());
		}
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
		Drawable divider = new ColorDrawable(getResources().getColor(R.color.dark_gray));
		mListView.setDivider(divider);
		mListView.setCacheColorHint(0);
		mListView.setFadingEdgeLength(0);
		return mListView;
	}

	private class QuestionDomainListAdapter extends EfficientListAdapter {
		public QuestionDomainListAdapter(Context context,
										 List<?> datalist) {
			super(context, datalist, R.layout.list_item_question_type, to);
		}

		@Override
		protected void bindData(int position, Object data, View[] view) {
			final QuestionDepartment item = (QuestionDepartment) data;
			TextView displayView = (TextView) view[1];
			displayView.setText(item.getName());
			View rootView = view[0];
			rootView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (item.hasChildren()) {
						Intent data = new Intent(QuestionDepartmentChooseActivity.this, QuestionDepartmentChooseActivity.class);
						data.putExtra(KEY_DEPARTMENT, item);
						startActivityForResult(data, 3);
					}else {
						returnResult(item);
					}
				}
			});
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a child level's result code 3 is passed on; if the child ends any other way, such
		// as by back, this level stays open for another choice.
		if (requestCode == 3) {
			if (resultCode == 3) {
				QuestionDepartment selectDepartment = (QuestionDepartment) data.getSerializableExtra(KEY_DEPARTMENT);
				returnResult(selectDepartment);
			}
		}
	}

	private void returnResult(QuestionDepartment selectDepartment) {
		Intent data = new Intent();
		data.putExtra(KEY_DEPARTMENT, selectDepartment);
		// Result code 3 is the value the parent level's onActivityResult checks for.
		setResult(3, data);
		finish();
	}
}
