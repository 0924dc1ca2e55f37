/*
 * Base activity holding the helpers its subclasses share: a toast wrapper, one progress dialog,
 * image display options and delayed-run helpers. onCreate builds the toast, the dialog and the
 * options, so the toast and waiting methods only work after it has run. onResume and onPause
 * forward to the analytics agent after the superclass call, and onDestroy closes the dialog before
 * the superclass teardown.
 */
package rmkj.app.dailyshanxi;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import com.alderel.UIUtils.MyToast;
import com.alderel.app.BaseActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.umeng.analytics.MobclickAgent;

import rmkj.app.dailyshanxi.util.NoPicImageLoader;

public class AppActivity extends BaseActivity
{
	private final static String TAG = "AppActivity";
	public final static String _EXTRA_Serializable = "Serializable";
	public final static String _EXTRA_String = "_EXTRA_String";
	public final static String _EXTRA_Title = "_EXTRA_Title";
	
	//图片缓存加载器
	protected NoPicImageLoader imageLoader = NoPicImageLoader.getInstance();
	/**
	 * Null until onCreate builds it with a placeholder for loading and for an empty URI, cached in
	 * memory and on disk.
	 */
	protected DisplayImageOptions options = null;
	
	protected MyToast mToast;
    
    //等待动画
    private ProgressDialog waitingDialog = null;
    
    @Override
    protected void onResume()
    {
    	super.onResume();
    	MobclickAgent.onResume(this);
    }
    
    @Override
    protected void onPause()
    {
    	super.onPause();
    	MobclickAgent.onPause(this);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
    	super.onCreate(savedInstanceState);
    	mToast = new MyToast(this);
    	waitingDialog = new ProgressDialog(this);
    	
    	options = new DisplayImageOptions.Builder()
    		.showImageOnLoading(R.drawable.default_icon_middle) //加载过程中显示图片
    		.showImageForEmptyUri(R.drawable.default_icon_middle) //url无效时显示图片
    		.cacheInMemory(true)  //是否把图片存到RAM
    		.cacheOnDisk(true) // 是否把图片存到磁盘
    		.considerExifParams(true)
    		.build();
    }
    
    @Override
    protected void onDestroy()
    {
    	waitingDialog.dismiss();
    	waitingDialog.cancel();
    	super.onDestroy();
    }
    
    public void showToast(String text)
    {
    	mToast.toastS(text);
    }

    /**
     * A new Handler binds to the calling thread's Looper, so call this from a thread that has one,
     * usually the UI thread; the runnable runs about 300 ms later.
     */
    public void doSomethingDelayShort(Runnable runnable)
    {
    	new Handler().postDelayed(runnable, 300); 
    }
    
    public void doSomethingDelayLong(Runnable runnable)
    {
    	new Handler().postDelayed(runnable, 3000); 
    }
    
    /**
     * Defers finish() by the short 300 ms delay instead of finishing at once.
     */
    protected void finishAsync()
    {
		Runnable finsih = new Runnable(){

			@Override
			public void run()
			{
            	finish();
			}
        	
        };
        
        doSomethingDelayShort(finsih);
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

	/**
	 * Writes into the view with id global_tv_title if the current layout has one; without it the
	 * call does nothing, since the superclass title is never set.
	 */
	@Override
	public void setTitle(CharSequence title) {
		TextView titleTV = (TextView)findViewById(R.id.global_tv_title);
		if(titleTV != null) {
			titleTV.setText(title);
		}
	}
}
