/*
 * Shows the latest digital newspaper issue. On view creation it registers a receiver for the
 * "paperlast.paper.com" broadcast and starts PaperLastService, whose reply carries the Paper and
 * its first Page. The receiver prints the publish date and fetches the page thumbnail on a
 * background thread, and mHandler then shows it on the UI thread and enables reading and
 * downloading. Refresh hides the image and restarts the service to repeat that path. Reading opens
 * an offline reader when a folder for the issue date exists on external storage, otherwise an
 * online reader. Downloading hands the paper id and date to DownloadService.
 */
package rmkj.app.dailyshanxi.main.paper;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.File;
import java.text.SimpleDateFormat;

import rmkj.app.dailyshanxi.R;
import rmkj.app.dailyshanxi.main.paper.activity.PaperListActivity;
import rmkj.app.dailyshanxi.main.paper.activity.ReadPaperActivity;
import rmkj.app.dailyshanxi.main.paper.activity.ReadPaperOfflineActivity;
import rmkj.app.dailyshanxi.main.paper.download.HttpDownload;
import rmkj.app.dailyshanxi.main.paper.model.AnyResult;
import rmkj.app.dailyshanxi.main.paper.model.Page;
import rmkj.app.dailyshanxi.main.paper.model.Paper;
import rmkj.app.dailyshanxi.main.paper.service.DownloadService;
import rmkj.app.dailyshanxi.main.paper.service.PaperLastService;
import rmkj.app.dailyshanxi.main.paper.util.ExitDialog;
import rmkj.app.dailyshanxi.main.paper.util.myImageView;

