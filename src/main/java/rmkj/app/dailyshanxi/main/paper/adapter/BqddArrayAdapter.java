/*
 * Lists articles, showing each title next to its zero-based row position. Rows are a LinearLayout
 * wrapper around the given layout and are reused when the list recycles one.
 */
package rmkj.app.dailyshanxi.main.paper.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import rmkj.app.dailyshanxi.R;
import rmkj.app.dailyshanxi.main.paper.model.Article;

public class BqddArrayAdapter extends ArrayAdapter<Article> {

	private Context mContext;
	private int bqddId;
	/**
	 * getCount and getItem read this list directly, so it must not be null.
	 */
	private List<Article> listArticle;

	public BqddArrayAdapter(Context context, int textViewResourceId,
			List<Article> Articles) {

		super(context, textViewResourceId, Articles);
		mContext = context;
		bqddId = textViewResourceId;
		listArticle = Articles;
	}

	@Override
	public int getCount() {
		return listArticle.size();
	}

	@Override
	public Article getItem(int position) {
		return listArticle.get(position);
	}

	@Override
	public long getItemId(int position) {
		return super.getItemId(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		Article article = getItem(position);
		LinearLayout articleItem = null;
		if (convertView == null) {
			articleItem = new LinearLayout(mContext);
			String inflater = Context.LAYOUT_INFLATER_SERVICE;
			LayoutInflater vi = (LayoutInflater) getContext()
					.getSystemService(inflater);
			// The layout is inflated into the wrapper; it must contain both R.id.titleTv and
			// R.id.titleTvId.
			vi.inflate(bqddId, articleItem, true);
		} else {
			articleItem = (LinearLayout) convertView;
		}
		TextView titleArtTV = (TextView) articleItem.findViewById(R.id.titleTv);
		TextView titleArtIdTV = (TextView) articleItem.findViewById(R.id.titleTvId);

		titleArtTV.setText(article.getTitle());		
		// Shows the row position, not an article field; the first row shows "0".
		titleArtIdTV.setText(""+position);

		return articleItem;
	}

}
