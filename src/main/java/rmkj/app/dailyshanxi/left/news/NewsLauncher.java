/*
 * Opens the detail screen for a news item, using NewsDetailActivity for news type 1 and
 * ImageNewsDetailActivity for type 2, with the News passed under the "new" extra. Any other type
 * starts nothing. One overload starts the screen from the caller's context. The other starts it
 * from the application context by explicit component name.
 */
package rmkj.app.dailyshanxi.left.news;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import rmkj.app.dailyshanxi.AppApplication;
import rmkj.app.dailyshanxi.data.model.News;
import rmkj.app.dailyshanxi.left.news.detail.ImageNewsDetailActivity;
import rmkj.app.dailyshanxi.left.news.detail.NewsDetailActivity;

public class NewsLauncher {

    /**
     * news must not be null because its type is read straight away.
     */
    public static void showNewsDetail(final Context context, final News news) {
        if (news.getNewsType() == 1) {
            Intent intent = new Intent(context, NewsDetailActivity.class);
            intent.putExtra("new", news);
            context.startActivity(intent);
        } else if (news.getNewsType() == 2){
            Intent intent = new Intent(context, ImageNewsDetailActivity.class);
            intent.putExtra("new", news);
            context.startActivity(intent);
        }    
    }
    
    /**
     * Needs no caller context; the class names are plain strings, so renaming or moving those
     * activities breaks this path without a compile error.
     */
    public static void showNewsDetail(final News news) {
        if (news.getNewsType() == 1) {
            ComponentName componetName = new ComponentName("rmkj.app.dailyshanxi",
                    "rmkj.app.dailyshanxi.left.news.detail.NewsDetailActivity");
            Intent intent = new Intent();
            intent.setComponent(componetName);
            // Starting an activity from the application context, which is not an Activity,
            // requires FLAG_ACTIVITY_NEW_TASK.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("new", news);
            AppApplication.getAppContext().startActivity(intent);
        } else if (news.getNewsType() == 2){
            ComponentName componetName = new ComponentName("rmkj.app.dailyshanxi",
                    "rmkj.app.dailyshanxi.left.news.detail.ImageNewsDetailActivity");
            Intent intent = new Intent();     
            intent.setComponent(componetName); 
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
            intent.putExtra("new", news);
            AppApplication.getAppContext().startActivity(intent);
        }    
    }
}
