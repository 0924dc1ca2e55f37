/*
 * Shows one page of a paper list as a grid of at most six cells and drives each paper's download,
 * reading and deletion from that grid. Each cell's buttons depend on xiazaiArr, which getView
 * reads and the click handlers and DownloadReceiver rewrite. The current page number always comes
 * from PaperListActivity and is copied into pageIndex by getCount and by onReceive; getView then
 * uses it. Clicks start DownloadService or a reading activity, or delete files under sxrb on
 * external storage. Download broadcasts update the matching visible cell in place, without
 * rebinding the whole grid.
 */
package rmkj.app.dailyshanxi.main.paper.adapter;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.List;

import rmkj.app.dailyshanxi.R;
import rmkj.app.dailyshanxi.main.paper.activity.PaperListActivity;
import rmkj.app.dailyshanxi.main.paper.activity.ReadPaperActivity;
import rmkj.app.dailyshanxi.main.paper.activity.ReadPaperOfflineActivity;
import rmkj.app.dailyshanxi.main.paper.download.AsyncImageLoader;
import rmkj.app.dailyshanxi.main.paper.model.DownloadInfo;
import rmkj.app.dailyshanxi.main.paper.model.Paper;
import rmkj.app.dailyshanxi.main.paper.service.DownloadService;

public class PaperlistAdapter extends BaseAdapter{
	private LayoutInflater mInflater;
	private String[] listPicUrl;
	private String[] paperlistID;
	/**
	 * Per-paper state, indexed like paperlistID and listriqi: 0 shows the downloaded and delete
	 * buttons, 1 shows only the download button, and any other value (the receiver writes 2) shows
	 * the stop and delete buttons plus the progress bar.
	 */
	private int[] xiazaiArr;
	private String [] listriqi;
	/**
	 * Cached copy of the activity's page number; every absolute index is pageIndex*6+position.
	 */
	private int pageIndex;
	private AsyncImageLoader asyncImageLoader;
	private Context mContext;
	private GridView gridView;
	/**
	 * Rebound on every getView call, so these hold the last bound cell's views; the click handlers
	 * read the paper index from the clicked view's tag, not from these fields.
	 */
	private ImageButton xiazai_bt,yuedu_bt,yxz_bt,stop_bt,shanchu_bt;
	private ProgressBar downloadPro;
	private List<Paper> listpaper;
	private TextView riqitv;
	private WeakReference<PaperListActivity> weak;
	private PaperListActivity paperListActivity;
	public DownloadReceiver downloadReceiver;
	/**
	 * Looked up once per inflated cell and stored as the view's tag, so DownloadReceiver can reach
	 * a visible cell's buttons through gridView.getChildAt(...).getTag().
	 */
	static class ViewHolder{
		ImageView icon;
		ImageButton tingzhibt,xiazaibt,yixiazaibt,shanchubt;
		TextView riqi;
		ImageButton yuedubt;
		ProgressBar downloadPro;
	}
	public PaperlistAdapter(Context context, String[] paperlistID, String[] listPicUrl,String [] listriqi, int[] xiazaiArr,GridView gridView,List<Paper> listpaper) {
		mInflater = LayoutInflater.from(context);
		this.paperlistID=paperlistID;
		this.listPicUrl=listPicUrl;
		this.listriqi=listriqi;
		this.xiazaiArr=xiazaiArr;
		this.mContext=context;
		this.gridView=gridView;
		this.listpaper=listpaper;
		asyncImageLoader = new AsyncImageLoader();
		// The inflater's context must be a PaperListActivity, otherwise this cast throws
		// ClassCastException.
		weak = new WeakReference<PaperListActivity>((PaperListActivity) mInflater.getContext());
		paperListActivity = weak.get();
		
		// Registered on construction for the Download_RECEIVER action, so progress broadcasts
		// reach this adapter while it exists.
		downloadReceiver=new DownloadReceiver();
		IntentFilter filter2 = new IntentFilter();
		filter2.addAction("android.intent.action.Download_RECEIVER");
		mContext.registerReceiver(downloadReceiver, filter2);
	}
	int totalCount=0;
	@Override
	public int getCount() {
		// Refreshes pageIndex before getView runs, so the grid shows the activity's current page.
		pageIndex = paperListActivity.getPageIndex();
		System.out.println("-----"+listPicUrl.length);
		totalCount=listPicUrl.length;
		System.out.println("pageIndex="+pageIndex);
		// With 14 papers, page 0 and page 1 each give 6, and page 2 gives 14-12=2; a page past the
		// end gives a negative count.
		return (totalCount - (pageIndex*6)<6) ? (totalCount - (pageIndex*6)) : 6;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		System.out.println("getview");
		ViewHolder viewHolder;
		if(convertView==null){
			convertView=mInflater.inflate(R.layout.grid_item,null);
			viewHolder=new ViewHolder();
			viewHolder.tingzhibt=(ImageButton)convertView.findViewById(R.id.tzxzbt);
			
			viewHolder.xiazaibt=(ImageButton)convertView.findViewById(R.id.xiazaibt);
			viewHolder.yixiazaibt=(ImageButton)convertView.findViewById(R.id.yxzbt);
			viewHolder.shanchubt=(ImageButton)convertView.findViewById(R.id.shanchubt);
			viewHolder.downloadPro=(ProgressBar)convertView.findViewById(R.id.downloadprogressBar);
			convertView.setTag(viewHolder);
		}else{
			viewHolder=(ViewHolder)convertView.getTag();
		}
		ImageView imageView= (ImageView)convertView.findViewById(R.id.gwllbantu);
		imageView.setPadding(0,3,0,3); 
		// Turns the cell position into an index over the full arrays, e.g. page 1, position 2
		// gives 8.
		String imageUrl = listPicUrl[pageIndex*6+position];
		String imgtag=(pageIndex*6+position)+"";
		// A String tag lets the loader callback find this ImageView with findViewWithTag; a
		// recycled view gets a new tag, so a late image for an old index finds no view and is
		// dropped.
		imageView.setTag(imgtag);
		Drawable cachedImage = asyncImageLoader.loadDrawable(imageUrl,imgtag, new AsyncImageLoader.ImageCallback() {
			@Override
			public void imageLoaded(Drawable imageDrawable, String imageUrl, String imgtag) {
				ImageView imageViewByTag = (ImageView) gridView.findViewWithTag(imgtag);
				if (imageViewByTag != null) {
					imageViewByTag.setImageDrawable(imageDrawable);
				}
			}
		});
		
		imageView.setImageDrawable(cachedImage);
		xiazai_bt=(ImageButton)convertView.findViewById(R.id.xiazaibt);
		// The Integer tags carry the absolute index into the click handlers below.
		xiazai_bt.setTag(pageIndex*6+position);
		
		yuedu_bt=(ImageButton)convertView.findViewById(R.id.yuedubt);
		yuedu_bt.setTag(pageIndex*6+position);
		
		yxz_bt=(ImageButton)convertView.findViewById(R.id.yxzbt);
		yxz_bt.setTag(pageIndex*6+position);
		
		stop_bt=(ImageButton)convertView.findViewById(R.id.tzxzbt);
		stop_bt.setTag(pageIndex*6+position);
		
		downloadPro=(ProgressBar)convertView.findViewById(R.id.downloadprogressBar);
		shanchu_bt=(ImageButton)convertView.findViewById(R.id.shanchubt);
		shanchu_bt.setTag(pageIndex*6+position);
		//设置期数
		riqitv=(TextView)convertView.findViewById(R.id.paperText);
		riqitv.setText(listriqi[pageIndex*6+position]);
		
		
		//设置按钮显示
		if(xiazaiArr[pageIndex*6+position]==0){
			xiazai_bt.setVisibility(View.GONE);
			yxz_bt.setVisibility(View.VISIBLE);
			stop_bt.setVisibility(View.GONE);
			shanchu_bt.setVisibility(View.VISIBLE);
			downloadPro.setVisibility(View.GONE);
		}else{
			if(xiazaiArr[pageIndex*6+position]==1){
				yxz_bt.setVisibility(View.GONE);
				xiazai_bt.setVisibility(View.VISIBLE);
				stop_bt.setVisibility(View.GONE);
				shanchu_bt.setVisibility(View.GONE);
				downloadPro.setVisibility(View.GONE);
			}else{
				yxz_bt.setVisibility(View.GONE);
				xiazai_bt.setVisibility(View.GONE);
				stop_bt.setVisibility(View.VISIBLE);
				shanchu_bt.setVisibility(View.VISIBLE);
				downloadPro.setVisibility(View.VISIBLE);
			}
		}
	//下载点击事件
		xiazai_bt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Extras carry the paper id, its date and its absolute index; DownloadReceiver
				// later locates a cell by the list index found in DownloadInfo.
				final int id = (Integer) v.getTag();
				final String paperID = paperlistID[id]; 
				final String publishDate = listriqi[id];
				final Intent in=new Intent();
				in.putExtra("paperID", paperID);
				in.putExtra("publishDate", publishDate);
				in.putExtra("listindex", id);
				//判断是否已下载
				String SystemSDPATH = Environment.getExternalStorageDirectory().getAbsolutePath()+File.separator;
				// A paper counts as already downloaded when sxrb/<publishDate>.zip exists, and
				// then the user is asked before the service is started again.
				File f = new File( SystemSDPATH + "sxrb" +"/"+ publishDate +".zip");

				if(f.exists()){
					System.out.println("---"+f.getName());
					AlertDialog.Builder builder= new AlertDialog.Builder(mContext);
					builder.setMessage("已存在，是否重新下载?");

					builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							//开启下载
							in.setClass(mContext, DownloadService.class);
							mContext.startService(in);
						}
					});
					builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							System.out.println("否");
						}
					});
					AlertDialog d=builder.create();
					d.show();
				}else{
					in.setClass(mContext, DownloadService.class);
					mContext.startService(in);
				}
				
				
			}
		});
  
		//阅读点击事件
		yuedu_bt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
						
						Intent in=new Intent();
						int id = (Integer) v.getTag();
						String paperid = paperlistID[id];
						in.putExtra("paperID", paperid);
						// Any state other than 0 opens the online reader, passing the Paper whose
						// id matches; if ids repeat, the last match wins.
						if(xiazaiArr[id]!=0){
							for (int i = 0; i < listpaper.size(); i++) {
								if (listpaper.get(i).getId().equals(paperid)) {
									in.putExtra("paper", (Serializable)listpaper.get(i));
									
								}
							}
							in.setClass(mContext, ReadPaperActivity.class);
							mContext.startActivity(in);
							
						}else{
							  in.setClass(mContext, ReadPaperOfflineActivity.class);
							  // A listriqi value shaped yyyy-MM-dd becomes the int yyyyMMdd, which
							  // replaces the String paperID extra; a shorter string throws
							  // StringIndexOutOfBoundsException.
							  int paperofflineId=Integer.parseInt(listriqi[id].substring(0, 4)+listriqi[id].substring(5, 7)+listriqi[id].substring(8, 10));
							  in.putExtra("paperID", paperofflineId);
							  
							  mContext.startActivity(in);
						}
					}
		});
	  
		
		//点击删除已下载
		shanchu_bt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				final int id = (Integer) v.getTag();
				AlertDialog.Builder builder= new AlertDialog.Builder(mContext);
				builder.setMessage("是否删除下载？");
				builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						String paperDate= listriqi[id];
						String year=paperDate.substring(0, 4);
						String month=paperDate.substring(5, 7);
						String day=paperDate.substring(8, 10);
						// The same yyyyMMdd number names the unzipped folder and the notification
						// removed by deletePaper.
						int notifyid=Integer.parseInt(year+month+day);
						
						Boolean deleteflag = deletePaper(notifyid);
						if (deleteflag) {
							Toast.makeText(mContext, "删除成功", Toast.LENGTH_SHORT).show();
							//修改列表值并刷新
							xiazaiArr[id]=1;
							notifyDataSetChanged();
							
						}else{
							Toast.makeText(mContext, "删除失败", Toast.LENGTH_SHORT).show();
						}
					}
				});
				builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						System.out.println("否");
					}
				});
				AlertDialog d=builder.create();
				d.show();
			}
		});
		
		
		imageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent in = new Intent();
				// The image tag is the String index set above, so it has to be parsed back before
				// each array lookup.
				String id = (String)v.getTag();
				Bundle b=new Bundle();
				b.putString("paperID", paperlistID[Integer.parseInt(id)]);
				if(xiazaiArr[Integer.parseInt(id)]!=0){
					for (int i = 0; i < listpaper.size(); i++) {
						if (listpaper.get(i).getId().equals(paperlistID[Integer.parseInt(id)])) {
							in.putExtra("paper", (Serializable)listpaper.get(i));
						}
					}
					in.putExtras(b);
					in.setClass(mContext, ReadPaperActivity.class);
					mContext.startActivity(in);
				}else{
					in.setClass(mContext, ReadPaperOfflineActivity.class);
					int paperofflineId=Integer.parseInt(listriqi[Integer.parseInt(id)].substring(0, 4)+listriqi[Integer.parseInt(id)].substring(5, 7)+listriqi[Integer.parseInt(id)].substring(8, 10));
					in.putExtra("paperID",paperofflineId );
					mContext.startActivity(in);
				}
			}
		});
		
		return convertView;
	}
	//删除已下载的报纸
	private boolean deletePaper(int paperid) {
		// Removes every local trace of one paper, whose id is yyyyMMdd: the folder with that name,
		// the yyyy-MM-dd.zip file and a yyyy-MM-dd.zipr file. It returns true unless an exception
		// is caught, and the results of the File.delete calls are not checked.
		File file;
		String systemsdpath = Environment.getExternalStorageDirectory().getAbsolutePath();
		String targetDir = systemsdpath + File.separator + "sxrb" + "/";
		file=new File(targetDir + paperid);
		if(file.exists()){
			
			try {
				// Only files directly in the folder are deleted; if the path is not a directory,
				// listFiles returns null and the loop throws, which gives false.
				File[] ff=file.listFiles();
				for (File file2 : ff) {
					file2.delete();
				}
				file.delete();
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
		}
		// Fewer than eight digits make these substrings throw outside any try block.
		String paperDate=paperid+"";
		String year=paperDate.substring(0, 4);
		String month=paperDate.substring(4, 6);
		String day=paperDate.substring(6, 8);
		paperDate=year+"-"+month+"-"+day;
		file=new File(targetDir + paperDate + ".zip");
		if(file.exists())
		{
			try {
				file.delete();
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
		}
		// For a .zipr file, a stop broadcast carrying the same notifyid goes out first, and then
		// the notification with that id is cancelled.
		file=new File(targetDir + paperDate + ".zipr");
		if(file.exists())
		{
			try {	
				//中断下载
				Intent intenttoStop = new Intent();
				intenttoStop.putExtra("notifyid", paperid);
				intenttoStop.putExtra("sf", true);
				intenttoStop.setAction("stopdownload.paper.com");
				mContext.sendBroadcast(intenttoStop);
				try {
					file.delete();
				} catch (Exception e) {
					e.printStackTrace();
				}
				NotificationManager notificationManager = (NotificationManager)mContext.getSystemService(Context.NOTIFICATION_SERVICE); 
				notificationManager.cancel(paperid);
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
		}
        
		return true;
	}
	
    
    /**
     * Reacts to download broadcasts by updating xiazaiArr and, when the paper's cell is on the
     * current page, that cell's buttons and progress.
     */
    public class DownloadReceiver extends BroadcastReceiver {
    	
		private DownloadReceiver() {
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			// The page may have changed since the last getView call, so it is read again before
			// the relative index is computed.
			pageIndex = paperListActivity.getPageIndex();
			Bundle extras = intent.getExtras();
			if (extras == null) {
				return;
			}
			DownloadInfo downloadInfo = extras.getParcelable("downloadInfo");
			if (downloadInfo == null) {
				return;
			}
			final int progress =  downloadInfo.getProgress();
			int readFlag = downloadInfo.isReadFlag();
			downloadInfo.isDeleteFlag();
			final int notifyid= downloadInfo.getNotifyid();
			
			final int listIndex=downloadInfo.getListindex();
			// Broadcasts for an index outside the arrays are ignored.
			if (listIndex < 0 || listIndex >= xiazaiArr.length) {
				return;
			}
			// Converts back to a cell position on the current page, e.g. list index 8 on page 1
			// gives cell 2; other pages and missing children are skipped.
			int index=listIndex-pageIndex*6;
			if(index < 6 && index >= 0 && index < gridView.getChildCount()){
				//取出页上相对于的view
				View view = gridView.getChildAt(index);
				final ViewHolder holder =(ViewHolder) view.getTag();
				//判断是下载
				if(readFlag == 0){
					holder.tingzhibt.setVisibility(View.VISIBLE);
					holder.xiazaibt.setVisibility(View.GONE);
					holder.yixiazaibt.setVisibility(View.GONE);
					holder.shanchubt.setVisibility(View.VISIBLE);
					holder.downloadPro.setVisibility(View.VISIBLE);
					holder.downloadPro.setProgress(progress);
					xiazaiArr[listIndex]=2;
					
					
					// Only this receiver gives the stop button a listener; getView sets none. The
					// listener asks for the stop with the same stopdownload.paper.com action that
					// deletePaper uses.
					holder.tingzhibt.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							Intent intenttoStop = new Intent();
							intenttoStop.putExtra("notifyid", notifyid);
							intenttoStop.putExtra("sf", true);
							intenttoStop.setAction("stopdownload.paper.com");
							mContext.sendBroadcast(intenttoStop);
							holder.tingzhibt.setVisibility(View.GONE);
							holder.xiazaibt.setVisibility(View.VISIBLE);
							xiazaiArr[listIndex]=1;
						}
					});
					
					

					// Replaces the confirm-dialog delete handler set in getView, so a downloading
					// cell deletes without asking until getView binds it again.
					holder.shanchubt.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							
							Boolean deletepaper = deletePaper(notifyid);
							if (deletepaper) {
								Toast.makeText(mContext, "删除成功", Toast.LENGTH_SHORT).show();
								NotificationManager mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
						        mNotificationManager.cancel(notifyid);
								holder.tingzhibt.setVisibility(View.GONE);
								holder.xiazaibt.setVisibility(View.VISIBLE);
								holder.yixiazaibt.setVisibility(View.GONE);
								holder.shanchubt.setVisibility(View.GONE);
								holder.downloadPro.setVisibility(View.GONE);
								xiazaiArr[listIndex]=1;
								
							}else{
								Toast.makeText(mContext, "删除失败", Toast.LENGTH_SHORT).show();
							}
						}
					});
				//判断已下载
				}else{
					holder.tingzhibt.setVisibility(View.GONE);
					holder.xiazaibt.setVisibility(View.GONE);
					holder.yixiazaibt.setVisibility(View.VISIBLE);
					holder.shanchubt.setVisibility(View.VISIBLE);
					holder.downloadPro.setVisibility(View.GONE);
					xiazaiArr[listIndex]=0;
					// This delete handler likewise runs without a dialog and resets the cell to
					// the download-only state when it succeeds.
					holder.shanchubt.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							Boolean deletepaper = deletePaper(notifyid);
							if (deletepaper) {
								Toast.makeText(mContext, "删除成功", Toast.LENGTH_SHORT).show();
								NotificationManager mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
						        mNotificationManager.cancel(notifyid);
								holder.tingzhibt.setVisibility(View.GONE);
								holder.xiazaibt.setVisibility(View.VISIBLE);
								holder.yixiazaibt.setVisibility(View.GONE);
								holder.shanchubt.setVisibility(View.GONE);
								holder.downloadPro.setVisibility(View.GONE);
								xiazaiArr[listIndex]=1;
								
							}else{
								Toast.makeText(mContext, "删除失败", Toast.LENGTH_SHORT).show();
							}
						}
					});
				}
			
			}
			// Applied even when the cell is off screen, so a paper on another page still shows as
			// downloaded when its page is bound later.
			if(readFlag == 1){
				xiazaiArr[listIndex]=0;
            }
            
		}
    }
}
