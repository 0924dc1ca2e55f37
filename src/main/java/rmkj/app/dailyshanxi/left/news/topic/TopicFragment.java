/*
 * Shows topics in a pull-to-refresh list whose rows each hold up to two topics side by side, taken
 * from TopicSet items, and opens TopicNewsMainActivity when either half of a row is tapped.
 * onCreateView builds the list and a TopicListAdapter over an initially empty data list that the
 * adapter fills as pages arrive. Head loads go through TopicListProtocol and later pages through
 * MoreTopicListProtocol, keyed on the last TopicSet shown. Each row gets its titles, tap targets
 * and image sizes bound, and onPicModeChanged rebinds every visible row.
 */
package rmkj.app.dailyshanxi.left.news.topic;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rn.autolistview.adapter.api.AutoListAdapter;
import com.rn.autolistview.api.ListData;

import java.util.ArrayList;
import java.util.List;

import rmkj.app.dailyshanxi.AppFragment;
import rmkj.app.dailyshanxi.R;
import rmkj.app.dailyshanxi.data.model.Topic;
import rmkj.app.dailyshanxi.data.model.TopicSet;
import rmkj.app.dailyshanxi.main.ImageUtils;
import rmkj.app.dailyshanxi.protocols.MoreTopicListProtocol;
import rmkj.app.dailyshanxi.protocols.TopicListProtocol;
import rmkj.lib.view.freshview.RefreshListView;
import rmkj.lib.view.listener.ClickDelayer;

/**
* 专题首页
*/
public class TopicFragment extends AppFragment {
    /**
     * Row ids in this order: left title, right title, left tap area, right tap area; bindData
     * reads them at TViews indexes 1 to 4, one past their position here.
     */
    private static final int[] TO = new int[] {
            R.id.tvLeft, R.id.tvRight, R.id.layout_left, R.id.layout_right
    };

    /**
     * Image views registered with the base adapter; bindImage resizes both before the base class
     * binds them.
     */
    private static final int[] IV = new int[] {
            R.id.ivLeft, R.id.ivRight
    };
    private Context mContext;
    private List<?> mTopicListData;
    private TopicListAdapter topicsAdapter;

    @Override
    public void onPicModeChanged() {
        // Rebinding runs bindImage again for each visible row; topicsAdapter only exists once
        // onCreateView has run.
        topicsAdapter.notifyDataSetChanged();
    }

    @Override
    @SuppressLint("ResourceAsColor")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();
        RefreshListView listview = new RefreshListView(mContext);
        // The list starts empty and is handed to the adapter, which fills it as pages load.
        mTopicListData = new ArrayList<Object>();

        topicsAdapter = new TopicListAdapter(mContext, mTopicListData);
        listview.setAdapter(topicsAdapter);

        // A zero cache colour hint and zero fading edge stop the list from drawing a solid colour
        // or faded edges over the white background while scrolling.
        listview.setCacheColorHint(0);
        listview.setFadingEdgeLength(0);
        listview.setBackgroundColor(Color.WHITE);
        listview.setDivider(null);
        listview.setDividerHeight(0);

        return listview;
    }

    /**
     * Null topics are ignored; otherwise the topic goes in as an extra under KEY_TOPIC, which
     * TopicNewsMainActivity reads back in getIntentData.
     */
    protected void showTopicDetail(Topic topic) {

        if (topic != null) {
            Intent intent = new Intent(getActivity(), TopicNewsMainActivity.class);
            intent.putExtra(TopicNewsMainActivity.KEY_TOPIC, topic);
            startActivity(intent);
        }
    }

    /**
     * 专题列表adapter
    */
    private class TopicListAdapter extends AutoListAdapter {

        /**
         * Each adapter keeps its own pair of protocols: one for head loads, one for next-page
         * loads.
         */
        private TopicListProtocol mListProtocol = new TopicListProtocol();
        private MoreTopicListProtocol mMoreListProtocol = new MoreTopicListProtocol();

        public TopicListAdapter(Context context, List<?> datalist) {
            super(context, datalist, R.layout.list_item_topic, TO);
            super.registImageViews(IV);
            this.setLoadingViewVisibility(-52);
        }

        @Override
        protected void bindData(int position, Object data, View[] TViews) {
            // Each data item is a TopicSet holding the one or two topics of a row.
            TopicSet topics = (TopicSet) data;
            if (topics != null) {
                // getRealCount limits the loop to filled slots, so for a lone topic the right half
                // is hidden and given no listener.
                if (topics.getRealCount() < 2) {
                    // INVISIBLE rather than GONE keeps the right half's space, so a lone topic
                    // stays at half width; since row views can be reused, the loop below sets it
                    // VISIBLE again when a second topic exists.
                    TViews[4].setVisibility(View.INVISIBLE);
                }
                // Example: with two topics, i=0 writes TViews[1] and wires TViews[3], then i=1
                // writes TViews[2] and wires TViews[4].
                for (int i = 0; i < topics.getRealCount(); i++) {
                    // Final so that the listener created in this pass keeps this pass's topic.
                    final Topic item = topics.get(i);
                    ((TextView) TViews[i + 1]).setText(item.getTopicTitle());
                    if (i == 0) {
                        TViews[3].setVisibility(View.VISIBLE);
                        View.OnClickListener listener = new ClickDelayer(2000) {

                            @Override
                            public void onClickDelay(View v) {
                                showTopicDetail(item);
                            }
                        };
                        TViews[3].setOnClickListener(listener);

                    } else {

                        TViews[4].setVisibility(View.VISIBLE);
                        View.OnClickListener listener = new ClickDelayer(2000) {

                            @Override
                            public void onClickDelay(View v) {
                                showTopicDetail(item);
                            }
                        };
                        TViews[4].setOnClickListener(listener);
                    }
                }
            }
        }

        @Override
        protected boolean bindImage(int position, Object data, ImageView[] IViews) {
            TopicSet topics = (TopicSet) data;
            // The params are changed in place, and the cast assumes each image view sits in a
            // LinearLayout; both halves get the same width and height from ImageUtils.
            if (topics != null && topics.size() > 0) {
                for (int i = 0; i < IViews.length; i++) {
                    ImageView ivTemp = IViews[i];
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ivTemp.getLayoutParams();
                    params.width = ImageUtils.getTopicImageWidth(mContext);
                    params.height = ImageUtils.getTopicImageHeight(mContext);
                    
                }
            }

            return super.bindImage(position, data, IViews);
        }

        @Override
        protected ListData loadingLongTime(int page, int lastPosition, Object lastObject) {
            // The last TopicSet shown is the anchor from which the next page is fetched.
            mMoreListProtocol.setLastTopicSet((TopicSet) lastObject);
            return mMoreListProtocol.provide();
        }

        @Override
        protected ListData loadingLongTimeAtHead(int page, Object firstObject) {
            // The first topic's cover URL is passed as the update time; with no TopicSet at the
            // head, for example on an empty list, an empty string is passed instead.
            if (firstObject != null && firstObject instanceof TopicSet) {
                Topic top = ((TopicSet) firstObject).get(0);
                mListProtocol.setUpdateTime(top.getTopicCoverUrl());
            } else {
                mListProtocol.setUpdateTime("");
            }

            return mListProtocol.provide();
        }
    }
}
