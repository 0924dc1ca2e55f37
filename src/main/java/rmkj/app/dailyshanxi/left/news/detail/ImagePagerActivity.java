/*
 * Shows a full-screen black ViewPager with one zoomable PhotoView per image URL from the intent.
 * Pages are created when the pager asks for them and removed when it drops them. A tap on any
 * image closes the screen.
 */
package rmkj.app.dailyshanxi.left.news.detail;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import rmkj.app.dailyshanxi.AppActivity;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 正文图片浏览: 左右翻页查看 "image_urls" 中的图片, 从第 "image_index" 张开始, 可缩放, 轻点关闭.
 */
public class ImagePagerActivity extends AppActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final ArrayList<String> urls = getIntent().getStringArrayListExtra("image_urls");
		ViewPager pager = new ViewPager(this);
		pager.setBackgroundColor(0xff000000);
		pager.setAdapter(new PagerAdapter() {

			@Override
			public int getCount() {
				// A missing "image_urls" extra gives zero pages, so instantiateItem never reads
				// the null list.
				return urls == null ? 0 : urls.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// Each page's key object is its view, which is what instantiateItem returns.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				PhotoView iv = new PhotoView(ImagePagerActivity.this);
				iv.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {

					@Override
					public void onViewTap(View view, float x, float y) {
						finish();
					}
				});
				imageLoader.displayImage(urls.get(position), iv, options);
				container.addView(iv);
				return iv;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		// This is called after setAdapter, so the pager already has pages to move to.
		pager.setCurrentItem(getIntent().getIntExtra("image_index", 0));
		setContentView(pager);
	}
}