public class DigitalPaperFragment extends Fragment  
    {  

	private TextView ziXunBtn,paperListBtn;
	private Context context=getActivity();
	
    private Intent paperGwllIntent,paperLastIntent,zipSizeIntent;
    private myImageView paperImgIv;
    private TextView publishDateTv;
	private ReadPaperOnClickListener readPaperOnClickListener;
	private PaperLastReceiver paperLastReceiver;
	/**
	 * paper and page are set by PaperLastReceiver and read by the click listeners. bitmapZxbz is
	 * written by the download thread and read by mHandler and onDestroy.
	 */
	private Paper paper;
	private Page page;
	private AnyResult anyResult;
	private String pageIndexUrl;
	private Bitmap bitmapZxbz;
	private ProgressBar loading;
	private ImageButton lieBiaoLayout;
	private ImageButton downloadTv;
	private ImageButton readtv;
	private ImageButton image_shuaxin;

	private String[] paperIds;

	/**
	 * Returns a fragment with an empty argument bundle. Because the instance is retained, the
	 * fragment object and so its fields survive the activity being recreated.
	 */
	public static DigitalPaperFragment build(int colorRes) {
		DigitalPaperFragment mFragment = new DigitalPaperFragment();
		Bundle args = new Bundle(); // 保存当前Fragment的状态
		mFragment.setArguments(args); // 将args保存到该Fragment中去
		mFragment.setRetainInstance(true); // Activity重建时保留该Fragment实例
		return mFragment;
	}

	  
    @Override  
    public void setUserVisibleHint(boolean isVisibleToUser)  
    {  
        super.setUserVisibleHint(isVisibleToUser);  
    }  
  
    @Override  
    public void onActivityCreated(Bundle savedInstanceState)  
    {  
        super.onActivityCreated(savedInstanceState);  
    }  
  
    @Override  
    public void onCreate(Bundle savedInstanceState) {  
        super.onCreate(savedInstanceState);  
    }  
  
  
    @Override  
    public View onCreateView(LayoutInflater inflater, ViewGroup container,  
            Bundle savedInstanceState)  
    {  
        View contextView;  
        contextView = inflater.inflate(R.layout.index, container, false);  
        
    	// 找到布局文件中相对应的控件  
        loading=(ProgressBar)contextView.findViewById(R.id.loading);	
        
        lieBiaoLayout = (ImageButton)contextView.findViewById(R.id.lbLayout);
        publishDateTv=(TextView)contextView.findViewById(R.id.publishDateTv); 
        downloadTv=(ImageButton)contextView.findViewById(R.id.downloadTv); 
    	paperImgIv = (myImageView) contextView.findViewById(R.id.paperImgIv);
    	image_shuaxin = (ImageButton) contextView.findViewById(R.id.paper_shuaxin);    
        readtv = (ImageButton)contextView.findViewById(R.id.readtv);
    	// Read, download and refresh stay disabled until a load attempt ends in the receiver or
    	// mHandler; only the paper list button works from the start.
    	readtv.setEnabled(false);
    	downloadTv.setEnabled(false);
    	lieBiaoLayout.setEnabled(true);
    	image_shuaxin.setEnabled(false);
		 //找到具体的文章按钮并且添加点击监听  
    	readtv.setEnabled(false);
    	downloadTv.setEnabled(false);

        lieBiaoLayout.setOnClickListener(new LieBiaoOnClickListener());      
        image_shuaxin.setOnClickListener(new ImageOnclickListener());
        readtv.setOnClickListener(new ReadPaperOnClickListener());	
        downloadTv.setOnClickListener(new DownloadOnClickListener());	     
    	// The receiver is registered before the service starts, so the service's reply has a
    	// listener when it is broadcast.
    	paperLastReceiver = new PaperLastReceiver();
		IntentFilter paperLastFilter = new IntentFilter();
		paperLastFilter.addAction("paperlast.paper.com");
		getActivity().registerReceiver(paperLastReceiver, paperLastFilter);
		paperLastIntent = new Intent();
	     paperLastIntent.setClass(getActivity(), PaperLastService.class);
	     getActivity().startService(paperLastIntent);  
    	return contextView;  
    }  

	
	//设置回退键的事件，
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first press of a held back key opens the exit dialog. The method returns false
		// in every case, so the caller sees the key as not consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			ExitDialog.dialog(getActivity());
		}
		return false;
	}
	


	public void onDestroy() {
		// Frees the thumbnail's pixel memory. Any exception, such as the field still being null
		// because no image was loaded, is caught so super.onDestroy still runs.
		try {
			bitmapZxbz.recycle();
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

	// onCreateView registers the receiver each time the view is built, so it is unregistered
	// with the view.
	public void onDestroyView() {
		getActivity().unregisterReceiver(paperLastReceiver);
		super.onDestroyView();
	}
	
	
    /**
     * 判断有没有下载，已下载返回0，未下载返回1
     */
    private int checkDownload(String date){
    	
    	// Tests for the directory <external storage>/sxrb/<date>. The read listener passes the
    	// date as yyyyMMdd. A plain file with that name counts as not downloaded.
    	String SDPATH =Environment.getExternalStorageDirectory().getAbsolutePath()
				+ File.separator;	
    	
		String paperPath = SDPATH + "sxrb" + File.separator;
		
		File paperFolder = new File(paperPath + date + "");
		if (!paperFolder.exists() || !paperFolder.isDirectory()) {
			return 1;
		}
		return 0;
    	
    }

	/**
	 * 下载事件，启动下载服务
	 */
	private class DownloadOnClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			String paperID = paper.getId();
			String publishDate = paper.getPublishDate().toString();
			// Declared final so the dialog's "是" callback can reuse the same intent and its
			// extras.
			final Intent intent = new Intent();
			intent.putExtra("paperID",paperID);
			intent.putExtra("publishDate",publishDate);
			
			String SystemSDPATH =Environment.getExternalStorageDirectory().getAbsolutePath()
					+ File.separator;	
			// The zip name uses the date's toString form, which differs from the yyyyMMdd folder
			// name that checkDownload looks for.
			File fileXing=new File(SystemSDPATH + "sxrb"+"/"+publishDate +".zip");
			
			// If the zip already exists, the user is asked before downloading again. Choosing "否"
			// only prints and starts no service.
			if(fileXing.exists()){
			
			    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());            
			    builder.setMessage("该文件已存在，是否重新下载?");            
			  
			    builder.setPositiveButton("是", new DialogInterface.OnClickListener() {                
			    	public void onClick(DialogInterface dialog, int which) {    
			    		intent.setClass(getActivity(), DownloadService.class);
						getActivity().startService(intent);	  
			    }            
			   });            
			   builder.setNegativeButton("否", new DialogInterface.OnClickListener() {                
				   public void onClick(DialogInterface dialog, int which) { 
					   System.out.println("否");
				   } 
				});              
			    AlertDialog dialog = builder.create();    
			    dialog.show();
			}else{
				intent.setClass(getActivity(), DownloadService.class);
				getActivity().startService(intent);	  
				
			}     
		}
		
	}	

	//图片加载事件
	class ImageOnclickListener implements OnClickListener {

	    public void onClick(View v) {
	    	// Puts the screen back into its loading state: the buttons are disabled and the image
	    	// and date are hidden until the new service reply and thumbnail arrive.
	    	image_shuaxin.setEnabled(false);
	    	readtv.setEnabled(false);
	    	downloadTv.setEnabled(false);
	    	lieBiaoLayout.setEnabled(true);
            loading.setVisibility(View.VISIBLE);
            paperImgIv.setVisibility(View.GONE);
            publishDateTv.setVisibility(View.GONE);
            
            Intent intent = new Intent();
            intent.setClass(getActivity(), PaperLastService.class);
            getActivity().startService(intent);
	        
	    }

	}

	
	// 点击报纸列表的事件
	class LieBiaoOnClickListener implements OnClickListener {
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.setClass(getActivity(), PaperListActivity.class);
			// 已打开的列表界面移到前台
			intent.addFlags(131072);
			getActivity().startActivity(intent);
		}
	}
	 
	
	private class PaperLastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			
			Bundle bundle = null;
			if (null != intent) {
				bundle = intent.getExtras();
			}
			if (null != bundle) {
				// Both later branches dereference paper, so the broadcast is expected to always
				// carry the "epaper_paper" extra.
				paper = (Paper) bundle.getSerializable("epaper_paper");
				if(paper.getId()!=null){
					
					// The date text must split into three hyphen-separated parts. For example, a
					// yyyy-MM-dd string becomes yyyy年MM月dd日.
					String[] publishDate = paper.getPublishDate().toString().split("-");
					publishDateTv
							.setText(publishDate[0] + "年" + publishDate[1] + "月"
									+ publishDate[2] + "日");
					
					page = (Page) bundle.getSerializable("epaper_page");
					if(page !=null && page.getId()!=null){
			        	// The thumbnail URL combines the paper id with the first page's thumbnail
			        	// file name.
			        	pageIndexUrl="http://epaper.example/do/paper/file?paperid="+
			                    paper.getId()+"&filename="+page.getPageThumbnail();
						// The network fetch runs off the UI thread. The bitmap is handed over
						// through the field, and the message itself carries no data.
						new Thread(new Runnable() {
							public void run() {
							bitmapZxbz = HttpDownload.getHttpBitmap(pageIndexUrl);
							mHandler.sendMessage(mHandler.obtainMessage());
							}
						}).start();						
					}
				}		
				// With no paper or no first page nothing is fetched, so the user can refresh again.
				if (paper.getId() == null || page == null || page.getId() == null) {
					loading.setVisibility(View.GONE);
					image_shuaxin.setEnabled(true);
				}
				// Once a paper has arrived, tapping the image does the same thing as the read
				// button.
				readPaperOnClickListener = new ReadPaperOnClickListener();
				paperImgIv.setOnClickListener(readPaperOnClickListener);	    

			}
			
		}

	}

	private class ReadPaperOnClickListener implements OnClickListener{
		@Override
		public void onClick(View v) {
			// Ignores taps that come before the receiver has delivered a paper with a publish
			// date.
			if (paper == null || paper.getPublishDate() == null) {
				return;
			}
			
			SimpleDateFormat format=new SimpleDateFormat("yyyyMMdd");
			Intent retintent = new Intent();
			// 如果报纸未下载
			if (checkDownload(format.format(paper.getPublishDate()))==1) {
				Bundle resBundle = new Bundle();
				resBundle.putString("paperID", paper.getId());
				resBundle.putSerializable("paper", paper);
				retintent.putExtras(resBundle);
			
				// 在线阅读
				retintent.setClass(getActivity(),
						ReadPaperActivity.class);
				getActivity().startActivity(retintent);
			} else {
				retintent.setClass(getActivity(),
						ReadPaperOfflineActivity.class);
				// The eight-digit yyyyMMdd string parses into an int. Its largest value, 99991231,
				// is below Integer.MAX_VALUE.
				int paperofflineId=Integer.parseInt(format
						.format(paper.getPublishDate()));
				retintent.putExtra("paperID", paperofflineId);
				getActivity().startActivity(retintent);
			}	
			
		}
		
	}


  /**
   * Built while the fragment is constructed on the main thread, so handleMessage runs on the UI
   * thread and can touch the views.
   */
  final Handler mHandler = new Handler() {
		
		@Override
		public void handleMessage(Message msg)  {
			super.handleMessage(msg); 
			// A failed download still ends the loading, so the user can refresh again.
			loading.setVisibility(View.GONE);
			image_shuaxin.setEnabled(true);
			// A null bitmap means the fetch failed. The image and date stay hidden and read and
			// download stay disabled, leaving only refresh.
			if(paperImgIv!=null&&bitmapZxbz!=null){		
				paperImgIv.setImageBitmap(bitmapZxbz);
				
				paperImgIv.setAdjustViewBounds(true);
				readtv.setEnabled(true);
				downloadTv.setEnabled(true);
				paperImgIv.setVisibility(View.VISIBLE);
				publishDateTv.setVisibility(View.VISIBLE);
				lieBiaoLayout.setEnabled(true);
			}		
		}

	};


   
}
