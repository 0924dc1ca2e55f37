/*
 * Shows a list of question domains and hands the tapped one back to the calling screen as its
 * result. The list items come from QuestionDomainListProtocol through an auto-loading adapter.
 * mListView is assigned only in getCenterView, so that call must come before onCreate runs
 * setupUI, or setAdapter fails. A tap puts the chosen QuestionDomain in the result intent under
 * "QuestionDomain", sets result code 2 and closes the screen.
 */
package rmkj.app.dailyshanxi.left.gov;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.rn.autolistview.adapter.api.AutoListAdapter;
import com.rn.autolistview.api.ListData;

import java.util.ArrayList;
import java.util.List;

import rmkj.app.dailyshanxi.R;
import rmkj.app.dailyshanxi.TitleAppActivity;
import rmkj.app.dailyshanxi.data.model.QuestionDomain;
import rmkj.app.dailyshanxi.protocols.QuestionDomainListProtocol;

public class QuestionDomainChooseActivity extends TitleAppActivity {
	
	private final static String TAG = "QuestionDomainChooseActivity";
	/**
	 * Layout view ids for each row; bindData reads views[1] as the TextView for this id and
	 * views[0] as the whole row that receives the click.
	 */
	private final static int[] to = new int[]{
		R.id.tvName
	};
	private ListView mListView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.question_domain_choose);
		setupUI();
	}
	
	/**
	 * The adapter starts with an empty list and fills itself through loadingLongTime.
	 */
	private void setupUI() {
		hideRightBtn();
		QuestionDomainListAdapter adapter = new QuestionDomainListAdapter(this, 
				new ArrayList<Object>());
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
		mListView.setDividerHeight(0);
		mListView.setCacheColorHint(0);
		mListView.setFadingEdgeLength(0);
		return mListView;
	}
	
	private class QuestionDomainListAdapter extends AutoListAdapter {

		QuestionDomainListProtocol mProtocol = new QuestionDomainListProtocol();

		public QuestionDomainListAdapter(Context context,
				List<?> datalist) {
			super(context, datalist, R.layout.list_item_question_type, to);
			setLoadingViewVisibility(-52);
		}

		@Override
		protected void bindData(int position, Object data, View[] views) {
			final QuestionDomain item = (QuestionDomain) data;
			TextView name = (TextView) views[1];
			name.setText(item.getName());
			views[0].setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent data = new Intent();
					data.putExtra("QuestionDomain", item);
					// The caller must check for result code 2 and read the extra under this same
					// key, which matches QuestionListActivity.KEY_DOMAIN.
					QuestionDomainChooseActivity.this.setResult(2, data);
					QuestionDomainChooseActivity.this.finish();
				}
			});
		}

		@Override
		protected ListData loadingLongTime(int page, int lastPosition, Object lastObject) {
			// The page and last-item arguments are ignored, so every load returns whatever the
			// protocol provides in its current state.
			return mProtocol.provide();
		}
		
	}
}
