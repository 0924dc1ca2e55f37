/*
 * Shows one article title per row. Each row is a new LinearLayout wrapper around the given layout,
 * or a recycled row reused as is.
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

public class ArticleNaviAdapter extends ArrayAdapter<Article> {

	/**
	 * This is the same list passed to the superclass; getCount and getItem read it directly, so it
	 * must not be null.
	 */
	private List<Article> articleList; // 文章列表

	private int articleNaviLayout;

	private Context context; // 上下文

	public ArticleNaviAdapter(Context context, int resources,
			List<Article> articleList) {
		super(context, resources, articleList);
		this.context = context;
		this.articleNaviLayout = resources;
		this.articleList = articleList;
	}

	@Override
	public int getCount() {
		return articleList.size();
	}

	@Override
	public Article getItem(int position) {
		return articleList.get(position);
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
			articleItem = new LinearLayout(context);
			String inflater = Context.LAYOUT_INFLATER_SERVICE;
			LayoutInflater vi = (LayoutInflater) getContext()
					.getSystemService(inflater);
			// attachToRoot true places the inflated layout inside the wrapper, so the wrapper is
			// the row. The layout must contain R.id.articleTitle.
			vi.inflate(articleNaviLayout, articleItem, true);
		} else {
			// Recycled rows are assumed to be wrappers built by this method; any other view type
			// throws ClassCastException.
			articleItem = (LinearLayout) convertView;
		}

		TextView textView = (TextView) articleItem
				.findViewById(R.id.articleTitle);

		textView.setText(article.getTitle());
		return articleItem;
	}

}
