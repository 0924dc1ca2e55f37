/*
 * Base for the news detail screens. In onCreate it reads the News from the intent. It also gives
 * subclasses two setup helpers, one for a share panel and one for a bottom toolbar with collect,
 * comment, comment count and share controls, which they call once their layout is set. Grid
 * positions in the share panel map to the share helpers, a collection toggle, or a clipboard copy.
 * After each toggle, the collect icon is re-read from NewsCollectionManager. A successful comment
 * raises the local comment count. A "picmode_changed" broadcast and a successful comment reach the
 * empty hooks onPicModeChanged and onCommentSuccess, which subclasses may override.
 */
package rmkj.app.dailyshanxi.left.news.detail;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rmkj.app.dailyshanxi.R;
import rmkj.app.dailyshanxi.TitleAppActivity;
import rmkj.app.dailyshanxi.data.business.NewsCollectionManager;
import rmkj.app.dailyshanxi.data.business.UserManager;
import rmkj.app.dailyshanxi.data.model.News;
import rmkj.app.dailyshanxi.left.news.detail.comment.NewsCommentListActivity;
import rmkj.app.dailyshanxi.util.share.RMShareHelper;

/**
 * 新闻详情基类 负责：根据具体的新闻设置详情页面
 * 
 */
public abstract class BaseNewsDetailActivity extends TitleAppActivity {
	/**
	 * Intent extra key for the serialized News. NewsCollectionActivity, CommentEditActivity and
	 * the comment-list launch below all use the same "new" value.
	 */
	public static final String KEY_NEWS = "new";
	/**
	 * Passed to startActivityForResult when the comment list is opened, so a result from that
	 * screen can be told apart from other requests.
	 */
	public static final int REQUEST_CODE_COMMENT = 8193;
	/**mNews 新闻实例*/
	protected News mNews;

	/** 新闻底部工具条*/
	protected ViewGroup mBottomTool;
	/** 收藏按钮*/
	protected ImageButton mCollectView;
	/** 评论编辑框*/
	protected View mWantToCommentView;
	/** 评论数提示*/
	protected TextView mTvCommentCount;
	/** 分享按钮*/
	protected ImageButton mShareView;
	/** 分享面板*/
	protected View  mShareLayout;
	/** 取消分享*/
	protected View mShareCancel;
	/** 分享面板列表*/
	protected GridView gvShare;
	/** 分享GridView适配器*/
	protected BaseAdapter mShareAdapter;
	
