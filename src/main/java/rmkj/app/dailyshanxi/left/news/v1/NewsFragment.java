/*
 * Shows one news category in a pull-to-refresh list, with a swipeable carousel of featured news as
 * the list header. onCreateView builds the header through initHeader, then the list and its
 * NewsListAdapter, then starts loadFeaturedData. When that task succeeds, gotFeaturedNewsList adds
 * or removes the header, hands the items to FeaturedNewsAdapter and shows the first item's title
 * and counter. The list loads through CategoryNewsListProtocol and MoreCategoryNewsListProtocol
 * for the current mCategoryId, which setCategoryId changes before reloading. Both the carousel and
 * the list open items through showNewsDetail, which picks the detail screen by news type.
 */
package rmkj.app.dailyshanxi.left.news.v1;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alderel.debug.log.LogUtils;
import com.alderel.task.Task;
import com.rn.autolistview.adapter.api.AutoMixListAdapter;
import com.rn.autolistview.api.ListData;
import com.rn.autolistview.api.UriContainer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import rmkj.app.dailyshanxi.AppFragment;
import rmkj.app.dailyshanxi.R;
import rmkj.app.dailyshanxi.data.model.News;
import rmkj.app.dailyshanxi.home.protocol.HomeFeaturedNewsListProtocol;
import rmkj.app.dailyshanxi.left.news.detail.ImageNewsDetailActivity;
import rmkj.app.dailyshanxi.left.news.detail.NewsDetailActivity;
import rmkj.app.dailyshanxi.main.ImageUtils;
import rmkj.app.dailyshanxi.protocols.CategoryNewsListProtocol;
import rmkj.app.dailyshanxi.protocols.MoreCategoryNewsListProtocol;
import rmkj.app.dailyshanxi.protocols.task.FeaturedNewsListTask;
import rmkj.lib.view.freshview.RefreshListView;
import rmkj.lib.view.listener.ClickDelayer;

public class NewsFragment extends AppFragment {
    private static String TAG="NewsFragment";
    /**
     * LAYOUTIDS, TOS and IVS are indexed by view type: 0 is the common layout and 1 the
     * multi-image layout.
     */
    private static final int[] LAYOUTIDS = new int[] {
            R.layout.common_layout, R.layout.multi_img_layout
    };
    /**
     * bindData reads these text ids at TViews indexes one past their position here, and uses
     * TViews[0] as the row's tap target.
     */
    private static final int[][] TOS = new int[][] {
            new int[] {
                    R.id.tv_title, R.id.des_title, R.id.comment_count, R.id.title_img
            }, new int[] {
                    R.id.multi_title, R.id.multi_count, R.id.multi_left_img, R.id.multi_middle_img, R.id.multi_right_img
            }
    };
    /**
     * Image ids per view type, filled in this order with the item's URIs 0, 1 and 2.
     */
    private static final int[][] IVS = new int[][] {
            new int[] {
                R.id.title_img
            }, new int[] {
                    R.id.multi_left_img, R.id.multi_middle_img, R.id.multi_right_img
            }
    };
    private Context mContext;
    private LayoutInflater mInflater;
    private FeaturedNewsAdapter mFeaturedNewsAdapter;
    private RefreshListView listview;
    private View header;
    private List<?> mNewsListData;
    private TopViewHolder mTopViewHolder;
    /**
     * True while the header is attached to the list, so repeated successful loads add it only
     * once.
     */
    private boolean headerAdded = false;
    /**
     * Never null after gotFeaturedNewsList, and the same list object is handed to
     * FeaturedNewsAdapter, so both share it.
     */
    private List<News> mFeatuedNewsList = new ArrayList<News>();

    /**
     * Holds the header's pager plus its texts for the current position, the total count and the
     * shown item's title.
     */
    private static class TopViewHolder {
        ViewPager mViewPager;
        TextView currentTv;
        TextView countTv;
        TextView mTitle;
    }

