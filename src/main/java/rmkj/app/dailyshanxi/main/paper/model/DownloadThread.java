/*
 * Pairs a paper id with a thread id so the pair can travel in a Parcel. writeToParcel writes an
 * int and then a long, and CREATOR reads them back in the same order.
 */
package rmkj.app.dailyshanxi.main.paper.model;

import android.os.Parcel;
import android.os.Parcelable;

public class DownloadThread implements Parcelable {

	public int getPaperid() {
		return paperid;
	}

	public void setPaperid(int paperid) {
		this.paperid = paperid;
	}

	public long getThreadid() {
		return threadid;
	}

	public void setThreadid(long threadid) {
		this.threadid = threadid;
	}

	/**
	 * 每份报纸的id
	 */
	private int paperid;

	/**
	 * 线程id
	 */
	private long threadid;

	public DownloadThread() {
		super();
	}

	public DownloadThread(int paperid, long threadid) {
		super();
		this.paperid = paperid;
		this.threadid = threadid;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(paperid);
		dest.writeLong(threadid);
	}

	public static final Parcelable.Creator<DownloadThread> CREATOR = new Creator<DownloadThread>() {

		@Override
		public DownloadThread createFromParcel(Parcel source) {
			// The arguments are read left to right, so readInt must come before readLong; swapping
			// them would misread the parcel.
			return new DownloadThread(source.readInt(), source.readLong());
		}

		@Override
		public DownloadThread[] newArray(int size) {
			return new DownloadThread[size];
		}

	};

}
