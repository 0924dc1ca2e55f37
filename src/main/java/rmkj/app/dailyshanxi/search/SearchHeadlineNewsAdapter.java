/*
 * List adapter for the headline news shown on the no-result screen of the search. Each row binds a
 * News title, and tapping the row opens that article through NewsLauncher; loading calls
 * SearchHeadlineNewsProtocol with no parameters.
 */
package rmkj.app.dailyshanxi.search;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.rn.autolistview.adapter.api.AutoListAdapter;
import com.rn.autolistview.api.ListData;

import java.util.ArrayList;

import rmkj.app.dailyshanxi.R;
import rmkj.app.dailyshanxi.data.model.News;
import rmkj.app.dailyshanxi.left.news.NewsLauncher;

public class SearchHeadlineNewsAdapter extends AutoListAdapter {

	private static int layoutId = R.layout.add_list_item_search_headline;
	private static int[] chirldren = { R.id.tv_content };
	private SearchHeadlineNewsProtocol protocol = new SearchHeadlineNewsProtocol();

	public SearchHeadlineNewsAdapter(Context context) {
		super(context, new ArrayList<Object>(), layoutId, chirldren);
		setLoadingViewVisibility(-52);
	}

	@Override
	protected void bindData(int position, Object data, View[] views) {
		final News bean = (News) data;
		// views[0] is used as the row for clicks, so the first id in chirldren is read from
		// views[1].
		TextView contentTV = (TextView) views[1];
		contentTV.setText(bean.getNewsTitle());
		views[0].setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NewsLauncher.showNewsDetail(v.getContext(), bean);
			}
		});

	}

	@Override
	protected ListData loadingLongTime(int page, int lastPosition,
			Object lastObject) {

		// The page and position arguments are ignored, so every load request fetches the same
		// headline list.
		return protocol.provide();
	}

}
