/*
 * Base list adapter that loads news pages through a protocol each subclass assigns, and mixes
 * advertisements into them. The loading methods ask the protocol for data, passing the last news
 * row as a paging cursor, then mixAdvData interleaves ads from AdvManager at a fixed interval.
 * getItemViewType maps each row to one of three layouts. bindData and bindImage then fill the
 * views registered through TOS and IVS and attach clicks that open the matching detail screen.
 * Subclasses must set protocol in their constructor before any load runs.
 */
package rmkj.app.dailyshanxi.home.adpater;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.rn.autolistview.adapter.api.AutoMixListAdapter;
import com.rn.autolistview.api.ListData;

import java.util.ArrayList;
import java.util.List;

import rmkj.app.dailyshanxi.R;
import rmkj.app.dailyshanxi.adv.AdvDetailActivity;
import rmkj.app.dailyshanxi.adv.AdvInfoEntity;
import rmkj.app.dailyshanxi.adv.AdvManager;
import rmkj.app.dailyshanxi.data.model.News;
import rmkj.app.dailyshanxi.data.model.Topic;
import rmkj.app.dailyshanxi.left.news.detail.ImageNewsDetailActivity;
import rmkj.app.dailyshanxi.left.news.detail.NewsDetailActivity;
import rmkj.app.dailyshanxi.left.news.topic.TopicNewsMainActivity;
import rmkj.app.dailyshanxi.protocols.base.BaseNewsListProtocol;
import rmkj.app.dailyshanxi.util.NoPicImageLoader;
import rmkj.lib.view.listener.ClickDelayer;

/**
 * 新闻列表基类Adapter
 */
public abstract class BaseNewsAdapter extends AutoMixListAdapter {

    /**
     * Indexed by the view type from getItemViewType; TOS and IVS use the same index.
     */
    private static final int[] LAYOUTIDS = {R.layout.add_list_item_news_1, //一张图
            R.layout.add_list_item_news_2, // 三张图
            R.layout.add_list_item_news_adv, //广告
    };

    /**
     * Per view type, the text view ids that bindData reads as views[1] onward. views[0] is not one
     * of these and receives the click listener.
     */
    private static final int[][] TOS = {
            {R.id.tv_title, R.id.comment_count, R.id.tv_label}, {R.id.multi_title}, {R.id.tv_title},
    };

    /**
     * Per view type, the image view ids, in the order bindImage fills views.
     */
    private static final int[][] IVS = {{R.id.title_img},
            {R.id.multi_left_img, R.id.multi_middle_img, R.id.multi_right_img},
            {R.id.iv_icon}};
    protected NoPicImageLoader imageLoader = NoPicImageLoader.getInstance();
    /**
     * Shows the default icon while loading or for an empty URI, and caches images in memory and on
     * disk.
     */
    protected DisplayImageOptions options = null;
    protected BaseNewsListProtocol protocol;
    private List<News> realNews = new ArrayList<News>();
    private List<AdvInfoEntity.ListAdv> realAdv = new ArrayList<AdvInfoEntity.ListAdv>();
    private Context mContext;

    public BaseNewsAdapter(Context mContext) {
        super(mContext, new ArrayList<Object>(), LAYOUTIDS, TOS);
        registImageViews(IVS);
        this.mContext = mContext;
        options = new DisplayImageOptions.Builder().
                showImageOnLoading(R.drawable.default_icon_middle)
                .showImageForEmptyUri(R.drawable.default_icon_middle)
                .cacheInMemory(true).cacheOnDisk(true)
                .considerExifParams(true).build();
    }

    /**
     * Ads use type 2. News of style 4 shares the one-image layout (type 0), and other styles
     * become style minus 1, so style 1 gives type 0 and style 2 gives type 1.
     */
    @Override
    public int getItemViewType(int position) {
        Object o = getItem(position);

        if (o instanceof AdvInfoEntity.ListAdv) return 2;
        else if (o instanceof News) {
            News news = (News) o;
            return news.getStyle() == 4 ? 0 : news.getStyle() - 1;
        } else return super.getItemViewType(position);
    }

    /**
     * Chooses the screen by news type: 1 opens the article, 2 the gallery and 4 a topic built from
     * the news. Other types, or a topic that cannot be built, do nothing.
     */
    private void showNewsDetail(News news) {

        if (news.getNewsType() == 1) {// 新闻
            Intent intent = new Intent(mContext, NewsDetailActivity.class);
            intent.putExtra("new", news);
            mContext.startActivity(intent);
        } else if (news.getNewsType() == 2) {// 图集
            Intent intent = new Intent(mContext, ImageNewsDetailActivity.class);
            intent.putExtra("new", news);
            mContext.startActivity(intent);
        } else if (news.getNewsType() == 4) {// 专题
            Topic topic = Topic.Creator.createFromNews(news);
            if (topic != null) {
                Intent intent = new Intent(mContext, TopicNewsMainActivity.class);
                intent.putExtra(TopicNewsMainActivity.KEY_TOPIC, topic);
                mContext.startActivity(intent);
            }
        }
    }

    private void showAdv(AdvInfoEntity.ListAdv adv) {
        AdvDetailActivity.startFromListAdv(mContext, adv.title, adv.link);
    }