	/**
	 * Parallel to shareImageId and to the cases in the grid click switch: index i in each refers
	 * to the same entry, for example 6 is collect and 7 is copy. All three must be reordered
	 * together.
	 */
	private String shareName[] = {"新浪微博","腾讯微博","微信朋友圈","微信好友","QQ好友","QQ空间","收藏","复制"};
	private int[] shareImageId = {R.drawable.share_sina,R.drawable.share_tencent,R.drawable.share_weixin_circle,
			R.drawable.share_weixin_friend,R.drawable.share_qq_friend,R.drawable.share_qq_space,
			R.drawable.share_collect,R.drawable.share_copylink,
	};
//====================广播=======================================================
	// 创建图片模式改变广播接收者
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("picmode_changed")) {
				onPicModeChanged();
			}
		}
	};
	
	public void registerBoradcastReceiver() {
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("picmode_changed");
		// 注册广播
		registerReceiver(mBroadcastReceiver, myIntentFilter);
	}
	
	@Override
	protected void onDestroy() {
		unregisterReceiver(mBroadcastReceiver);
		super.onDestroy();
	}
	//==================================================
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Paired with the unregisterReceiver call in onDestroy.
		registerBoradcastReceiver();
		getIntentData();
	}
	
	/** 从Intent获取数据*/
	protected void getIntentData(){
		Intent intent = getIntent();
		// mNews stays null when the extra is missing, and the share, collect and comment helpers
		// all read it.
		mNews = (News) intent.getSerializableExtra(KEY_NEWS);
	}
	
	protected void setupShareData(){
		List<HashMap<String, Object>> shareList = new ArrayList<HashMap<String,Object>>();
		// Builds one map per entry; SimpleAdapter then binds "ItemImage" to iv_icon and "ItemText"
		// to tv_name by matching the two arrays passed to it position for position.
		for (int i = 0; i < shareName.length; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();  
            map.put("ItemImage", shareImageId[i]);  
            map.put("ItemText", shareName[i]);  
            shareList.add(map);
		}
		mShareAdapter = new SimpleAdapter(this, shareList,R.layout.text_item_share, new String[]{"ItemImage","ItemText"},
	            new int[]{R.id.iv_icon,R.id.tv_name});
		gvShare.setAdapter(mShareAdapter);
	}
	
	protected void setupShareUI(){
		// Needs a content view containing layout_share, gv_share and btn_share_cancel.
		// setupShareData runs last because it sets the adapter on gvShare.
		mShareLayout = findViewById(R.id.layout_share);
		gvShare = (GridView) findViewById(R.id.gv_share);
		gvShare.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position is the grid index into the parallel shareName and shareImageId arrays.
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
				case 6:
					// Unlike doCollectOrNot, this path shows no toast and has no try/catch.
					// updateCollectionState uses mCollectView, so setupBottomUI must already have
					// run.
					NewsCollectionManager.sharedInstance().handleNews(mNews);
					updateCollectionState();
					break;
				case 7:
					doCopy();
					break;
				default:
					break;
				}
				// The panel closes after every pick, including an unmatched position.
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
		setupShareData();
	}
	
	protected void doShareSina(){
		RMShareHelper.shareSinaWeibo(mNews.getNewsTitle(), mNews.getNewsSubTitle(), mNews.getNewsContent(), mNews.getSingleCoverUrl(), BaseNewsDetailActivity.this, shareListener);
	}
	
	protected void doShareTencent(){
		RMShareHelper.shareTencentWeibo(mNews.getNewsTitle(), mNews.getNewsSubTitle(), mNews.getNewsContent(), mNews.getSingleCoverUrl(), BaseNewsDetailActivity.this, shareListener);
	}
	
	protected void doShareQQSpace(){
		RMShareHelper.shareQQSpace(mNews.getNewsTitle(), mNews.getNewsSubTitle(), mNews.getNewsContent(), mNews.getSingleCoverUrl(), BaseNewsDetailActivity.this, shareListener);
	}
	
	protected void doShareQQ(){
		RMShareHelper.shareQQ(mNews.getNewsTitle(), mNews.getNewsSubTitle(), mNews.getNewsContent(), mNews.getSingleCoverUrl(), BaseNewsDetailActivity.this, shareListener);
	}
	
	protected void doShareWeixinFriend(){
		RMShareHelper.shareWeiXin(mNews.getNewsTitle(), mNews.getNewsSubTitle(), mNews.getNewsContent(), mNews.getSingleCoverUrl(), BaseNewsDetailActivity.this, shareListener);
	}
	
	protected void doShareWeixinCircle(){
		RMShareHelper.shareWeiXinCircle(mNews.getNewsTitle(), mNews.getNewsSubTitle(), mNews.getNewsContent(), mNews.getSingleCoverUrl(), BaseNewsDetailActivity.this, shareListener);
	}
	
	/**
	 * Each callback posts its toast through runOnUiThread, so the toast appears on the UI thread
	 * whichever thread delivers the result.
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
	
	@SuppressLint("NewApi")
	protected void doCopy(){
		ClipboardManager mClipboard = 
				(ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
		// The clip holds the article content; "simple text" is only the clip's label.
		ClipData clip = ClipData.newPlainText("simple text", mNews.getNewsContent());
		mClipboard.setPrimaryClip(clip);
		showToast("已经复制连接");
	}
	
	protected void showShare(boolean isShow){
		if(isShow){
			mShareLayout.setVisibility(View.VISIBLE);
		}else{
			mShareLayout.setVisibility(View.GONE);
		}
	}
	
	protected void setupBottomUI(){
		// All ids looked up here must exist in the subclass layout. The calls to
		// updateCommentCount and updateCollectionState come after the lookups because they write
		// to mTvCommentCount and mCollectView.
		mBottomTool = (ViewGroup) findViewById(R.id.layout_news_tool);
		mCollectView = (ImageButton) findViewById(R.id.iv_collect);
		mCollectView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				doCollectOrNot();
			}
		});
		
		mWantToCommentView = findViewById(R.id.comment_edit_layout);
		mWantToCommentView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				showComment();
			}
		});
		mTvCommentCount = (TextView) findViewById(R.id.good_num);
		mTvCommentCount.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(BaseNewsDetailActivity.this,NewsCommentListActivity.class);
				intent.putExtra(KEY_NEWS, mNews);
				// Uses REQUEST_CODE_COMMENT so the comment list's result can be matched to this
				// launch.
				startActivityForResult(intent, REQUEST_CODE_COMMENT);
			}
		});
		updateCommentCount();
		mShareView = (ImageButton) findViewById(R.id.btn_share);
		mShareView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				showShare(true);
			}
		});
		updateCollectionState();
	}
	
	protected void updateCommentCount(){
		setCommentCount(mNews.getNewsCommentsCount());
	}
	
	protected void setCommentCount(int count){
		// Appending "" gives the decimal text, for example 12 becomes "12". In the String
		// overload, a null count shows as "null".
		mTvCommentCount.setText(count+"");
	}
	
	protected void setCommentCount(String count){
		mTvCommentCount.setText(count+"");
	}
	
	protected void doCollectOrNot() {
		try {
			// A true result shows the "collected" toast and false shows the "removed" toast. Any
			// exception shows "try later" and skips the icon refresh.
			boolean isCollect = NewsCollectionManager.sharedInstance().handleNews(mNews);
			if (isCollect) {
				showToast("收藏成功");
			} else {
				showToast("移除收藏");
			}
			updateCollectionState();
		} catch (Exception e) {
			showToast("稍后再试");
		}
	}
	
	/**
	 * Empty hook called when a "picmode_changed" broadcast arrives.
	 */
	protected void onPicModeChanged(){
		
	}
	
	protected void updateCollectionState() {
		// The icon follows the manager's current state rather than a local flag, so it also
		// reflects changes made on other screens.
		if (NewsCollectionManager.sharedInstance().isNewsInCollection(mNews)) {
			mCollectView.setImageDrawable(getResources().getDrawable(R.drawable.btn_collect_selector_selected));
		} else {
			mCollectView.setImageDrawable(getResources().getDrawable(R.drawable.btn_collect_selector_unselected));
		}
	}
	
	private CommentEditDialog commentDialog;
	
	/**
	 * Users who are not logged in get a toast and no dialog.
	 */
	protected void showComment() {
		if (!UserManager.sharedInstance().isLogin()) {
			showToast("请先登录！");
			return;
		}
		
		// A new listener is built on each call, but the dialog is created only on the first call
		// and then reused. The listener and mNews handed to its constructor are therefore the ones
		// from that first call.
		CommentEditDialog.CommentEditDialogListener listener = new CommentEditDialog.CommentEditDialogListener() {
			@Override
			public void onSuccess() {
				showToast("评论成功");
				commentDialog.dismiss();
				// On success the local count is bumped and redrawn before the subclass hook runs,
				// so onCommentSuccess already sees the new count.
				mNews.addNewsCommentCount();
				updateCommentCount();
				onCommentSuccess();
			}

			@Override
			public void onError(String error) {
				showToast(error);
			}
		};
		
		if (commentDialog == null) {
			commentDialog = new CommentEditDialog(BaseNewsDetailActivity.this, mNews, listener);
		}

		commentDialog.show();
	}
	
	/**
	 * Empty hook run after a successful comment; subclasses override it to react.
	 */
	protected void onCommentSuccess(){
		
	}
}
