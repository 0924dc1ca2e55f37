/*
 * Shows one event's web page in a WebView and offers a share panel for it. onCreate reads the
 * EventEntity passed under the intent extra "Serializable", builds the share grid, enables
 * JavaScript and opens the login screen when no user is logged in. onResume then loads the event
 * link, with the user id and device id appended, once a login exists. The title bar's right button
 * shows or hides the share panel. Each grid position calls one RMShareHelper method with the
 * event's title, link and icon, and every result comes back to shareListener as a toast.
 */
package rmkj.app.dailyshanxi.left.event;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.SimpleAdapter;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rmkj.app.dailyshanxi.R;
import rmkj.app.dailyshanxi.TitleAppActivity;
import rmkj.app.dailyshanxi.data.business.UserManager;
import rmkj.app.dailyshanxi.right.usercenter.LoginActivity;
import rmkj.app.dailyshanxi.util.share.RMShareHelper;

public class EventDetailActivity extends TitleAppActivity implements View.OnClickListener {
	
	/**
	 * 热点新闻
	 */
	private EventEntity hotEntity;
	
	/**内容*/
	private WebView wvContent;
	/**
	 * Set only after loadUrl is issued, so onResume loads the page once per activity instance,
	 * however often the screen resumes.
	 */
	private boolean isContentLoaded = false;
	
	/**分享*/
	protected View mShareLayout;
	protected GridView gvShare;
	protected BaseAdapter mShareAdapter;
	protected View mShareCancel;
	/**
	 * shareName and shareImageId are parallel arrays read by the same index in setupShareData, so
	 * they must stay the same length. Their order must match the position switch in setupShareUI,
	 * where position 0 calls doShareSina and position 5 calls doShareQQSpace.
	 */
	private String[] shareName = new String[]{"新浪微博", "腾讯微博", "微信朋友圈", "微信好友", "QQ好友", "QQ空间"};
	private int[] shareImageId = new int[]{R.drawable.share_sina, R.drawable.share_tencent,
						R.drawable.share_weixin_circle, R.drawable.share_weixin_friend,
						R.drawable.share_qq_friend, R.drawable.share_qq_space};
	
