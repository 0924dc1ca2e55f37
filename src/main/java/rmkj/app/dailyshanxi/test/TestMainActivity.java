/*
 * Test screen with two buttons: one opens TestProtocolActivity, the other launches the camera. The
 * camera's thumbnail bitmap is written as a JPEG into /sdcard/dailysx/uploads/ under a timestamp
 * name. It is then passed to UploadFileTask, whose listener toasts the returned URL on success or
 * the task message on failure.
 */
package rmkj.app.dailyshanxi.test;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.view.View;
import android.view.View.OnClickListener;

import com.alderel.task.Task.onPostResultListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Locale;

import rmkj.app.dailyshanxi.R;
import rmkj.app.dailyshanxi.TitleAppActivity;
import rmkj.app.dailyshanxi.protocols.task.UploadFileTask;

@SuppressLint("SdCardPath")
public class TestMainActivity extends TitleAppActivity {

	/**
	 * Request code that onActivityResult matches to recognise the camera result.
	 */
	private static final int REQUESTCODE_CAMERA = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The buttons are looked up after super.onCreate, so the center view from getCenterView
		// must already be in the layout by then.
		super.onCreate(savedInstanceState);
		setupUI();
	}

	@Override
	protected void onClickRightButton() {
		
	}

	@Override
	protected View getBottomView() {
		return null;
	}

	@Override
	protected View getCenterView() {
		return inflater.inflate(R.layout.activity_test_main, null);
	}

	private void setupUI() {
		
		findViewById(R.id.btn_protocol).setOnClickListener(clickListener);
		findViewById(R.id.btn_camera).setOnClickListener(clickListener);
		setTitle("测试主页");
	}

	private OnClickListener clickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {

			switch (v.getId()) {

			case R.id.btn_protocol: {
				
				Intent intent = new Intent(TestMainActivity.this, TestProtocolActivity.class);
				startActivity(intent);
				break;
			}

			case R.id.btn_camera:
				testCamera();
				break;
				
			default:
				break;
			}
		}
	}; 

	protected void testCamera() {
		
		// No output URI is given, so the camera returns only a small bitmap in the "data" extra.
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(intent,REQUESTCODE_CAMERA);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// 取消拍照时 data 为空
		if (REQUESTCODE_CAMERA == requestCode && data != null) {
			DateFormat df = new DateFormat();
			// The pattern yields 14 digits plus ".jpg", with hh as the 12-hour clock.
			String content = df.format("yyyyMMddhhmmss", Calendar.getInstance(Locale.CHINA)) + ".jpg";
			Bitmap bitmap = (Bitmap) data.getExtras().get("data");
			FileOutputStream b = null;
			// The directory is created first so the FileOutputStream can open a file inside it.
			File file = new File("/sdcard/dailysx/uploads/");
			file.mkdirs();
			String fileName = "/sdcard/dailysx/uploads/" + content;
			final File bmpFile = new File(fileName);
			try {
				b = new FileOutputStream(fileName);
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, b);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} finally {
				if (b != null) {
					try {
						b.flush();
						b.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			// The bitmap is recycled only after compress has written it, and it must not be used
			// after this.
			bitmap.recycle();
			uploadFile(bmpFile);
		}
	}

	protected void uploadFile(File file) {
		
		// task is final so the listener can read its upload result and message when it reports
		// back.
		final UploadFileTask task = new UploadFileTask();
		task.setUploadFile(file);
		onPostResultListener listener = new onPostResultListener() {
			@Override
			public void onSuccess() {
				showToast(task.getUploadResult().getUrl());
			}

			public void onFailed() {
				showToast(task.getMessage());
			}
		};
		task.addOnPostResultListener(listener);
		task.execute();
	}
}
