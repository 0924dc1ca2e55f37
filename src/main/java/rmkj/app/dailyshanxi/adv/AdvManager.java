/*
 * Holds one process-wide copy of the parsed promotion data and serves it to the screens.
 * sharedInstance creates the manager on first use and fills it from the cache file.
 * loadDataFromServer later replaces the data with the server response, rewrites that same file,
 * sends a broadcast and prefetches startup images. The getters read whatever data is currently
 * held. writeObject and readObject serialize objects to a path and back, and both loadAdvFromDB
 * and saveAdv use the file named "object" in the cache directory.
 */
package rmkj.app.dailyshanxi.adv;

import android.content.Context;
import android.content.Intent;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import rmkj.app.dailyshanxi.AppApplication;
import rmkj.app.dailyshanxi.network.zxs.LoadData;

import zsx.lib.base.log.LogUtil;
import zsx.lib.base.network.Lib_BaseHttpRequestData;
import zsx.lib.base.network.Lib_HttpResult;

/**
 * <li>描述：显示推广信息管理器<br>
 */
public class AdvManager {
	private static AdvManager instance;

	private AdvInfoEntity advData;

	private AdvManager() {
	}

	public static AdvManager sharedInstance() {
		if (instance == null) {
			instance = new AdvManager();
			// Reading the cache at creation makes the previous launch's data available before any
			// network load. If the file is absent or unreadable, advData stays null.
			instance.loadAdvFromDB(AppApplication.getAppContext());
		}
		return instance;
	}

	/** 判断推广开关是否打开 **/
	public boolean isAdvOn() {
		// Reports off until some data has been loaded.
		return advData == null ? false : advData.switchOn;
	}

	/**
	 * <li>获取详情界面的推广广告数据
	 * <p>随机抽取其中一条。
	 * @return DetailAdv
	 */
	public AdvInfoEntity.DetailAdv getDetailAdvRandom() {
		if (advData == null || advData.detailAdv.isEmpty()) {
			return null;
		}
		List<AdvInfoEntity.DetailAdv> advs = advData.detailAdv;
		Random r = new Random();
		// nextInt(n) yields 0 to n-1. For example, three entries give an index of 0, 1 or 2.
		int index = r.nextInt(advs.size());
		if (index >= 0 && index < advs.size()) {
			return advs.get(index);
		}
		return null;
	}

	/** 获取列表界面的推广广告数据 **/
	public List<AdvInfoEntity.ListAdv> getListAdv() {
		// Returns the held list itself rather than a copy, so a caller that changes it changes the
		// manager's data.
		return advData != null ? advData.listAdv : new ArrayList<AdvInfoEntity.ListAdv>();
	}

	/**
	 * <li>列表界面推广广告条来一条新闻，进行一次显示处理。
	 * @return int
	 */
	public int getListAdvItemInterval() {
		// A fixed spacing of 5 that is not taken from the server data.
		return 5;
	}

	/**
	 * <li>获取启动界面的推广广告
	 * @return List<LoadingAdv>
	 */
	public List<AdvInfoEntity.LoadingAdv> getLoadingAdv() {
		// Unlike getListAdv, this returns null rather than an empty list when no data is held, so
		// callers must check for null.
		return advData != null ? advData.loadingAdv : null;
	}

	/**
	 * 从网络加载信息
	 **/
	public void loadDataFromServer(final Context context) {
		LoadData<AdvInfoEntity> loadData = new LoadData<AdvInfoEntity>(LoadData.API.getAdvInfo, context) {
			@Override
			protected void __onComplete(int id, Lib_BaseHttpRequestData.RequestData requestData, Lib_HttpResult<AdvInfoEntity> result) {
				advData = result.getData();
				// Saving here lets the next launch's sharedInstance start from this response.
				saveAdv(context, result.getData());

				// Receivers registered for this action string learn that fresh promotion data is
				// available.
				Intent intent = new Intent("rmkj.app.dailyshanxi.adv.AdvBroadcast");
				context.sendBroadcast(intent);
				for (int i = 0; i < advData.loadingAdv.size(); i++) {
					// Only the 720x1280 startup picture is prefetched. It goes to the disk cache
					// only, and with a null listener the load result is ignored.
					DisplayImageOptions options = new DisplayImageOptions.Builder().cacheOnDisk(true).cacheInMemory(false).build();
					ImageLoader.getInstance().loadImage(advData.loadingAdv.get(i).pic720_1280, options, null);
				}
			}

		};
		loadData._loadData();
	}

	/** 从本地文件中获取保持的数据 **/
	public void loadAdvFromDB(Context context) {
		// This file name must stay the same as the one in saveAdv.
		File f = new File(context.getCacheDir(), "object");
		if (f.exists()) {
			advData = (AdvInfoEntity) readObject(f.getPath());
		}
	}

	/** 保存在本地的Cache目录下 **/
	public static void saveAdv(Context context, AdvInfoEntity data) {
		File f = new File(context.getCacheDir(), "object");
		writeObject(data, f.getPath());
	}

	public static boolean writeObject(Serializable object, String savePath) {
		if (object != null) {
			// 清除目标文件
			File objectFile = new File(savePath);
			if (!objectFile.getParentFile().exists()) {
				objectFile.getParentFile().mkdirs();
			}
			// The old file is deleted before writing, so if the write fails no cache file remains.
			if (objectFile.exists()) {
				objectFile.delete();
			}

			File f = new File(savePath);
			FileOutputStream fos = null;
			ObjectOutputStream oos = null;
			try {
				fos = new FileOutputStream(f);
				oos = new ObjectOutputStream(fos);
				oos.writeObject(object);
				oos.flush();
			} catch (IOException e) {
				LogUtil.w(e);
				// A partly written file is removed, so readObject never meets a truncated stream
				// from this method.
				if (objectFile.exists()) {
					objectFile.delete();
				}
				return false;
			} finally {
				if (oos != null) {
					try {
						oos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (fos != null) {
					try {
						fos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			return true;
		}
		// A null object writes nothing and leaves any existing file in place.
		return false;
	}

	public static Serializable readObject(final String objectFilePath) {
		File objectFile = new File(objectFilePath);
		if (!objectFile.exists()) {
			return null;
		}

		Serializable object = null;
		// Every read or deserialization error, including a class-version mismatch, is logged and
		// results in null.
		try {
			FileInputStream fis = new FileInputStream(objectFilePath);
			ObjectInputStream ois = new ObjectInputStream(fis);
			object = (Serializable) ois.readObject();
		} catch (FileNotFoundException e) {
			LogUtil.w(e);
		} catch (StreamCorruptedException e) {
			LogUtil.w(e);
		} catch (IOException e) {
			LogUtil.w(e);
		} catch (ClassNotFoundException e) {
			LogUtil.w(e);
		}
		return object;
	}
}