	/**
	 * Every callback posts its toast through runOnUiThread, so the listener works whichever thread
	 * calls it back.
	 */
	private PlatformActionListener shareListener = new PlatformActionListener() {
		
		@Override
		public void onError(Platform arg0, int arg1, Throwable arg2) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					showToast("分享失败");
				}
			});
		}
		
		@Override
		public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					showToast("分享完成");
				}
			});
		}
		
		@Override
		public void onCancel(Platform arg0, int arg1) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					showToast("分享取消");
				}
			});
		}
	};

	/**
	 * The right title button toggles the share panel on each press.
	 */
	@Override
	protected void onClickRightButton() {
		showShare();
	}

	@Override
	protected View getBottomView() {
		return null;
	}

	@Override
	protected View getCenterView() {
		// The ids looked up in onCreate and setupShareUI (webview, layout_share, gv_share and
		// btn_share_cancel) are expected in this layout.
		return inflater.inflate(R.layout.add_activity_hot_detail, null);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		wvContent = (WebView) findViewById(R.id.webview);
		mShareLayout = findViewById(R.id.layout_share);
		setRightBtnBackgourdResource(R.drawable.btn_share_selector);
		getIntentData();
		setupShareUI();
		
		WebSettings websetting=wvContent.getSettings();   
		websetting.setJavaScriptEnabled(true);   
		// The login check does not stop or finish this activity. The page is not loaded here,
		// because onResume runs again when the login screen returns and loads it then.
		if(!UserManager.sharedInstance().isLogin()){
			startActivity(new Intent(this,LoginActivity.class));
		}
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The page loads once a user is logged in, also on return from the login screen.
		if (!isContentLoaded && UserManager.sharedInstance().isLogin()) {
			// Parameters are appended with "&", so the link is expected to already carry a query
			// string. For example, a link ending in "?id=5" becomes
			// "?id=5&uid=<uid>&deviceId=<device id>".
			String url = hotEntity.getLink() + "&uid=" + UserManager.sharedInstance().getCurrentUser().getUid() + "&deviceId=" + getDeviceId_2();
			wvContent.loadUrl(url);
			isContentLoaded = true;
		}
	}
	
	 /**
     * 获取设备号
     */
    private String getDeviceId_2() {
	    // TelephonyManager.getDeviceId can return null where no device id is available, and
	    // concatenation then puts the text "null" into the URL.
	    TelephonyManager tm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
	    String deviceid = tm.getDeviceId();
    	return deviceid;
    }
	
	/**
	 * 获取intent传递的数据
	 */
	private void getIntentData(){
		Intent intent = getIntent();
		if(intent!=null){
			// The key "Serializable" matches the extra that EventFragment and ZSXEventFragment put
			// into the intent.
			hotEntity = (EventEntity) intent.getSerializableExtra("Serializable");
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			finish();
			break;

		default:
			break;
		}
	}
	
	/**
	 * Toggles the panel: when it is visible it is hidden (GONE), otherwise it is shown.
	 */
	protected void showShare() {
		if (mShareLayout.getVisibility() == View.VISIBLE) {
			showShare(false);
		} else {
			showShare(true);
		}
	}
	
	protected void showShare(boolean isShow) {
		if (isShow) {
			mShareLayout.setVisibility(View.VISIBLE);
		} else {
			mShareLayout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Each map's "ItemImage" and "ItemText" keys are bound by the SimpleAdapter to iv_icon and
	 * tv_name in text_item_share.
	 */
	protected void setupShareData() {
		List<HashMap<String, Object>> shareList = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < shareName.length; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("ItemImage", shareImageId[i]);
			map.put("ItemText", shareName[i]);
			shareList.add(map);
		}
		mShareAdapter = new SimpleAdapter(this, shareList, R.layout.text_item_share, new String[]{"ItemImage", "ItemText"}, new int[]{R.id.iv_icon, R.id.tv_name});
		gvShare.setAdapter(mShareAdapter);
	}
	
	protected void setupShareUI() {
		gvShare = (GridView) findViewById(R.id.gv_share);
		gvShare.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position is the grid index, which is the same as the index into shareName and
				// shareImageId.
				switch (position) {
				case 0:
					doShareSina();
					break;
				case 1:
					doShareTencent();
					break;
				case 2:
					doShareWeixinCircle();
					break;
				case 3:
					doShareWeixinFriend();
					break;
				case 4:
					doShareQQ();
					break;
				case 5:
					doShareQQSpace();
					break;

				default:
					break;
				}
				// The panel closes after any tap, including a position with no matching case.
				showShare(false);
			}
		});
		mShareCancel = findViewById(R.id.btn_share_cancel);
		mShareCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showShare(false);
			}
		});
		// gvShare must be assigned before this call, because setupShareData sets the adapter on
		// it.
		setupShareData();
	}
	
	protected void doShareSina() {
		// The event title is passed as both the share title and the share text.
		RMShareHelper.shareSinaWeibo(hotEntity.title, hotEntity.title, hotEntity.getLink(), hotEntity.icon, this, shareListener);
	}
	
	protected void doShareTencent() {
		RMShareHelper.shareTencentWeibo(hotEntity.title, hotEntity.title, hotEntity.getLink(), hotEntity.icon, this, shareListener);
	}
	
	protected void doShareQQSpace() {
		RMShareHelper.shareQQSpace(hotEntity.title, hotEntity.title, hotEntity.getLink(), hotEntity.icon, this, shareListener);
	}
	
	protected void doShareQQ() {
		RMShareHelper.shareQQ(hotEntity.title, hotEntity.title, hotEntity.getLink(), hotEntity.icon, this, shareListener);
	}
	
	protected void doShareWeixinFriend() {
		RMShareHelper.shareWeiXin(hotEntity.title, hotEntity.title, hotEntity.getLink(), hotEntity.icon, this, shareListener);
	}
	
	protected void doShareWeixinCircle() {
		RMShareHelper.shareWeiXinCircle(hotEntity.title, hotEntity.title, hotEntity.getLink(), hotEntity.icon, this, shareListener);
	}
}
