/*
 * Wraps ShareSDK so callers can post a title, description, link and optional image to one of six
 * social platforms. init must run with a Context before any share method, and free stops the SDK
 * when sharing is over. Each share method builds that platform's ShareParams, adds the image URL
 * only when it is non-empty, fetches the Platform from ShareSDK, attaches the caller's listener
 * and calls share. Results reach the caller only through that PlatformActionListener, and the
 * class keeps no state of its own.
 */
package rmkj.app.dailyshanxi.util.share;

import android.app.Activity;
import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.tencent.weibo.TencentWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.alderel.debug.log.LogUtils;
import com.alderel.utils.StringUtils;

public class RMShareHelper {
	
	/**
	 * Starts ShareSDK; the getPlatform lookups in the share methods depend on this having run
	 * first.
	 */
	public static void init(Context context){
		 ShareSDK.initSDK(context);
	}
	
	/**
	 * Stops ShareSDK; pair each call with an earlier init.
	 */
	public static void free(Context context){
		ShareSDK.stopSDK(context);
	}
	
	/**
	 * 分享新浪微博
	 */
	public static void shareSinaWeibo(String title, String description, String url, String imgUrl, Activity ac, PlatformActionListener listener) {
		SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
		// Weibo gets plain text only, so title, description and link are joined with no separator:
		// title "News", description "Today" and url "u" give "NewsTodayu".
		sp.text = title + description + url;
		// With an empty image URL no image is set, and the post goes out as text only.
		if (!StringUtils.isEmpty(imgUrl)) {
			sp.setImageUrl(imgUrl);
		}
		Platform weibo = ShareSDK.getPlatform(ac, SinaWeibo.NAME);
		weibo.setPlatformActionListener(listener);
		weibo.share(sp);
	}
	
	public static void shareTencentWeibo(String title, String description, String url, String imgUrl, Activity ac, PlatformActionListener listener) {
		TencentWeibo.ShareParams sp = new TencentWeibo.ShareParams();
		sp.text = title + description + url;
		if (!StringUtils.isEmpty(imgUrl)) {
			sp.setImageUrl(imgUrl);
		}
		Platform weibo = ShareSDK.getPlatform(ac, TencentWeibo.NAME);
		weibo.setPlatformActionListener(listener);
		weibo.share(sp);
	}
	
	
	/**
	 * 微信分享
	 */
	public static void shareWeiXin(String title, String description, String url, String imgUrl, Activity ac, PlatformActionListener listener) {
		// Logs every field before sharing so the values handed to the platform can be traced.
		LogUtils.loge("RMShareHelper", "title=" + title + "\r description=" + description + "\r url=" + url + "\r imgUrl" + imgUrl);
		WechatMoments.ShareParams sp = new WechatMoments.ShareParams();
		// web page share type
		sp.setShareType(4);
		if (!StringUtils.isEmpty(imgUrl)) {
			sp.setImageUrl(imgUrl);
		}
	
		sp.setTitle(title);
		// The text repeats the title ahead of the description and link, while setUrl carries the
		// link the shared card opens.
		sp.setText(title + description + url);
		sp.setUrl(url);
		Platform weixin = ShareSDK.getPlatform(ac, Wechat.NAME);
		weixin.setPlatformActionListener(listener);
		weixin.share(sp);
		
	}

	
	/**
	 * 微信朋友圈
	 */
	public static void shareWeiXinCircle(String title, String description, String url, String imgUrl, Activity ac, PlatformActionListener listener) {
		LogUtils.loge("RMShareHelper", "title=" + title + "\r description=" + description + "\r url=" + url + "\r imgUrl" + imgUrl);
		WechatMoments.ShareParams sp = new WechatMoments.ShareParams();
	
		// web page share type
		sp.setShareType(4);
		if(!StringUtils.isEmpty(imgUrl)){
			sp.setImageUrl(imgUrl);
		}
		
		sp.setTitle(title);
		sp.setText(title + description + url);
		sp.setUrl(url);
		// The platform name passed here is the only step that differs from shareWeiXin.
		Platform circle = ShareSDK.getPlatform(ac, WechatMoments.NAME);
		circle.setPlatformActionListener(listener);
		circle.share(sp);
		
	}
	
	public static void shareQQ(String title, String description, String url, String imgUrl, Activity ac, PlatformActionListener listener) {
		QQ.ShareParams sp = new QQ.ShareParams();
		
		if(!StringUtils.isEmpty(imgUrl)){
			sp.setImageUrl(imgUrl);
		}
		sp.setTitle(title);
		// QQ shows the title on its own, so the text is only description plus link, and
		// setTitleUrl makes the title open the same URL.
		sp.setText(description + url);
		sp.setTitleUrl(url);
		Platform form = ShareSDK.getPlatform(QQ.NAME);
		form.setPlatformActionListener(listener);
		form.share(sp);
		
	}
	
	public static void shareQQSpace(String title, String description, String url, String imgUrl, Activity ac, PlatformActionListener listener) {
		QZone.ShareParams sp = new QZone.ShareParams();

		if (!StringUtils.isEmpty(imgUrl)) {
			sp.setImageUrl(imgUrl);
		}
		
		sp.setTitle(title);
		sp.setText(description + url);
		sp.setTitleUrl(url);
		// QZone also shows a site name and site link, and both reuse the title and URL.
		sp.setSite(title);
		sp.setSiteUrl(url);
		
		Platform form = ShareSDK.getPlatform(QZone.NAME);
		form.setPlatformActionListener(listener);
		form.share(sp);
	}
}