    @Override
    public void onPicModeChanged() {
        // Rebuilds the carousel pages and then rebinds the list rows; both need onCreateView to
        // have run first.
        reloadFeaturedData();
        newsAdapter.notifyDataSetChanged();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();
        mInflater = LayoutInflater.from(mContext);
        // Inflated once and reused each time the header is added to or removed from the list.
        header=mInflater.inflate(R.layout.news_top_layout,null);

        initHeader(header);

        //listview and adapter
        listview = new RefreshListView(mContext);
        // Each pull-to-refresh reloads only the featured news, not the category list.
        listview.setOnRefreshListener(new RefreshListView.OnRefresh() {
            @Override
            public boolean onRefresh() {
                loadFeaturedData();
                return false;
            }
        });
        mNewsListData = new ArrayList<Object>();
        newsAdapter = new NewsListAdapter(mContext, mNewsListData);
        listview.setAdapter(newsAdapter);

        listview.setCacheColorHint(0);
        listview.setFadingEdgeLength(0);
        listview.setDividerHeight(0);

        loadFeaturedData();
        return listview;
    }
    
    /**
     * A new protocol and task on each call; a failure is ignored, leaving the header and carousel
     * as they were.
     */
    private void loadFeaturedData(){
        HomeFeaturedNewsListProtocol mFeaturedProtocol = new HomeFeaturedNewsListProtocol();
        final FeaturedNewsListTask headerTask = new FeaturedNewsListTask(mFeaturedProtocol);
        headerTask.addOnPostResultListener(new Task.onPostResultListener() {
            @Override
            public void onSuccess() {
                gotFeaturedNewsList(((ListData) headerTask.getResult()).data);
            }
            @Override
            public void onFailed() {
                
            }
        });
        headerTask.execute();
    }
    
    /**
     * A fresh adapter inflates one page per item again so the covers load anew, and the caption is
     * reset to the first item.
     */
    private void reloadFeaturedData(){
        mFeaturedNewsAdapter = new FeaturedNewsAdapter(getActivity());
        mTopViewHolder.mViewPager.setAdapter(mFeaturedNewsAdapter);
        mFeaturedNewsAdapter.setNewsList(mFeatuedNewsList);
        mFeaturedNewsAdapter.notifyDataSetChanged();
    
        updateFeatureItem(0);
    
    }

    private void gotFeaturedNewsList(List<?> dataL) {
        List<?> data = dataL;
        // A null result removes the header and clears headerAdded, so a later non-null result adds
        // it back.
        if (data == null) {
            listview.removeHeaderView(header);
            headerAdded = false;
        } else {
            if (!headerAdded) {
                headerAdded = true;
                listview.addHeaderView(header);
            }
        }
        // Example: an empty but non-null list keeps the header, sets the count to "0", and
        // updateFeatureItem(0) returns early because 0 > -1.
        this.mFeatuedNewsList = (List<News>) data;
        if (data==null) {
            mFeatuedNewsList = new ArrayList<News>();
        }
        if( mTopViewHolder!=null&&mTopViewHolder.countTv!=null){
            mTopViewHolder.countTv.setText(mFeatuedNewsList.size() + "");
        }
        // Rebuilds the page views from the shared list before the pager is notified.
        mFeaturedNewsAdapter.setNewsList(this.mFeatuedNewsList);
        mFeaturedNewsAdapter.notifyDataSetChanged();

        updateFeatureItem(0);
        LogUtils.loge(TAG, "gotFeaturedNewsList:"+mFeatuedNewsList.size());
    }

    private void updateFeatureItem(int index) {
        // Out-of-range indexes are ignored; with 5 items, index 2 shows its title and "3", while 5
        // or -1 change nothing.
        if (index > mFeatuedNewsList.size() - 1 || index < 0) {
            return;
        }
        News news = mFeatuedNewsList.get(index);
        mTopViewHolder.mTitle.setText(news.getNewsTitle());
        mTopViewHolder.currentTv.setText(""+(1+index));
    }

