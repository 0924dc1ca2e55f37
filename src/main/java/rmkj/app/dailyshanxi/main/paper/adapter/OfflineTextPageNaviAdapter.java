/*
 * Adapter for the offline page list. Each row shows the page number as 第N版 plus the page name,
 * built in a LinearLayout wrapper around the given layout and reused on recycle.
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
import rmkj.app.dailyshanxi.main.paper.model.Page;

/**
 * 版块导航，自定义适配器 离线
 * 
 * 
 */
public class OfflineTextPageNaviAdapter extends ArrayAdapter<Page> {
	/**
	 * This is the same list handed to the superclass; getCount, getItem and getView read it
	 * directly.
	 */
	private List<Page> pageList; // 版块的集合

	private int pageNaviLayout; // Id

	private Context mContext;

	public OfflineTextPageNaviAdapter(Context context, int textViewResourceId,
			List<Page> objects) {
		super(context, textViewResourceId, objects);
		this.mContext = context;
		this.pageList = objects;
		this.pageNaviLayout = textViewResourceId;
	}

	@Override
	public int getCount() {
		return pageList.size();
	}

	@Override
	public Page getItem(int position) {

		return pageList.get(position);
	}

	@Override
	public long getItemId(int position) {

		return super.getItemId(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Page page = pageList.get(position);

		LinearLayout pageItem = null;
		if (convertView == null) {
			pageItem = new LinearLayout(mContext);
			String inflater = Context.LAYOUT_INFLATER_SERVICE;
			LayoutInflater vi = (LayoutInflater) getContext()
					.getSystemService(inflater);
			// The inflated layout is attached inside the wrapper and must contain R.id.pageNo and
			// R.id.pageName.
			vi.inflate(pageNaviLayout, pageItem, true);
		} else {
			pageItem = (LinearLayout) convertView;

		}
		TextView pageNoTV = (TextView) pageItem.findViewById(R.id.pageNo);

		// Wraps the page number in 第…版, so page number 3 shows "第3版".
		pageNoTV.setText("第"+page.getNo()+"版");

		TextView pageNameTv = (TextView) pageItem.findViewById(R.id.pageName);
		pageNameTv.setText(page.getName());
		return pageItem;
	}

}
