/*
 * Fills a list with a paper's pages, one row per Page, showing its number as "第N版" and its name;
 * the rows come from the layout resource given to the constructor.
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
 * read paper 文字浏览的报纸导航adapter
 *
 */
public class TextPageNaviAdapter extends ArrayAdapter<Page> {

	private List<Page> pageList;
	private int pageNaviLayout;
	private Context mContext;
	
	public TextPageNaviAdapter(Context context, int resource, List<Page> objects) {
		super(context, resource, objects);
		System.out.println("======TextPageNaviAdapter====");
		this.mContext = context;
		// Keeps the same list the superclass was given, so getCount and getItem follow it.
		this.pageList = objects;
		this.pageNaviLayout = resource;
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
		// ArrayAdapter returns the position as the id.
		return super.getItemId(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		System.out.println("======getView====");
		Page page = this.getItem(position);
		
		LinearLayout pageItem;
		if (convertView == null) {
			// The resource is inflated into a new LinearLayout wrapper, and that wrapper is
			// returned, so recycled views can be cast back to LinearLayout.
			pageItem = new LinearLayout(mContext);
			String inflater = Context.LAYOUT_INFLATER_SERVICE;
			LayoutInflater vi;
			vi = (LayoutInflater) getContext().getSystemService(inflater);
			vi.inflate(this.pageNaviLayout, pageItem, true);
        } 
		else {
            pageItem = (LinearLayout) convertView;
        }
		
        TextView pageNoTV = (TextView) pageItem.findViewById(R.id.pageNo);
        pageNoTV.setText("第" + page.getNo() + "版");
        
        TextView pageNameTV = (TextView) pageItem.findViewById(R.id.pageName);
        pageNameTV.setText(page.getName());

        return pageItem;
	}
}
