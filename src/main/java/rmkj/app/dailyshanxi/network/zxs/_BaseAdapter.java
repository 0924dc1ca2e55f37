/*
 * Adapter base that loads images through the Universal Image Loader singleton and passes ListView
 * height fixing to the inherited _setPullLvHeight. Three of the four _loadImage overloads share
 * one lazily built DisplayImageOptions field, so the first of them to run sets the placeholders
 * for all later calls.
 */
package rmkj.app.dailyshanxi.network.zxs;

import android.content.Context;
import android.widget.ImageView;
import android.widget.ListView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import zsx.lib.base.app.Lib_BaseAdapter;

public abstract class _BaseAdapter<Bean> extends Lib_BaseAdapter<Bean> {
	/**
	 * Built on first use by whichever placeholder-free or placeholder overload runs first, then
	 * reused unchanged.
	 */
	private DisplayImageOptions options ;
	
	public _BaseAdapter(Context context) {
		super(context);
	}
	public _BaseAdapter(Context context, List<Bean> list) {
		super(context, list);
	}
	/**
	 * 设置ListView固定高度
	 * @param pull
	 */
	public void _setFixListViewHeight(ListView pull) {
		_setPullLvHeight(pull);

	}
	
	/**
	 * 图片缓存
	 * @param uri
	 * @param imageView
	 * @param options
	 */
	
	public void _loadImage(String uri, ImageView imageView,DisplayImageOptions options) {
		// Uses the caller's options and leaves the cached field untouched. Universal Image Loader
		// needs the singleton initialised with a configuration before displayImage is called.
		ImageLoader.getInstance().displayImage(uri, imageView,options);
	}
	/**
	 * 图片缓存
	 * @param uri
	 * @param imageView
	 */
	public void _loadImage(String uri, ImageView imageView) {
		// Builds memory- and disk-cached options with no placeholders, but only if no other
		// overload has built the field yet.
		if(options==null){
			options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
		}
		ImageLoader.getInstance().displayImage(uri,imageView, options);
	}
	/**
	 * 图片缓存
	 * @param uri
	 * @param imageView
	 * @param ResloadingId
	 */
	public void _loadImage(String uri, ImageView imageView,int ResloadingId) {
		// ResloadingId is applied only if this call builds the field. If the field already exists,
		// the cached options are reused and the id is ignored.
		if(options==null){
			options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
					.showImageOnLoading(ResloadingId)
					.showImageForEmptyUri(ResloadingId)
					.showImageOnLoading(ResloadingId)
					.build();
		}
		ImageLoader.getInstance().displayImage(uri,imageView, options);
	}
	/**
	 * 图片缓存
	 * @param uri
	 * @param imageView
	 * @param resLoadingId
	 * @param resEmptyId
	 * @param resFailId
	 */
	public void _loadImage(String uri, ImageView imageView, int resLoadingId,int resEmptyId,int resFailId) {
		// The loading, empty-uri and failure images take effect only when this call is the first
		// to build the shared options.
		if(options==null){
			options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
					.showImageOnLoading(resLoadingId).showImageForEmptyUri(resEmptyId).showImageOnFail(resFailId)
					.build();
		}
		ImageLoader.getInstance().displayImage(uri, imageView, options);
	}
}
