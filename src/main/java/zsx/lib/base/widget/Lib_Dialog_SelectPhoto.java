/*
 * Offers camera, album or cancel; the first two start an activity for result from the owning
 * Activity. That Activity must pass its onActivityResult arguments to _onActivityResult, which
 * copies the image into a timestamped .jpg file in the cache and gives the file to the listener.
 */
package zsx.lib.base.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import zsx.lib.base.log.LogUtil;

/**
 * 选择图片: 拍照或从相册选取。选好后 Activity 的 onActivityResult 交给 _onActivityResult, 图片存为缓存目录中的文件。
 */
public class Lib_Dialog_SelectPhoto extends Dialog {
	/**
	 * Private request codes let _onActivityResult separate its own results from others.
	 */
	private static final int REQUEST_CAMERA = 0x3131;
	private static final int REQUEST_ALBUM = 0x3132;

	public interface onDataListener {
		void onPhoto(File saveFile);
	}

	private final Activity activity;

	public Lib_Dialog_SelectPhoto(Activity activity) {
		super(activity);
		this.activity = activity;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		addButton(layout, "拍照", new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
		addButton(layout, "从相册选择", new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_ALBUM);
		addButton(layout, "取消", null, 0);
		setContentView(layout);
	}

	private void addButton(LinearLayout layout, String text, final Intent intent, final int requestCode) {
		TextView button = new TextView(getContext());
		button.setText(text);
		button.setTextSize(18);
		button.setPadding(60, 30, 60, 30);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog closes before the other activity starts; cancel has no intent and
				// only closes the dialog.
				dismiss();
				if (intent != null)
					activity.startActivityForResult(intent, requestCode);
			}
		});
		layout.addView(button);
	}

	/**
	 * 处理拍照或相册的返回, 得到图片文件时交给 listener; 其他请求不处理。
	 */
	public void _onActivityResult(int requestCode, int resultCode, Intent data, onDataListener listener) {
		// Cancelled results, missing data and other request codes return without calling the
		// listener.
		if (resultCode != Activity.RESULT_OK || data == null || (requestCode != REQUEST_CAMERA && requestCode != REQUEST_ALBUM))
			return;
		// External cache is used when available, with internal cache as the fallback.
		File dir = activity.getExternalCacheDir() != null ? activity.getExternalCacheDir() : activity.getCacheDir();
		File file = new File(dir, System.currentTimeMillis() + ".jpg");
		try {
			OutputStream out = new FileOutputStream(file);
			try {
				// The camera result is the Bitmap in the "data" extra, which the standard capture
				// action returns as a small preview; it is saved as JPEG at quality 90.
				if (requestCode == REQUEST_CAMERA) {
					((Bitmap) data.getExtras().get("data")).compress(Bitmap.CompressFormat.JPEG, 90, out);
				} else {
					// Album results are copied byte for byte, so the file keeps the source format
					// despite the .jpg name.
					InputStream in = activity.getContentResolver().openInputStream(data.getData());
					byte[] buf = new byte[8192];
					for (int n; (n = in.read(buf)) > 0;)
						out.write(buf, 0, n);
					in.close();
				}
			} finally {
				out.close();
			}
		} catch (Exception e) {
			// On failure the partial file is removed and the listener is not called.
			LogUtil.w(e);
			file.delete();
			return;
		}
		listener.onPhoto(file);
	}
}