    @Override
    public void bindData(int type, int position, Object data, final View[] views) {

        // Converts the view type back to style, so the cases here run from 1 to 3.
        final int style = type + 1;
        switch (style) {
            case 1: {
                final News item = (News) data;
                ((TextView) views[1]).setText(item.getNewsTitle());
                final ClickDelayer delayer = new ClickDelayer(2000) {
                    @Override
                    public void onClickDelay(View v) {
                        showNewsDetail(item);
                    }
                };
                TextView tvComment = (TextView) views[2];
                TextView tvTag = (TextView) views[3];
                // Articles show their comment count and hide the label, while topics hide the
                // count and show a fixed label. Other types leave both views as they were.
                if (item.getNewsType() == 1) {
                    tvComment.setText(item.getNewsCommentsCount());
                    tvComment.setVisibility(View.VISIBLE);
                    tvTag.setVisibility(View.GONE);
                } else if (item.getNewsType() == 4) {
                    tvComment.setVisibility(View.GONE);
                    tvTag.setText("专题");
                    tvTag.setVisibility(View.VISIBLE);
                }
                views[0].setOnClickListener(delayer);

            }
            break;
            case 2: {
                final News item = (News) data;
                ((TextView) views[1]).setText(item.getNewsTitle());
                final ClickDelayer delayer = new ClickDelayer(2000) {
                    @Override
                    public void onClickDelay(View v) {
                        showNewsDetail(item);
                    }
                };
                views[0].setOnClickListener(delayer);
            }
            break;
            case 3: {
                final AdvInfoEntity.ListAdv adv = (AdvInfoEntity.ListAdv) data;
                ((TextView) views[1]).setText(adv.title);
                final ClickDelayer delayer = new ClickDelayer(2000) {
                    @Override
                    public void onClickDelay(View v) {
                        showAdv(adv);
                    }
                };
                views[0].setOnClickListener(delayer);
                views[0].setOnClickListener(delayer);
            }
            break;
            default:
        }
    }

    @Override
    protected boolean bindImage(int type, int position, Object data, ImageView[] views) {
        final int style = type + 1;
        switch (style) {
            case 1: {
                News item = (News) data;
                imageLoader.displayImage(item.getUri(0), views[0], options);
            }
            break;
            case 2: {
                News item = (News) data;
                imageLoader.displayImage(item.getUri(0), views[0], options);
                imageLoader.displayImage(item.getUri(1), views[1], options);
                imageLoader.displayImage(item.getUri(2), views[2], options);
            }
            break;
            case 3: {
                AdvInfoEntity.ListAdv adv = (AdvInfoEntity.ListAdv) data;
                imageLoader.displayImage(adv.pic, views[0], options);
            }
            break;
            case 4: {
                News news = (News) data;
                imageLoader.displayImage(news.getUri(0), views[0], options);
            }
            break;

        }
        return false;
    }

    /**
     * Page 0 clears the cursor so the protocol starts from the newest items. Later pages use the
     * last shown News as the cursor.
     */
    @Override
    protected ListData loadingLongTime(int page, int lastPosition, Object lastObject) {
        ListData result = null;

        if (page == 0) {
            protocol.setLastNews(null);
            result = protocol.provide();
            result = mixAdvData(result, page);
        } else {

            News lastNews = null;
            if (lastObject != null && lastObject instanceof News) {
                lastNews = (News) lastObject;
            } else if (lastPosition > 0) {
                Object lastTwoObject = getItem(lastPosition - 1);
                if (lastTwoObject != null && lastTwoObject instanceof News) {
                    lastNews = (News) lastTwoObject;
                }
            }
            protocol.setLastNews(lastNews);
            result = protocol.provide();
            result = mixAdvData(result, page);

        }
        return result;
    }

    /**
     * With ads on, scans backward for the most recent News row. With ads off, the final row is
     * cast to News directly.
     */
    protected News getLastNews() {
        if (AdvManager.sharedInstance().isAdvOn()) {
            for (int i = getCountReal() - 1; i > 0; i--) {
                final Object o = getItem(i);
                if (o instanceof News) return (News) o;
            }
            return null;
        } else return (News) getItem(getCountReal() - 1);
    }

    /**
     * A head load always restarts from the newest items with no cursor.
     */
    @Override
    protected ListData loadingLongTimeAtHead(int page, Object firstObject) {
        protocol.setLastNews(null);
        ListData result = protocol.provide();
        result = mixAdvData(result, page);
        return result;
    }

    /** 添加广告数据 */
    protected ListData mixAdvData(ListData result, int page) {
        // Returns null when result or its data list is null. Returns result unchanged when ads are
        // off or the ad list is empty.
        ListData mixResult = result;
        if (result == null) return null;
        if (AdvManager.sharedInstance().isAdvOn() && AdvManager.sharedInstance().getListAdv().size() > 0) {
            mixResult = new ListData();
            int interval = AdvManager.sharedInstance().getListAdvItemInterval();
            List<AdvInfoEntity.ListAdv> advs = AdvManager.sharedInstance().getListAdv();
            List<News> datas = (List<News>) result.data;
            if (datas == null) return null;
            List<Object> data = new ArrayList<Object>();
            int i = 0;
            int j = 0;
            // On later pages an ad opens the batch, which separates it from the previous page.
            // Since j is still 0, this is the first ad, and the loop's first ad is that same one.
            if (page > 0) {
                data.add(advs.get(j % advs.size()));
            }
            // i walks the news in chunks of interval and j picks ads in turn, so with 2 ads the
            // chunks are followed by ad 0, ad 1, ad 0. interval must be above zero, otherwise i
            // never advances.
            for (i = 0; i < datas.size(); i = i + interval, j++) {
                if ((i + interval) >= datas.size()) {
                    // The final chunk keeps all its items; with 10 items and interval 4 the result
                    // is 4 news, ad, 4 news, ad, 2 news.
                    data.addAll(datas.subList(i, datas.size()));
                } else {
                    data.addAll(datas.subList(i, i + interval));
                    data.add(advs.get(j % advs.size()));
                }
            }
            // Adds one ad per full interval of the server total; for example, total 20 with
            // interval 4 becomes 25.
            mixResult.total = result.total + result.total / interval;
            mixResult.data = data;
            return mixResult;
        } else {
            return result;
        }
    }
}
