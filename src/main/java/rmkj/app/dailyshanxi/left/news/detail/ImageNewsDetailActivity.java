/*
 * Shows a gallery news item as swipeable, zoomable pictures with a caption for each picture.
 * onCreate fetches the full item through a detail task; on success, back on the UI thread, the
 * result replaces mNews, and showUI builds the pager and shows the first picture's caption and
 * counters. A page change calls updatePicContent, which also records pagerPosition, the index the
 * download button saves. Tapping a picture calls showContent to switch between the caption view
 * and a bare view with only the download control, and isShownContent holds which one is current.
 */
package rmkj.app.dailyshanxi.left.news.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.alderel.task.Task;

import java.util.ArrayList;
import java.util.List;

import rmkj.app.dailyshanxi.R;
import rmkj.app.dailyshanxi.data.model.News;
import rmkj.app.dailyshanxi.protocols.task.NewsDetailTask;
import rmkj.app.dailyshanxi.task.SaveImgTask;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class ImageNewsDetailActivity extends BaseNewsDetailActivity {

    /**
     * Starts true because the title bar and caption panel are visible when the page first appears;
     * each tap inverts it.
     */
    private boolean isShownContent = true;

    private TextView tvContent, tvPosition, tvTitle;
    private ViewGroup contentLayout;

    private ViewPager viewPager;

    private ImageButton download;
    /**
     * Index of the picture on screen. Only updatePicContent changes it, and only for an index
     * inside the picture list.
     */
    private int pagerPosition;

    private TextView indicator;

    private FrameLayout mDownloadGroup;

    @Override
    protected void onClickRightButton() {
    }

    @Override
    protected View getBottomView() {
        return null;
    }

    @Override
    protected View getCenterView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_image_news_detail, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadNewsDetail();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only this exact pair of codes triggers a reload, which runs the whole detail fetch and
        // showUI again, rebuilding the adapter and listeners.
        if (requestCode == 8193 && resultCode == 4097) {
            // 如果评论成功,刷新页面
            loadNewsDetail();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Must run after mNews holds the fetched item, since setupUI reads its title and picture list.
     */
    protected void showUI() {
        setupUI();
        updatePicContent(0);
    }

    protected void setupUI() {
        hideRightBtn();
        setTitleBackground(R.color.image_news_color);
        setTitle("");

        viewPager = (ViewPager) findViewById(R.id.vp_images);

        contentLayout = (ViewGroup) findViewById(R.id.content_layout);

        mDownloadGroup = (FrameLayout) findViewById(R.id.download_group);
        indicator = (TextView) findViewById(R.id.indicator);

        download = (ImageButton) findViewById(R.id.download);
        download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<News.NewsPic> list = mNews.getNewsPics();
                // The empty-list guard matters because pagerPosition stays 0 when there are no
                // pictures, and get(0) would fail.
                if (list != null && !list.isEmpty()) {
                    SaveImgTask.start(getApplicationContext(), list.get(pagerPosition).url);
                }
            }
        });

        tvContent = (TextView) findViewById(R.id.tv_content);
        tvPosition = (TextView) findViewById(R.id.tv_position);
        tvTitle = (TextView) findViewById(R.id.tv_news_title);
        tvTitle.setText(mNews.getNewsTitle());

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {

                updatePicContent(position);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });

        // setPicList must be called before the adapter reaches the pager, because the page views
        // are only built there.
        NewsImagePageAdapter pageAdapter = new NewsImagePageAdapter(this);
        pageAdapter.setPicList(mNews.getNewsPics());
        viewPager.setAdapter(pageAdapter);
        setupBottomUI();
        mBottomTool.setBackgroundResource(R.color.image_news_color);

        setupShareUI();
    }

    protected void updatePicContent(int position) {
        // Out-of-range indexes, including 0 on an empty list, leave the labels and pagerPosition
        // unchanged. For position 2 of 5 pictures, both counters show 3 of 5, e.g. the string
        // "3/5" in tvPosition.
        if (position >= 0 && position < mNews.getNewsPics().size()) {
            News.NewsPic news = mNews.getNewsPics().get(position);

            tvContent.setText(news.content);
            String positionStr = String.format("%d/%d", position + 1, mNews.getNewsPics().size());

            tvPosition.setText(positionStr);

            CharSequence str = getString(R.string.indicator, position + 1, mNews.getNewsPics().size());
            indicator.setText(str);

            pagerPosition = position;
        }

    }

    protected void showContent(boolean isShown) {
        if (!isShown) {
            // Slides the title bar up by its own full height; setFillAfter holds it at the end
            // position after the 250 ms run.
            TranslateAnimation ta = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, -1.0f);
            ta.setInterpolator(new LinearInterpolator());
            ta.setDuration(250);
            ta.setFillAfter(true);
            layout_title.startAnimation(ta);

            layout_title.setVisibility(View.INVISIBLE);

            contentLayout.setAnimation(AnimationUtils.loadAnimation(this, R.anim.panel_buttom_exit));
            contentLayout.setVisibility(View.INVISIBLE);

            mDownloadGroup.setVisibility(View.VISIBLE);

        } else {
            // Slides the title bar from 0.7 of its height above its place down to its normal
            // position, a shorter distance than the hide.
            TranslateAnimation ta = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -0.7f,
                    Animation.RELATIVE_TO_SELF, 0.0f);
            ta.setInterpolator(new LinearInterpolator());
            ta.setDuration(250);
            ta.setFillAfter(true);
            layout_title.startAnimation(ta);
            layout_title.setVisibility(View.VISIBLE);

            contentLayout.setAnimation(AnimationUtils.loadAnimation(this, R.anim.panel_buttom_enter));
            contentLayout.setVisibility(View.VISIBLE);

            mDownloadGroup.setVisibility(View.GONE);
        }

        // Stored last, so the next tap, which passes the inverse of this flag, switches back.
        isShownContent = isShown;
    }

    /**
     * Shows the waiting indicator until either callback fires. Both callbacks post their work
     * through runOnUiThread because it touches views. On failure the old mNews stays and only the
     * task's message is shown.
     */
    protected void loadNewsDetail() {
        showWaiting();
        final NewsDetailTask task = new NewsDetailTask();
        task.setNewsId(mNews.getNewsId());
        Task.onPostResultListener listener = new Task.onPostResultListener() {

            @Override
            public void onSuccess() {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideWaiting();
                        mNews = (News) task.getResult();
                        showUI();
                    }
                });
            }

            @Override
            public void onFailed() {
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {

                        hideWaiting();
                        showToast(task.getMessage());
                    }
                });
            }
        };
        task.addOnPostResultListener(listener);
        task.execute();
    }

    public class NewsImagePageAdapter extends PagerAdapter {

        /**
         * Holds the list passed to setPicList by reference. viewList keeps one inflated page per
         * picture, created up front, so the same view is reused every time the pager instantiates
         * that index.
         */
        private List<News.NewsPic> mPicArray = new ArrayList<News.NewsPic>();
        private ArrayList<View> viewList;
        private Context mContext;

        public NewsImagePageAdapter(Context context) {
            mContext = context;
        }

        public void setPicList(List<News.NewsPic> pics) {
            mPicArray = pics;
            setupData();
        }

        public void setupData() {
            viewList = new ArrayList<View>();// 将要分页显示的View装入数组中
            for (int i = 0; i < mPicArray.size(); i++) {
                View v = LayoutInflater.from(mContext).inflate(R.layout.image_news_page, null);
                viewList.add(v);
            }
        }

        @Override
        public int getCount() {
            return mPicArray.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // instantiateItem returns the page view itself as the key, so an identity comparison
            // is enough.
            return arg0 == arg1;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View v = viewList.get(position);
            if (v != null) {
                container.addView(v);
                PhotoView iv = (PhotoView) v.findViewById(R.id.image_view);
                // The tap listener and the image load are set again each time a page is
                // instantiated, so a page brought back after destroyItem still shows its picture
                // and still toggles the caption.
                iv.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {

                    @Override
                    public void onViewTap(View view, float x, float y) {
                        showContent(!isShownContent);
                    }
                });
                News.NewsPic pic = mPicArray.get(position);
                if (iv != null && pic != null) {
                    imageLoader.displayImage(pic.url, iv, options);
                }
            }

            return v;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the cached view for that index rather than the object passed in; the two are
            // the same view because instantiateItem returned it.
            container.removeView(viewList.get(position));
        }
    }
}
