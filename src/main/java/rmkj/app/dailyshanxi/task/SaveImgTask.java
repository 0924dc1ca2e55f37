/*
 * Downloads an image URL and stores it as a JPEG in the picture folder from CUtils. start builds a
 * task and calls doInBackground directly, where XHttpUtils.saveFileSync hands the response stream
 * to saveFile. The saved-or-not result then goes to onFinished, which shows a toast on success.
 * Because start is synchronized on the class, concurrent callers run one at a time.
 */
package rmkj.app.dailyshanxi.task;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.util.UUID;

import library.HttpSyncListener;
import library.XHttpUtils;
import library.http.http.ResponseStream;

import rmkj.app.dailyshanxi.util.CUtils;
import rmkj.app.dailyshanxi.util.ToastManager;

/**
 * 保存网络图片数据到本地的任务
 */
public class SaveImgTask {

	private Context mContext;
	private String imgUrl;
	
	public synchronized static void start(Context context, String url) {
		new SaveImgTask(context, url).doInBackground();
	}

	private SaveImgTask(Context context, String url) {
		this.mContext = context;
		this.imgUrl = url;
	}

	protected void doInBackground() {

		XHttpUtils.getInstance().saveFileSync(imgUrl, new HttpSyncListener() {
			
			@Override
			public boolean onResponse(ResponseStream stream) {

				return saveFile(new File(CUtils.initPictureFileDir(mContext)), stream);
			}
			
			@Override
			public void onFinished(Boolean result) {

				if (result) {
					ToastManager.getInstance(mContext).show("图片已保存至相册Pictures中");
				}
			}
		});
	}
	
    /**
     * Each call writes a new file named by a random UUID plus ".jpg", so saves do not overwrite
     * each other. On any exception the partial file is deleted and false is returned.
     */
    public boolean saveFile(File fileDir, ResponseStream stream) {

    	boolean isOK = true;
    	
        File photoFile = new File(fileDir, String.format("%s.%s", UUID.randomUUID(), "jpg"));
        String photofile = photoFile.getAbsolutePath();
        try {
        	stream.readFile(photofile);
        	scanPhoto(mContext, photofile);
        } catch (Exception e) {
        	
        	isOK = false;
            photoFile.delete();
        }
        
        return isOK;
    }

	/**
	 * The scan broadcast makes the media store index the new file so gallery apps can list it.
	 */
	private static void scanPhoto(Context ctx, String imgFileName) {

		Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		File file = new File(imgFileName);
		Uri contentUri = Uri.fromFile(file);
		mediaScanIntent.setData(contentUri);
		ctx.sendBroadcast(mediaScanIntent);
	}
}
