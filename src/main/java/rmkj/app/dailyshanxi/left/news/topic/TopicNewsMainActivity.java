/*
 * Shows the news of one topic: a header with the topic's image and title above a list of its news
 * items, each opening NewsDetailActivity when tapped. onCreate reads the Topic from the intent and
 * then setupUI builds the header and adapter on the ListView made in getCenterView, so that list
 * must exist before setupUI runs. TopicNewsListAdapter fetches the first page through
 * TopicNewsListProtocol and later pages through MoreTopicNewsListProtocol, both keyed by the topic
 * id. It binds each item in one of two layouts chosen by the item's news type.
 */
package rmkj.app.dailyshanxi.left.news.topic;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rn.autolistview.adapter.api.AutoMixListAdapter;
import com.rn.autolistview.api.ListData;
import com.rn.autolistview.api.UriContainer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import rmkj.app.dailyshanxi.R;
import rmkj.app.dailyshanxi.TitleAppActivity;
import rmkj.app.dailyshanxi.data.model.News;
import rmkj.app.dailyshanxi.data.model.Topic;
import rmkj.app.dailyshanxi.left.news.detail.NewsDetailActivity;
import rmkj.app.dailyshanxi.main.ImageUtils;
import rmkj.app.dailyshanxi.protocols.MoreTopicNewsListProtocol;
import rmkj.app.dailyshanxi.protocols.TopicNewsListProtocol;

public class TopicNewsMainActivity extends TitleAppActivity {
    /**
     * Key shared with TopicFragment.showTopicDetail, which stores the Topic under it.
     */
    public static String KEY_TOPIC = "topic";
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
     * Image ids per view type, filled in this order by bindImage with the item's URIs 0, 1 and 2.
     */
    private static final int[][] IVS = new int[][] {
            new int[] {
                R.id.title_img
            }, new int[] {
                    R.id.multi_left_img, R.id.multi_middle_img, R.id.multi_right_img
            }
    };

    private ListView listview;
    private Topic topic;
    private TextView tvTitle;
    private ImageView ivHeader;
    private TopicNewsListAdapter listAdapter;
    private List<?> mNewsListData;

    @Override
    protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        super.hideRightBtn();

        getIntentData();
        setupUI();
    }

    /**
     * Precondition: without the extra, topic stays null, and both setupUI and the adapter
     * constructor call methods on it.
     */
    protected void getIntentData() {
        Intent intent = getIntent();
        topic = (Topic) intent.getSerializableExtra(KEY_TOPIC);
    }

    protected void setupUI() {
        View header = LayoutInflater.from(this).inflate(R.layout.feautured_news_item, null);
        ivHeader = (ImageView) header.findViewById(R.id.image_view);

        // These params need the image view's parent in feautured_news_item to be a RelativeLayout;
        // the size comes from the topic title image dimensions in ImageUtils.
        RelativeLayout.LayoutParams localLayoutParams = new RelativeLayout.LayoutParams(
                ImageUtils.getTopicTitleImageWidth(this), ImageUtils.getTopicTitleImageHeight(this));
        ivHeader.setLayoutParams(localLayoutParams);

        tvTitle = (TextView) header.findViewById(R.id.tv_image_title);
        tvTitle.setText(topic.getTopicTitle());
        tvTitle.setVisibility(View.VISIBLE);

        // The topic's first URI is the header image, loaded through the inherited imageLoader with
        // its display options.
        imageLoader.displayImage(topic.getUri(0), ivHeader, options);

        mNewsListData = new ArrayList<Object>();

        // Added before setAdapter, since older ListView versions reject header views added once an
        // adapter is set.
        listview.addHeaderView(header);

        listAdapter = new TopicNewsListAdapter(this, mNewsListData);
        listview.setAdapter(listAdapter);
    }

    /**
     * Does nothing; onCreate hides the right button.
     */
    @Override
    protected void onClickRightButton() {

    }

    @Override
    protected View getBottomView() {

        return null;
    }

    @Override
    protected View getCenterView() {
        // Creates the list that setupUI later fills; setupUI would fail on a null listview if it
        // ran before this.
        listview = new ListView(this);
        listview.setCacheColorHint(0);
        listview.setFadingEdgeLength(0);
        listview.setDividerHeight(0);
        return listview;
    }

    /**
     * Opens NewsDetailActivity whatever the news type, passing the item under the "new" key.
     */
    private void showNewsDetail(News news) {
        Intent intent = new Intent(this, NewsDetailActivity.class);
        intent.putExtra("new", (Serializable) news);
        startActivity(intent);
    }

    /**
     * 专题新闻Adapter
    */
    private class TopicNewsListAdapter extends AutoMixListAdapter {
        private TopicNewsListProtocol mListProtocol;
        private MoreTopicNewsListProtocol mMoreListProtocol;

        public TopicNewsListAdapter(Context mContext, List<?> mDataList) {
            super(mContext, mDataList, LAYOUTIDS, TOS);
            super.registImageViews(IVS);
            // Both protocols need topic, so the adapter can only be built after getIntentData.
            mListProtocol = new TopicNewsListProtocol(topic.getTopicId());
            mMoreListProtocol = new MoreTopicNewsListProtocol(topic.getTopicId());
        }

        @Override
        public int getItemViewType(int position) {
            final int VIEW_TYPE_COMMON = 0;
            final int VIEW_TYPE_MUTI = 1;

            final News item = (News) getItem(position);
            // Example: news type 2 gives 1 (multi_img_layout), while 1 or any other value gives 0;
            // a null item falls back to the base type.
            return item != null ? (2 == item.getNewsType() ? VIEW_TYPE_MUTI : VIEW_TYPE_COMMON) : super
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
                    // Reached by any view type other than 0 or 1.
                    throw new RuntimeException("unrecognized news list item type, please check list data!");
            }

            // The whole row opens the detail screen with a plain listener, without the
            // ClickDelayer wrapper the other lists use.
            TViews[0].setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    showNewsDetail(item);
                }
            });

        }

        @Override
        protected boolean bindImage(int type, int position, Object data, ImageView[] IViews) {
            int idx = 0;
            // Each image view gets the URI at its own index: the common layout loads URI 0, the
            // multi layout URIs 0 to 2.
            for (ImageView imageView : IViews) {
                imageLoader.displayImage(((UriContainer) data).getUri(idx++), imageView, options);
            }
            return false;
        }

        @Override
        protected ListData loadingLongTime(int page, int lastPosition, Object lastObject) {

            // With no last item, the more-protocol keeps whatever anchor it already had.
            if (lastObject != null) {
                mMoreListProtocol.setLastNews((News) lastObject);
            }

            return mMoreListProtocol.provide();
        }

        @Override
        protected ListData loadingLongTimeAtHead(int page, Object firstObject) {
            // A head load ignores page and firstObject and always fetches the first page again.
            return mListProtocol.provide();
        }

    }

}
