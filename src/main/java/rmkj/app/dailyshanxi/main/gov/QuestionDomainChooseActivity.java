/*
 * Shows a list of question domains and returns the one the user taps to the calling activity. The
 * title base class supplies the list view through getCenterView, and setupUI attaches an adapter
 * that starts from an empty list. The adapter fills rows from
 * QuestionDomainListProtocol.provide(). Tapping a row puts the QuestionDomain into the result
 * intent under "QuestionDomain", sets result code 2 and finishes the screen.
 */
package rmkj.app.dailyshanxi.main.gov;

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

public class QuestionDomainChooseActivity extends TitleAppActivity
{
	private static final String TAG="QuestionDomainChooseActivity";
	private ListView mListView;
	/**
	 * Row view ids bound by the adapter: views[1] in bindData is the view for the first id here,
	 * while views[0] is the whole row that takes the click.
	 */
	private static final int to[]=
	{ R.id.tvName};
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{

		super.onCreate(savedInstanceState);
		setTitle(R.string.question_domain_choose);
		setupUI();
	}

	/**
	 * mListView must already be set by getCenterView, otherwise setAdapter throws a
	 * NullPointerException.
	 */
	private void setupUI()
	{
		hideRightBtn();
		QuestionDomainListAdapter adapter=new QuestionDomainListAdapter(this, new ArrayList<QuestionDomain>());
		mListView.setAdapter(adapter);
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

	private class QuestionDomainListAdapter extends AutoListAdapter
	{
		QuestionDomainListProtocol mProtocol=new QuestionDomainListProtocol();

		public QuestionDomainListAdapter(Context context, List<?> datalist)
		{

			super(context, datalist, R.layout.list_item_question_type, to);
			setLoadingViewVisibility(-52);
		}

		@Override
		protected void bindData(int position, Object data, View views[])
		{

			// Rows hold QuestionDomain objects as supplied by the protocol; any other type here
			// throws ClassCastException.
			final QuestionDomain item=(QuestionDomain)data;
			final TextView name=(TextView)views[1];

			name.setText(item.getName());
			views[0].setOnClickListener(new View.OnClickListener()
			{

				public void onClick(View arg0)
				{

					Intent intent=new Intent();
					intent.putExtra("QuestionDomain", item);

					QuestionDomainChooseActivity.this.setResult(2, intent);
					QuestionDomainChooseActivity.this.finish();
				}
			});
		}

		/**
		 * Ignores the page and last item and asks the protocol afresh on every load.
		 */
		@Override
		protected ListData loadingLongTime(int page, int lastPosition, Object lastObject)
		{

			return mProtocol.provide();
		}

	}

}
