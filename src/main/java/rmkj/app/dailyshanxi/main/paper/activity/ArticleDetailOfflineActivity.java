/*
 * Reuses the online article screen, but first rewrites the intent and then swaps image loading to
 * files on external storage.
 */
package rmkj.app.dailyshanxi.main.paper.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ImageView;

import java.io.File;

/**
 * 离线文章详情: 同 ArticleDetailActivity, 但图片取自已下载报纸的目录 sxrb/&lt;paperID&gt;/, 点击后由离线的看图界面打开。
 * paperID 是 yyyyMMdd 形式的整数; 文章序号在 articleNO (版面导航) 或 contentInext (阅读界面)。
 */
public class ArticleDetailOfflineActivity extends ArticleDetailActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Intent intent = getIntent();
		// Turns paperID into a String whatever type it was stored as, so that imageUrl's
		// getStringExtra finds it. This must run before super.onCreate reads the extras.
		intent.putExtra("paperID", String.valueOf(intent.getExtras().get("paperID")));
		// articleNO is used if present, then contentInext, then 0.
		intent.putExtra("articleNO", intent.getIntExtra("articleNO", intent.getIntExtra("contentInext", 0)));
		super.onCreate(savedInstanceState);
	}

	@Override
	protected String imageUrl(String fileName) {
		// Example: paperID "12" and file a.jpg give <external storage>/sxrb/12/a.jpg.
		return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "sxrb" + "/"
				+ getIntent().getStringExtra("paperID") + "/" + fileName;
	}

	@Override
	protected Class<?> picActivity() {
		return PicBigOrSmallOfflineActivity.class;
	}

	@Override
	protected void loadImage(String url, ImageView image) {
		// decodeFile returns null for a missing or unreadable file, which leaves the view without
		// a bitmap.
		image.setImageBitmap(BitmapFactory.decodeFile(url));
	}
}
