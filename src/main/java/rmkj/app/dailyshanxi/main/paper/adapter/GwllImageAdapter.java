/*
 * Grid adapter that pairs a picture URL array with a publish-date array by index, one cell each.
 * Each cell's image view is tagged with its position. AsyncImageLoader returns a cached drawable
 * at once when it has one, and otherwise calls back later. The callback then finds the cell again
 * through the grid by that tag. Both arrays must be at least as long as listPicUrl, since getCount
 * uses its length.
 */
package rmkj.app.dailyshanxi.main.paper.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import rmkj.app.dailyshanxi.R;
import rmkj.app.dailyshanxi.main.paper.download.AsyncImageLoader;
import rmkj.app.dailyshanxi.main.paper.download.AsyncImageLoader.ImageCallback;

public class GwllImageAdapter extends BaseAdapter {
	private TextView publlishDateTv;
	private Context mContext;
	private LayoutInflater mInflater;
	private String[] listPicUrl;
	private String[] listPublishDate;
	private GridView gwllGridView;
	private AsyncImageLoader asyncImageLoader;
	
	private String[] paperIds;

	/**
	 * paperIds is only stored and returned here; getView does not read it.
	 */
	public String[] getPaperIds() {
		return paperIds;
	}

	public void setPaperIds(String[] paperIds) {
		this.paperIds = paperIds;
	}

	/**
	 * Returns the date view of the cell built most recently, because getView reassigns the field
	 * on every call.
	 */
	public TextView getPubllishDateTv() {
		return publlishDateTv;
	}

	public String[] getListPublishDate() {
		return listPublishDate;
	}

	public GwllImageAdapter(Context mContext, 
			String[] listPicUrl,String[] listPublishDate,GridView gwllGridView) {
		mInflater = LayoutInflater.from(mContext);
		this.listPicUrl = listPicUrl;
		this.listPublishDate=listPublishDate;
		this.gwllGridView = gwllGridView;
		asyncImageLoader = new AsyncImageLoader();
	}

	@Override
	public int getCount() {
		return listPicUrl.length;
	}

	@Override
	public Object getItem(int position) {

		// Returns the position itself rather than a URL or date.
		return position;
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh cell is inflated on every call instead of reusing convertView, so each cell gets
		// its tag set anew.
		View view = mInflater.inflate(R.layout.gwll_grid_item, null);
		ImageView imageView = (ImageView) view.findViewById(R.id.gwll_itemimage);
		String imageUrl = listPicUrl[position];
		// The tag is the position as text; for example, cell 3 is tagged "3". If no view in the
		// grid still carries that tag when the image arrives, findViewWithTag returns null and the
		// image is not applied.
		String imgtag = position+"";
		imageView.setTag(imgtag);
		Drawable cachedImage = asyncImageLoader.loadDrawable(imageUrl,imgtag,
              new ImageCallback() {
          public void imageLoaded(Drawable imageDrawable, String imageUrl,String tag) {
        	  ImageView imageViewByTag = (ImageView) gwllGridView.findViewWithTag(tag);
              if (imageViewByTag != null) {
            	  imageViewByTag.setImageDrawable(imageDrawable); 
              }
          }
      });
		// If nothing is cached yet this may be null, and the cell stays empty until the callback
		// sets the image.
		imageView.setImageDrawable(cachedImage);
		publlishDateTv = (TextView) view.findViewById(R.id.chooseText);
		String string = listPublishDate[position];
		System.out.println("string="+string);
		publlishDateTv.setText(string);
		
		return view;
	}

}
