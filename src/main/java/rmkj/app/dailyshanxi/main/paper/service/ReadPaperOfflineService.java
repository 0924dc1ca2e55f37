/*
 * Unpacks a downloaded newspaper archive for one issue on external storage and reports its pages
 * to the app by broadcast. onStartCommand stores the issue id in a field and posts one message to
 * a handler on a new background thread. MyHandler.handleMessage builds the archive and folder
 * paths from that id and runs Unzip when the folder is absent. It then parses the first XML file
 * it finds into the pages field. It ends with either a success broadcast carrying the pages and
 * the first page image path, or a toast plus a failure broadcast; both use action
 * readpaperoffline.paper.com and are limited to this package.
 */
package rmkj.app.dailyshanxi.main.paper.service;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import rmkj.app.dailyshanxi.main.paper.model.Page;
import rmkj.app.dailyshanxi.main.paper.model.Pages;
import rmkj.app.dailyshanxi.main.paper.util.MyToast;
import rmkj.app.dailyshanxi.main.paper.util.PagesDomParser;

public class ReadPaperOfflineService extends Service{
	/**
	 * Issue id from the start intent, read later on the handler thread, which treats its decimal
	 * form as eight date digits.
	 */
	private int paperIDOffline;
	/**
	 * Page list built by the handler; this object is broadcast under the extra pages.
	 */
	private Pages pages;
	/**
	 * The first directory entry whose name contains .xml, set just before it is parsed.
	 */
	private File filexml;
	
	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}
	@Override
	public void onCreate() {
		super.onCreate();
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		
		if (intent != null) {
			 // handleMessage needs an id with at least eight digits; the default 0 from a missing
			 // extra is too short for its substring calls.
			 paperIDOffline = intent.getIntExtra("paperIDOffline", 0);
			 System.out.println("onstartcommand:"+paperIDOffline);
			// Each start creates a new HandlerThread, which quits once its message is handled.
			HandlerThread handlerThread=	new HandlerThread("handler_thread");
			handlerThread.start();
			 MyHandler myHandler=new MyHandler(handlerThread.getLooper());
			android.os.Message msg = myHandler.obtainMessage();
			msg.sendToTarget();
			
			// stopSelf runs as soon as the message is queued; the unzip and parse still run
			// afterwards on the handler thread.
			this.stopSelf();
		 }
		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * Extracts every entry of zipFile under targetDir, which must end with a separator because
	 * entry names are appended to it directly. It returns true only when all entries were written.
	 * It returns false on the first entry that would resolve outside targetDir, or on any
	 * exception, and files already written stay in place. Example: an entry named ../x
	 * canonicalises to the parent of targetDir and fails the prefix check.
	 */
	private boolean Unzip( String zipFile, String targetDir){
		int BUFFER  = 4096; //这里缓冲区我们使用4KB，  
		String strEntry; //保存每个zip的条目名称  

		try {  
		    BufferedOutputStream dest = null; //缓冲输出流  
		    FileInputStream fis = new FileInputStream(zipFile);  
		    ZipInputStream zis = new ZipInputStream(  
		                            new BufferedInputStream(fis));  
		    ZipEntry entry; //每个zip条目的实例  

		while ((entry = zis.getNextEntry()) != null) {  
		    try
		    { 
		        int count;  
		        byte data[] = new byte[BUFFER];  
		        strEntry = entry.getName();  

		        File entryFile = new File(targetDir + strEntry);  
		        // 拒绝解压到目标目录之外的条目
		        if (!entryFile.getCanonicalPath().startsWith(
		                new File(targetDir).getCanonicalPath() + File.separator)) {
		            return false;
		        }
		        // Directory entries are created as directories; other entries get their parent
		        // directory created before writing.
		        if (entry.isDirectory()) {
		            entryFile.mkdirs();
		            continue;
		        }
		        File entryDir = new File(entryFile.getParent());  
		        if (!entryDir.exists())
		        {  
		            entryDir.mkdirs();  
		        }  

		        FileOutputStream fos = new FileOutputStream(entryFile);  
		        dest = new BufferedOutputStream(fos, BUFFER);  
		        // Copies the current entry in chunks of at most BUFFER bytes until read returns -1
		        // at the entry's end.
		        while ((count = zis.read(data, 0, BUFFER))  
		                != -1) {  
		            dest.write(data, 0, count);  
		        }  
		        dest.flush();  
		        dest.close();  
		    } 
		  
		    catch(Exception ex)
		    {  
		        ex.printStackTrace();  
		        return false;  
		    }  
		}  

		    zis.close();  
		} catch(Exception cwj)  
		{  
		    cwj.printStackTrace();  
		    return false;  
		}  

		return true;  
		}
	/**
	 * Runs the whole unpack and parse on the looper it is given; onStartCommand passes the
	 * HandlerThread's looper, so this work stays off the main thread.
	 */
	class MyHandler extends Handler{

		public MyHandler() {
		}

		public MyHandler(Looper looper) {
			super(looper);
		}
		
		@Override
		public void handleMessage(android.os.Message msg) {
			 // This start's thread ends once this message is handled.
			 getLooper().quit();
			 // Splits the id's decimal digits into year, month and day; for example 12345678 gives
			 // 1234, 56 and 78, and then the string 1234-56-78.
			 String paperDate= paperIDOffline+"";
			 String year=paperDate.substring(0, 4);
			 String month=paperDate.substring(4, 6);
			 String day=paperDate.substring(6, 8);
			 System.out.println("paperDate---------------"+paperDate);
			 paperDate=year+"-"+month+"-"+day;
	      //打开文件
	      String sdPath = Environment.getExternalStorageDirectory().getAbsolutePath();
	      // The unpacked folder is sxrb/<id>/ under external storage, while the archive is named
	      // by the dashed date, so for 12345678 the handler reads sxrb/1234-56-78.zip and fills
	      // sxrb/12345678/.
	      String targetDir = sdPath+File.separator+"sxrb"+"/"+paperIDOffline+"/";
	      String zipFile = sdPath+File.separator+"sxrb"+"/"+paperDate+".zip";
	      boolean haveFold=false;
	      File fileTureTry=new File(targetDir);
	      // An existing folder counts as already unpacked; extraction goes to a temporary folder
	      // that is renamed to the target only once it has completed.
	      if(!fileTureTry.exists()){
	      String tmpDir = sdPath+File.separator+"sxrb"+"/"+paperIDOffline+".tmp/";
	      // haveFold is true only when the unzip succeeded and the .tmp folder was renamed to the
	      // target; the && skips the rename after a failed unzip.
	      haveFold  = Unzip(zipFile,tmpDir) && new File(tmpDir).renameTo(fileTureTry);
	      fileTureTry=new File(targetDir);
	      }else{
	    	  haveFold=true;
	      }
	      if (haveFold) {
	    	  pages =  new Pages();
			    // Only the first file whose name contains .xml is parsed; the loop breaks after it
			    // whether or not parsing succeeded, and a parse error is only printed.
			    File[] files =fileTureTry.listFiles();
				for (int i = 0; i < files.length; i++) {
					if (files[i].getName().contains(".xml")) {
						//xml文件
						filexml=files[i];
						   //读取文件
						InputStream ins=null;
						try {
							ins = new FileInputStream(filexml);
							try {			
								// doDom receives the current list of the new Pages object, and its
								// return value replaces that list.
								pages.set_pageList(PagesDomParser.doDom(pages.get_pageList(),ins));
								System.out.println("luguo------------------------");
							} catch (Exception e) {
								e.printStackTrace();
							}
						} catch (FileNotFoundException e1) {
							e1.printStackTrace();
						}
						break;
					}
				}
				
				// Missing XML or a failed parse leaves the page list null or empty; the user gets a toast
				// and a broadcast with extra "fail".
				if (pages==null||pages.get_pageList()==null||pages.get_pageList().isEmpty()) {
					// The toast and broadcast are posted to the main looper because this handler
					// runs on the background thread.
					Handler mainHandler = new Handler(Looper.getMainLooper());
					mainHandler.post(new Runnable() {
						
						@Override
						public void run() {
							MyToast.showToast(getApplicationContext(), "下载文件缺失，请重新下载！", Toast.LENGTH_LONG);
							Intent intentToactivity=new Intent();
							intentToactivity.putExtra("fail", "fail");
							intentToactivity.setAction("readpaperoffline.paper.com");
							intentToactivity.setPackage(getPackageName());
							sendBroadcast(intentToactivity);
						}
					});
					
					return;
				}
				// The first page image path is built by appending the parsed name to targetDir.
				String path=targetDir+pages.get_pageList().get(0).getPageImage();
				File file = new File(path);
				Log.w("DigtalPaper", file.getAbsolutePath());
				FileInputStream inputStream = null;
				try {
					inputStream = new FileInputStream(file);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}

	            try
	            {

	               Intent intentToactivity=new Intent();
	               intentToactivity.setAction("readpaperoffline.paper.com");
	               intentToactivity.setPackage(getPackageName());

	               Bundle bundle=new Bundle();  
	               // The receiver gets the parsed Pages object and, under bitmapstr, the first
	               // page image path built from targetDir and the parsed image name.
	               bundle.putSerializable("pages", pages);
	               bundle.putString("bitmapstr", targetDir+pages.get_pageList().get(0).getPageImage());
	               intentToactivity.putExtras(bundle);
	               sendBroadcast(intentToactivity);

	            }catch (Exception e)
	            {
	                    e.printStackTrace();
	            }

	         }
	         else
	         {
	        	 
	        	 // Reached when the folder was absent and the unzip or the rename failed; it gives
	        	 // the same toast and fail broadcast as an empty page list.
	        	 Handler mainHandler = new Handler(Looper.getMainLooper());
					mainHandler.post(new Runnable() {
							
							@Override
							public void run() {
								MyToast.showToast(getApplicationContext(), "下载文件缺失，请重新下载！", Toast.LENGTH_LONG);
								Intent intentToactivity=new Intent();
								intentToactivity.putExtra("fail", "fail");
								intentToactivity.setAction("readpaperoffline.paper.com");
								intentToactivity.setPackage(getPackageName());
								sendBroadcast(intentToactivity);
							}
					});
	         }
		 
		}
	} 


}
