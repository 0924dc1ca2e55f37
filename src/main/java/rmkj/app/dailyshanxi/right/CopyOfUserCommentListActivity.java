/*
 * Lists the logged-in user's own comments and opens the commented news item when a row is tapped.
 * onCreate sets the layout and makes the back button finish the screen. When a user is logged in,
 * it binds AutoListView to the getUserCommentList API, passing the last stored account and
 * password. Its adapter builds one row per CommentEntity, showing the news title, time and comment
 * text. When no user is logged in, only a toast is shown and mListView stays null. A row tap calls
 * loadNewsDetail, which runs NewsDetailTask behind a waiting indicator. On the UI thread it then
 * either opens the News through NewsLauncher or toasts the task's message.
 */
package rmkj.app.dailyshanxi.right;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alderel.task.Task;

import rmkj.app.dailyshanxi.AppActivity;
import rmkj.app.dailyshanxi.R;
import rmkj.app.dailyshanxi.data.business.UserManager;
import rmkj.app.dailyshanxi.data.model.CommentEntity;
import rmkj.app.dailyshanxi.data.model.News;
import rmkj.app.dailyshanxi.left.news.NewsLauncher;
import rmkj.app.dailyshanxi.network.zxs.AutoListView;
import rmkj.app.dailyshanxi.network.zxs.LoadListData;
import rmkj.app.dailyshanxi.network.zxs._BaseAdapter;
import rmkj.app.dailyshanxi.protocols.task.NewsDetailTask;

/**
 * 用户评论
 */
public class CopyOfUserCommentListActivity extends AppActivity implements View.OnClickListener {

    /**
     * This field is assigned only in the logged-in branch of onCreate.
     */
    AutoListView mListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_activity_comments);

        findViewById(R.id.btn_left).setOnClickListener(this);
        setTitle("我的评论");

        if (!UserManager.sharedInstance().isLogin()) {
            showToast("请先登录");
        } else {
            mListView = (AutoListView) findViewById(R.id.listView);
            // The three boolean flags and the two credentials are handed straight to
            // AutoListView.setAdapter, which decides how they are used.
            mListView.setAdapter(LoadListData.APIList.getUserCommentList, new _BaseAdapter<CommentEntity>(this) {

                @Override
                public View getView(LayoutInflater inflater, final CommentEntity bean, int position, View convertView, ViewGroup parent) {

                    // A fresh row is inflated on every call and convertView is ignored, so rows
                    // are never recycled.
                    View v = inflater.inflate(R.layout.add_list_item_comment, parent, false);

                    //评论消息标题,仅在用户中心,我的评论列表中使用
                    TextView titleTV = (TextView) v.findViewById(R.id.tv_title);
                    titleTV.setText(bean.newsTitle);

                    //时间
                    TextView timeTV = (TextView) v.findViewById(R.id.tv_time);
                    timeTV.setText(bean.commentDatetime);

                    //评论内容
                    TextView commentTV = (TextView) v.findViewById(R.id.tv_comment);
                    commentTV.setText(bean.commentContent);

                    v.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // bean is final, so each row's listener keeps its own CommentEntity
                            // and opens that row's newsID.
                            loadNewsDetail(bean.newsID);
                        }
                    });

                    return v;
                }

            }, true, true, true, UserManager.sharedInstance().getLastUserAccount(), UserManager.sharedInstance().getLastUserPassword());
        }

    }

    @Override
    public void onClick(View v) {
        // Only the back button is handled; clicks from any other view with this listener do
        // nothing.
        switch (v.getId()) {
            case R.id.btn_left:
                finish();
                break;
        }
    }

    public void showNewsDetail(News news) {
        NewsLauncher.showNewsDetail(this, news);
    }

    public void loadNewsDetail(String newsId) {
        // The waiting indicator shown here is hidden by whichever callback below fires.
        showWaiting();
        final NewsDetailTask task = new NewsDetailTask();
        task.setNewsId(newsId);

        Task.onPostResultListener listener = new Task.onPostResultListener() {
            @Override
            public void onSuccess() {
                // runOnUiThread moves the view work onto the main thread, whatever thread the task
                // reports its result on.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideWaiting();
                        // The task's result is cast to News, so it must hold a News object on
                        // success.
                        showNewsDetail((News) task.getResult());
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
        // The listener is attached before execute() so that no result can be missed.
        task.addOnPostResultListener(listener);
        task.execute();
    }


}
