/*
 * List adapter for keyword search results, loading pages through a SearchNewsProtocol whose
 * keyword, start and end times are set by SearchActivity before loading. Each row shows the title
 * with every occurrence of the keyword highlighted and the update time, and tapping it opens the
 * article.
 */
package rmkj.app.dailyshanxi.search;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.rn.autolistview.adapter.api.AutoListAdapter;
import com.rn.autolistview.api.ListData;

import java.util.ArrayList;

import rmkj.app.dailyshanxi.R;
import rmkj.app.dailyshanxi.data.model.News;
import rmkj.app.dailyshanxi.left.news.NewsLauncher;

public class SearchNewsAdapter extends AutoListAdapter {
	private static int layoutId = R.layout.add_list_item_search;
	private static int[] chirldren = { R.id.tv_content, R.id.tv_time };
	private SearchNewsProtocol protocol = new SearchNewsProtocol();
	private String mKeyWord;

	public SearchNewsAdapter(Context context) {
		super(context, new ArrayList<Object>(), layoutId, chirldren);
	}

	public void setKeyword(String keyword) {
		this.mKeyWord = keyword;
		protocol.setKeyword(keyword);
	}

	public void setStartTime(String startTime) {
		protocol.setStartTime(startTime);
	}

	public void setEndTime(String endTime) {
		protocol.setEndTime(endTime);
	}

	@Override
	protected void bindData(int position, Object data, View[] views) {
		final News bean = (News) data;
		TextView contentTV = (TextView) views[1];
		if (!TextUtils.isEmpty(mKeyWord)) {
			// replace is literal and case-sensitive and wraps every occurrence, so keyword "A" in
			// title "A-B-A" yields two font spans; in this branch the whole title is parsed as
			// HTML, while the else branch shows it as plain text.
			contentTV.setText(Html.fromHtml(bean.getNewsTitle().replace(
					mKeyWord,
					"<font color=\'#275fa3\'>" + mKeyWord + "</font>")));
		} else {
			contentTV.setText(bean.getNewsTitle());
		}
		TextView timeTV = (TextView) views[2];
		timeTV.setText(bean.getNewsUpdateTime());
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
		// Both tail and head loads only set the page number on the shared protocol, so keyword and
		// time range must already be set on it before loading begins.
		protocol.setPage(page);
		return protocol.provide();
	}

	@Override
	protected ListData loadingLongTimeAtHead(int page, Object firstObject) {
		protocol.setPage(page);
		return protocol.provide();
	}
}
