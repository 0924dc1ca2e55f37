/*
 * Shows a text news item inside one refreshable list: its web page, then an optional advert, then
 * a comment bar and the comments. The page is a WebView in the first list header. Its text zoom
 * and no-picture choice come from the shared Setting store, and a script interface lets tapped
 * pictures open ImagePagerActivity. A settings dialog changes font size and picture mode and
 * writes both back to Setting. Each comment load reports a total that is shown as the comment
 * count, and a successful comment refreshes the list.
 */
package rmkj.app.dailyshanxi.left.news.detail;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.rn.autolistview.api.ListData;
import com.rn.autolistview.consign.AdapterAutoConsignee;

import java.util.ArrayList;

import rmkj.app.dailyshanxi.R;
import rmkj.app.dailyshanxi.adv.AdvDetailActivity;
import rmkj.app.dailyshanxi.adv.AdvInfoEntity;
import rmkj.app.dailyshanxi.adv.AdvManager;
import rmkj.app.dailyshanxi.data.business.Setting;
import rmkj.app.dailyshanxi.js.IJavaScriptInterface;
import rmkj.app.dailyshanxi.js.WebViewUtil;
import rmkj.app.dailyshanxi.left.news.detail.comment.NewsCommentListAdapter;
import rmkj.lib.view.freshview.RefreshListView;

@SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
public class NewsDetailActivity extends BaseNewsDetailActivity implements NewsCommentListAdapter.NewsCommentListAdapterListener {
	private WebView contentWebView;

	private RefreshListView listview;
	private NewsCommentListAdapter commentAdapter;

	private TextView tvCategory;

	private View mHeaderView;

	private SettingDialog dialog = null;

	private static final int MAX_COMMENT_COUINT = 5;

	private WebViewUtil<IJavaScriptInterface> mWebViewUtil;

	@Override
	protected void onClickRightButton() {
		showSettingDialog();
	}

	@Override
	protected View getBottomView() {
		return null;
	}

