/*
 * Downloads one image and broadcasts its raw bytes. onStartCommand stores the "imageUrl" extra in
 * a field and starts a ReadPaperThread. If a network is active, that thread resolves the value
 * with ProtocolConstant.serverURL, opens an HttpURLConnection and copies the response stream into
 * a byte array. It broadcasts the bytes with action "pic.paper.com" under key "bitmap". Without a
 * network, nothing is broadcast.
 */
package rmkj.app.dailyshanxi.main.paper.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.IBinder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import rmkj.app.dailyshanxi.protocols.ProtocolConstant;

/**
 * 最后一份报纸的第一版Page
 */
public class PicService extends Service {

	private Bitmap bitmap;
	private String imageUrl;
	private InputStream inputStream;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null) {
			// Stored in a field, not passed to the runnable, so the thread reads whatever value
			// the field holds when it runs.
			imageUrl = intent.getStringExtra("imageUrl");
			
			ReadPaperThread readPaperThread = new ReadPaperThread();
			Thread thread = new Thread(readPaperThread);
			thread.start();

		}

		return super.onStartCommand(intent, flags, startId);
	}

	class ReadPaperThread implements Runnable {
		static final int BUFFER_SIZE = 4096;

		@Override
		public void run() {
			// 判断网络连接情况
			if (CheckNetwork()) {
				// 获取最后一份报纸的第一版图片
				try {
					// Any exception while connecting is caught and ignored, and the code still
					// goes on to build and send the broadcast.
					URL url = new URL(ProtocolConstant.serverURL(imageUrl));
					HttpURLConnection conn = (HttpURLConnection) url.openConnection();
					conn.setDoInput(true);
					conn.connect();
					inputStream = conn.getInputStream();

				} catch (Exception e) {
				}

				final Intent intent = new Intent();
				intent.setAction("pic.paper.com");
				Bundle bundle = new Bundle();

				byte[] data;
				ByteArrayOutputStream outStream = new ByteArrayOutputStream();
				data = new byte[BUFFER_SIZE];
				int count = -1;
				// With no stream, the broadcast carries an empty byte array.
				if (inputStream != null) {
					try {
						// Reads up to 4096 bytes at a time until the end of the stream; for
						// example, a 10000-byte body could arrive as 4096, 4096 and 1808.
						while ((count = inputStream.read(data, 0, BUFFER_SIZE)) != -1)
							outStream.write(data, 0, count);
					} catch (IOException e) {
						e.printStackTrace();
					}
				}

				// The bytes are sent as received; no decoding into a Bitmap happens here.
				byte[] bitmapByte = outStream.toByteArray();
				bundle.putByteArray("bitmap", bitmapByte);

				intent.putExtras(bundle);
				sendBroadcast(intent);
			}
		}
	}

	// 判断网络连接情况
	private boolean CheckNetwork() {
		boolean flag = false;
		ConnectivityManager cwjManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cwjManager.getActiveNetworkInfo() != null) {
			flag = cwjManager.getActiveNetworkInfo().isAvailable();
		}
		return flag;
	}

}
