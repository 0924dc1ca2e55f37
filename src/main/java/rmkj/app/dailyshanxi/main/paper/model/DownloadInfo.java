/*
 * Holds the download state of one issue (an id, a progress value, delete and read flags kept as
 * ints, and a list index) so it can be passed between Android components as a Parcelable.
 * writeToParcel and CREATOR form a pair: the writer emits five ints and the reader pulls five ints
 * into the five-argument constructor, so adding, removing or reordering a field means changing
 * both.
 */
package rmkj.app.dailyshanxi.main.paper.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 每期下载信息实体
 * 
 */
public class DownloadInfo implements Parcelable {

	/**
	 * 每期的唯一标识
	 */
	private int notifyid;

	/**
	 * 下载进度
	 */
	private int progress;

	/**
	 * 是否删除 1：删除 ；0:为删除
	 */
	private int deleteFlag;

	/**
	 * 是否已经阅读 1：已经阅读 0:未阅读
	 */
	private int readFlag;

	/**
	 * list的下标索引
	 */
	private int listindex;

	public DownloadInfo() {
		super();
	}

	public DownloadInfo(int notifyid, int progress, int deleteFlag,
			int readFlag, int listindex) {
		super();
		this.notifyid = notifyid;
		this.progress = progress;
		this.deleteFlag = deleteFlag;
		this.readFlag = readFlag;
		this.listindex = listindex;
	}

	public int getNotifyid() {
		return notifyid;
	}

	public void setNotifyid(int notifyid) {
		this.notifyid = notifyid;
	}

	public int getProgress() {
		return progress;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	/**
	 * Returns the raw int flag, not a boolean, despite the "is" prefix.
	 */
	public int isDeleteFlag() {
		return deleteFlag;
	}

	public void setDeleteFlag(int deleteFlag) {
		this.deleteFlag = deleteFlag;
	}

	public int isReadFlag() {
		return readFlag;
	}

	public void setReadFlag(int readFlag) {
		this.readFlag = readFlag;
	}

	@Override
	public int describeContents() {
		// Zero because only plain ints are written, with no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// same order as the constructor arguments read in CREATOR
		dest.writeInt(notifyid);
		dest.writeInt(progress);
		dest.writeInt(deleteFlag);
		dest.writeInt(readFlag);
		dest.writeInt(listindex);
	}

	public static final Parcelable.Creator<DownloadInfo> CREATOR = new Creator<DownloadInfo>() {

		@Override
		public DownloadInfo createFromParcel(Parcel source) {
			// Java evaluates arguments left to right, so the five reads land in notifyid,
			// progress, deleteFlag, readFlag, listindex, matching the write order.
			return new DownloadInfo(source.readInt(), source.readInt(),
					source.readInt(), source.readInt(), source.readInt());
		}

		@Override
		public DownloadInfo[] newArray(int size) {
			return new DownloadInfo[size];
		}

	};

	public void setListindex(int listindex) {
		this.listindex = listindex;
	}

	public int getListindex() {
		return listindex;
	}

}