	@Override
	protected View getCenterView() {
		return LayoutInflater.from(this).inflate(R.layout.fragment_news_detail, null);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupUI();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 8193 && resultCode == 4097) {
			// 如果评论成功,刷新listview
			listview.fresh();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	protected void setupUI() {
		// Must come first because the list below takes mHeaderView as its first header.
		setupHeaderView();
		setRightBtnBackgourdResource(R.drawable.news_setting_icon);
		commentAdapter = new NewsCommentListAdapter(this, new ArrayList<>(), this);
		commentAdapter.setNews(mNews);
		commentAdapter.setFixedCount(MAX_COMMENT_COUINT);
		listview = (RefreshListView) findViewById(R.id.contet_list_view);
		// Headers are added before setAdapter and appear in the order added: article, optional
		// advert, comment bar.
		listview.addHeaderView(mHeaderView);
		if (AdvManager.sharedInstance().isAdvOn()) {
			View advView = LayoutInflater.from(this).inflate(R.layout.add_list_item_news_adv, null, false);
			// 广告功能集成
			final AdvInfoEntity.DetailAdv adv = AdvManager.sharedInstance().getDetailAdvRandom();
			imageLoader.displayImage(adv.pic, (ImageView) advView.findViewById(R.id.iv_icon));
			((TextView) advView.findViewById(R.id.tv_title)).setText(adv.title);
			advView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!TextUtils.isEmpty(adv.link)) {
						AdvDetailActivity.startFromListAdv(v.getContext(), adv.title, adv.link);
					}
				}
			});
			listview.addHeaderView(advView);
		}
		listview.addHeaderView(LayoutInflater.from(this).inflate(R.layout.layout_news_comment_bar, null, false));
		listview.setAdapter(commentAdapter);
		listview.setOnLoadCompleteListener(new AdapterAutoConsignee.OnLoadCompleteListener() {

			@Override
			public void onLoadComplete(ListData result) {
				// A negative or missing total leaves the displayed count as it was; a total of
				// zero is shown.
				if (result != null && result.total >= 0) {
					setCommentCount(result.total);
				}
			}
		});

		listview.setDividerHeight(0);
		listview.setCacheColorHint(0x00000000);
		listview.setFadingEdgeLength(0);
		setupBottomUI();
		setupShareUI();
	}

	@Override
	protected void onCommentSuccess() {
		super.onCommentSuccess();
		listview.fresh();
	};

	protected void setupHeaderView() {
		mHeaderView = LayoutInflater.from(this).inflate(R.layout.news_comment_header, null);

		contentWebView = (WebView) mHeaderView.findViewById(R.id.wv_news);

		// Needs contentWebView, found just above, because it attaches the script interface and
		// both clients before any URL is loaded.
		initWebViewUtil();
		int percent = Setting.sharedInstance().getFontPercent();

		// Applies the stored percentage before the first load; for example, 140 draws page text at
		// 140 percent.
		contentWebView.getSettings().setTextZoom(percent);

		if (Setting.sharedInstance().isNoPic()) {
			contentWebView.loadUrl(mNews.getNopicUrl());
		} else {
			contentWebView.loadUrl(mNews.getNewsContent());

		}
		tvCategory = (TextView) mHeaderView.findViewById(R.id.tv_category);
		tvCategory.setText(mNews.getNewsCategoryName());
	}

	@Override
	public void commentHasBeenSupported(String newsId, String commentId) {
		showToast("您已经赞过");
	}

	@Override
	public void supportNewsSuccessfully(String newsId, String commentId) {
		showToast("点赞成功");
	}

	@Override
	public void supportNewsFail(String newsId, String commentId, String errorMsg) {
		showToast("点赞失败:" + errorMsg);
	}


	// The dialog is created once. Its controls only exist after its onCreate, which runs on the
	// first show and syncs the font choice itself. Later shows call updateFont directly, when
	// rgFont is already set.
	protected void showSettingDialog() {
		if (dialog == null) {
			dialog = new SettingDialog(this);
		} else {
			dialog.updateFont();
		}
		dialog.show();
	}

	protected void hideSettingDialog() {
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	@SuppressLint("NewApi")
	public void doChangeFont(int percent) {
		contentWebView.getSettings().setTextZoom(percent);
		contentWebView.reload();
		Setting.sharedInstance().setFontPercent(percent);
		hideSettingDialog();
	}

	protected void doChangePicMode(boolean noPic) {
		// Only stores the choice; onPicModeChanged reloads the page for the new mode.
		Setting.sharedInstance().setNoPic(noPic);
	}

	@Override
	protected void onPicModeChanged() {
		// Picks the no-picture URL or the full content URL from the stored setting, the same
		// choice made when the header is built.
		if (Setting.sharedInstance().isNoPic()) {
			contentWebView.loadUrl(mNews.getNopicUrl());
		} else {
			contentWebView.loadUrl(mNews.getNewsContent());

		}
	}

	private void initWebViewUtil() {
		mWebViewUtil = new WebViewUtil<IJavaScriptInterface>(new IJavaScriptInterface() {

			@Override
			@JavascriptInterface
			public void zoomImg(int currIndex, String[] imgUrls) {
				try {
					ArrayList<String> urls = new ArrayList<String>();
					for (String url : imgUrls) {

						urls.add(url);
					}

					Intent intent = new Intent();
					intent.putExtra("image_index", currIndex);
					intent.putStringArrayListExtra("image_urls", urls);
					intent.setClass(NewsDetailActivity.this, ImagePagerActivity.class);
					startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		// Both the interface object and the script-side name the page uses to reach it come from
		// WebViewUtil.
		contentWebView.addJavascriptInterface(mWebViewUtil.getScriptInterface(), mWebViewUtil.getScriptInterfaceName());
		initWebViewSetting(contentWebView);

		contentWebView.setWebViewClient(new NewsWebViewClient());
		contentWebView.setWebChromeClient(new WebChromeClient());
	}

	private void initWebViewSetting(WebView view) {

		WebSettings websetting = view.getSettings();
		websetting.setJavaScriptEnabled(true);
		websetting.setSupportZoom(true);

	}

	private WebSettings.ZoomDensity getZoomDensity() {
		// Maps 120 dpi to CLOSE, 160 to MEDIUM and 240 to FAR; any other density, such as 320,
		// falls back to MEDIUM.
		int screenDensity = getResources().getDisplayMetrics().densityDpi;
		WebSettings.ZoomDensity zoomDensity = WebSettings.ZoomDensity.MEDIUM;
		switch (screenDensity) {
		case 120:
			zoomDensity = WebSettings.ZoomDensity.CLOSE;
			break;
		case 160:
			zoomDensity = WebSettings.ZoomDensity.MEDIUM;
			break;
		case 240:
			zoomDensity = WebSettings.ZoomDensity.FAR;
			break;
		default:
			break;
		}
		return zoomDensity;
	}

	class NewsWebViewClient extends WebViewClient {
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			// Each new load, including the reload after a font change, returns both the page and
			// the outer list to the top.
			view.scrollTo(0, 0);
			listview.setSelection(0);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// Adds image tap handling to the loaded page and applies the stored zoom again once
			// loading ends.
			mWebViewUtil.addDefaultImgClickListener(view);
			int percent = Setting.sharedInstance().getFontPercent();
			// 重新应用字号设置
			contentWebView.getSettings().setTextZoom(percent);
			super.onPageFinished(view, url);
		}
	}

	// 设置对话框
	class SettingDialog extends Dialog {

		private CheckBox cbPicMode;

		private RadioGroup rgFont;

		public SettingDialog(Context context) {
			super(context, R.style.dialog);
		}

		public void updateFont() {
			// Maps the stored percentage to its button: 120 small, 140 middle, 160 large. Any
			// other value leaves the group's selection untouched.
			switch (Setting.sharedInstance().getFontPercent()) {
			case 120: {
				rgFont.check(R.id.btn_small);
			}
				break;
			case 140: {
				rgFont.check(R.id.btn_middle);
			}
				break;
			case 160: {
				rgFont.check(R.id.btn_large);
			}
				break;
			}
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.news_details_setting_dialog);
			setCanceledOnTouchOutside(true);
			cbPicMode = (CheckBox) findViewById(R.id.news_details_setting_pic_mode);
			cbPicMode.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					doChangePicMode(isChecked);
				}
			});
			// The listener is attached first, so if this sync changes the box, it writes the
			// stored value back through doChangePicMode.
			cbPicMode.setChecked(Setting.sharedInstance().isNoPic());

			rgFont = (RadioGroup) findViewById(R.id.rg_font);
			rgFont.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					// Each button maps to a fixed percentage, the reverse of updateFont.
					switch (checkedId) {
					case R.id.btn_large:
						doChangeFont(160);
						break;
					case R.id.btn_middle:
						doChangeFont(140);
						break;
					case R.id.btn_small:
						doChangeFont(120);
						break;
					default:
						break;
					}
				}
			});
			updateFont();
		}
	}

}
