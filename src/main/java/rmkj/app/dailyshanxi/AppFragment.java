/*
 * Base fragment mirroring the activity base: a toast wrapper, one progress dialog and image
 * display options with a placeholder and memory and disk caching. All three are built in
 * onActivityCreated from the host activity, so showToast and the waiting methods only work after
 * that callback has run.
 */
package rmkj.app.dailyshanxi;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.alderel.UIUtils.MyToast;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import rmkj.app.dailyshanxi.util.NoPicImageLoader;

public class AppFragment extends Fragment
{
	//图片缓存加载器
	protected NoPicImageLoader imageLoader = NoPicImageLoader.getInstance();
	
	protected MyToast mToast;
	protected DisplayImageOptions options = null;
	//等待动画
	private ProgressDialog waitingDialog = null;

	private static final String TAG = "AppFragment";
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
    	mToast = new MyToast(this.getActivity());
		waitingDialog = new ProgressDialog(this.getActivity());
    	options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.default_icon_middle) //加载过程中显示图片
			.showImageForEmptyUri(R.drawable.default_icon_middle) //url无效时显示图片
			.cacheInMemory(true)  //是否把图片存到RAM
			.cacheOnDisk(true) // 是否把图片存到磁盘
			.considerExifParams(true)
			.build();
	}

	public void showToast(String text)
	{
		mToast.toastS(text);
	}
	
	/**
	 * Does nothing here; subclasses can override it.
	 */
	public void onPicModeChanged() {
		
	}
	
    public void showWaiting(String text)
    {
    	waitingDialog.setMessage(text);
    	waitingDialog.show();
    }
    
    public void showWaiting()
    {
    	waitingDialog.show();
    }
    
    public void hideWaiting()
    {
    	waitingDialog.dismiss();
    	waitingDialog.hide();
    }
}