    /**
     * Builds one page view per featured item up front and hands out the view at each position
     * rather than inflating on demand.
     */
    public class FeaturedNewsAdapter extends PagerAdapter {
        private ArrayList<View> viewList;
        /**
         * Shadows the fragment's field; starting empty keeps getCount at 0, so no page is
         * requested before setNewsList.
         */
        private List<News> mFeatuedNewsList = new ArrayList<News>();
        private Context mContext;

        public FeaturedNewsAdapter(Context context) {
            this.mContext = context;
        }

        public List<News> getNewsList() {
            return this.mFeatuedNewsList;
        }

        public void setNewsList(List<News> newsL) {
            this.mFeatuedNewsList = newsL;
            setupData();
        }

        /**
         * Rebuilt on each setNewsList; instantiateItem reads viewList by position, so its size
         * must match the news list.
         */
        public void setupData() {
            viewList = new ArrayList<View>();
            for (int i = 0; i < mFeatuedNewsList.size(); i++) {
                View v = LayoutInflater.from(mContext).inflate(R.layout.feautured_news_item, null);
                viewList.add(v);
            }
        }

        @Override
        public int getCount() {
            return mFeatuedNewsList.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Identity check, since instantiateItem returns the page view itself as the key.
            return arg0 == arg1;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View v = viewList.get(position);
            if(v==null){
                return null;
            }
            // The pre-built page for this position is attached, then its cover is loaded and its
            // tap wired.
            container.addView(v);

            ImageView iv=(ImageView)v.findViewById(R.id.image_view);

            final News news = mFeatuedNewsList.get(position);
            if(iv!=null&&news!=null){
                imageLoader.displayImage(news.getFeatureCover(), iv, options);
            }

            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showNewsDetail(news);
                }
            });

            return v;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the same view instantiateItem added.
            container.removeView((View) object);
        }
    }

    private void showNewsDetail(News news) {
        // News type 1 opens NewsDetailActivity and every other type ImageNewsDetailActivity, both
        // with the item under the "new" key.
        if(news.getNewsType()==1){
            Intent intent = new Intent(mContext, NewsDetailActivity.class);
            intent.putExtra("new", (Serializable) news);
            getActivity().startActivity(intent);
        }else{
            Intent intent = new Intent(mContext, ImageNewsDetailActivity.class);
            intent.putExtra("new", (Serializable) news);
            getActivity().startActivity(intent);
        }
    }

    private NewsListAdapter newsAdapter=null;
    /**
     * Category shown first; the field initializer runs before onCreateView, so the NewsListAdapter
     * constructor reads "1".
     */
    private String mCategoryId = "1";

    private void initHeader(View header) {
        mTopViewHolder = new TopViewHolder();
        mTopViewHolder.mViewPager = ((ViewPager) header.findViewById(R.id.viewPager));
        // Keeps the caption and counter in step with the page the user swipes to.
        mTopViewHolder.mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                LogUtils.loge(TAG, "onPageSelected:"+position);
                updateFeatureItem(position);
            }
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }
            @Override
            public void onPageScrollStateChanged(int state) {
                LogUtils.loge(TAG, "onPageScrollStateChanged");
            }
        });
        
        mTopViewHolder.currentTv = (TextView) header.findViewById(R.id.tv_item_current);
        mTopViewHolder.countTv = (TextView) header.findViewById(R.id.tv_item_total);
        mTopViewHolder.mTitle = (TextView) header.findViewById(R.id.top_title);
        // The pager's parent must be a RelativeLayout for these params; its size comes from the
        // top image dimensions in ImageUtils.
        RelativeLayout.LayoutParams localLayoutParams = new RelativeLayout.LayoutParams(
				ImageUtils.getTopImageWidth(this.mContext), ImageUtils.getTopImageHeight(this.mContext));
		mTopViewHolder.mViewPager.setLayoutParams(localLayoutParams);
		
		// Created empty here so gotFeaturedNewsList can call setNewsList on it; initHeader must
		// run before loadFeaturedData.
		mFeaturedNewsAdapter=new FeaturedNewsAdapter(getActivity());
        mTopViewHolder.mViewPager.setAdapter(mFeaturedNewsAdapter);
        
    }

    private class NewsListAdapter extends AutoMixListAdapter {
        private CategoryNewsListProtocol mListProtocol;
        private MoreCategoryNewsListProtocol mMoreListProtocol;

        public NewsListAdapter(Context mContext, List<?> mDataList) {
            super(mContext, mDataList, LAYOUTIDS, TOS);
            super.registImageViews(IVS);

            mListProtocol = new CategoryNewsListProtocol(mCategoryId);
            mMoreListProtocol = new MoreCategoryNewsListProtocol(mCategoryId);

        }
        /**
         * mMoreListProtocol takes the field rather than the argument; the fragment's setCategoryId
         * assigns the field first, so both protocols end up with the new id.
         */
        protected void setCategoryId(String newCategoryId){
            mListProtocol.setCategoryId(newCategoryId);
            mMoreListProtocol.setCategoryId(mCategoryId);
        }

        @Override
        public int getItemViewType(int position) {
            final int VIEW_TYPE_COMMON = 0;
            final int VIEW_TYPE_MUTI = 1;

            final News item = (News) getItem(position);

            // Example: news type 1 gives 0 (common layout), while 2 or any other value gives 1
            // (multi_img_layout); a null item falls back to the base type.
            return item != null ? (1 == item.getNewsType() ? VIEW_TYPE_COMMON : VIEW_TYPE_MUTI) : super
                    .getItemViewType(position);
        }

        @Override
        public void bindData(int type, int position, Object data, View[] TViews) {
            final News item = (News) data;

            switch (type) {
                case 0:
                    ((TextView) TViews[1]).setText(item.getNewsTitle());
                    ((TextView) TViews[2]).setText(item.getNewsSubTitle());
                    ((TextView) TViews[3]).setText(item.getNewsCommentsCount());

                    break;
                case 1:
                    ((TextView) TViews[1]).setText(item.getNewsTitle());
                    ((TextView) TViews[2]).setText(item.getNewsCommentsCount());

                    break;
                default:
                    throw new RuntimeException("unrecognized news list item type, please check list data!");
            }

            // The row tap reaches showNewsDetail through a ClickDelayer built with 2000.
            ClickDelayer delayer = new ClickDelayer(2000) {
                @Override
                public void onClickDelay(View v) {
                    showNewsDetail(item);
                }
            };

            TViews[0].setOnClickListener(delayer);

        }

        @Override
        protected boolean bindImage(int type, int position, Object data, ImageView[] IViews) {
            int idx = 0;
            for (ImageView imageView : IViews) {
                // Each image view gets the URI at its own index: the common layout loads URI 0,
                // the multi layout URIs 0 to 2.
                imageLoader.displayImage(((UriContainer) data).getUri(idx++), imageView, options);
            }
            return false;
        }

        @Override
        protected ListData loadingLongTime(int page, int lastPosition, Object lastObject) {
            if (lastObject != null) {
                mMoreListProtocol.setLastNews((News) lastObject);
            }
            // Example: on page 0 with a last item present, the anchor is set and then cleared, so
            // the first page always loads with no anchor.
            if(page==0){
                mMoreListProtocol.setLastNews(null);
            }

            return mMoreListProtocol.provide();
        }

        @Override
        protected ListData loadingLongTimeAtHead(int page, Object firstObject) {
            // A head load ignores page and firstObject and always fetches the current category's
            // first page.
            return mListProtocol.provide();
        }

    }
    
    public void setCategoryId(String newCateId){
        // A repeated id does nothing; otherwise newsAdapter must already exist, so this needs
        // onCreateView to have run. Example: "1" to "3" sets the field and both protocols to "3",
        // clears the rows and loads again, while a second call with "3" changes nothing.
        if(!this.mCategoryId.equals(newCateId)){
            mCategoryId=newCateId;
            newsAdapter.setCategoryId(newCateId);
            newsAdapter.reset();
            newsAdapter.startLoading();
        }
    }

}
