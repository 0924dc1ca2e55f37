/*
 * Shows one newspaper page image at a time, lets the reader move between pages, and opens the
 * article under a tap. onCreate starts ReadPaperService, and ReadPaperReceiver takes its broadcast
 * of pages, papers (text boxes) and articleList, then loads the page bitmap on a worker thread and
 * posts REFRESH to the handler. Page buttons and flings move index, swap the image for view_fu
 * with the progress bar, and start SecondReadPaperService; ReadPaperSecondReceiver then reloads
 * papers and the bitmap and posts message 2. Single taps reach changPopState through the gesture
 * detector, which either marks box centres on grayView or hit-tests the tap and opens
 * ArticleDetailActivity. viewHeight and viewWidth hold the current page size, and comparing them
 * picks portrait or landscape coordinate scaling.
 */
package rmkj.app.dailyshanxi.main.paper.activity;

import android.app.ActivityGroup;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import rmkj.app.dailyshanxi.Manifest;
import rmkj.app.dailyshanxi.R;
import rmkj.app.dailyshanxi.main.paper.download.HttpDownload;
import rmkj.app.dailyshanxi.main.paper.model.Article;
import rmkj.app.dailyshanxi.main.paper.model.Page;
import rmkj.app.dailyshanxi.main.paper.model.Paper;
import rmkj.app.dailyshanxi.main.paper.model.Point;
import rmkj.app.dailyshanxi.main.paper.model.TextBox;
import rmkj.app.dailyshanxi.main.paper.service.ReadPaperService;
import rmkj.app.dailyshanxi.main.paper.service.SecondReadPaperService;
import rmkj.app.dailyshanxi.main.paper.util.ImageDownLoader;
import rmkj.app.dailyshanxi.main.paper.util.MyToast;
import rmkj.app.dailyshanxi.main.paper.xml.TextBoxsContentHandler;

public class ReadPaperActivity extends ActivityGroup implements OnTouchListener, OnGestureListener {

	/**
	 * Kept so the inner listeners, receivers and handler can reach the activity for toasts and
	 * service intents.
	 */
	private Context context = this;
	// 首版、上一版、下一版、末版
	private LinearLayout firstLayout, upLayout, nextLayout, endLayout;

	// 返回按钮
	private ImageView imgView;

	// 当前版面图片
	private Bitmap bitmap = null;

	private GestureDetector detector;

	private ImageDownLoader mImageDownLoader = null;

	// 两个广播
	private ReadPaperReceiver readPaperReceiver;

	private ReadPaperSecondReceiver secondReceiver;

	ProgressDialog dialog = null;

	// 导航
	private ImageView naviImg;

	// 弹出菜单
	private PopupWindow mPop;

	// 判断是否有窗体打开
	private boolean isOpenPop = false;

	/**
	 * Measured size of the page image view, filled in changPopState and used to scale page
	 * coordinates to view pixels.
	 */
	private float pwidth, pheight;

	/**
	 * Articles of the current page from either broadcast; used only to find the tapped article's
	 * position, sent as articleNO.
	 */
	private List<Article> articleList;

	private ScrollView scroll;

	private Display display;

	/**
	 * width and height are the screen size from onCreate. viewHeight and viewWidth start at these
	 * values and are replaced by the selected page's H and W strings on every page change;
	 * viewHeight > viewWidth picks the portrait mapping.
	 */
	private float width, height, viewHeight = 1052, viewWidth = 725;

	// 跳转过来的，传递的信息
	private String paperID;

	/**
	 * Passed through unchanged to TextNavigationActivity and to SecondReadPaperService from the
	 * button handlers.
	 */
	private Paper paper;

	/**
	 * Text boxes of the current page, each with a point list and an article; when null or empty, a
	 * tap that opens the popup state does nothing more.
	 */
	private List<TextBox> papers;

	/**
	 * All pages of the paper, set only by ReadPaperReceiver; index points into this list.
	 */
	private List<Page> pages;

	// 标题
	private TextView title, titleItem, titleCount;

	private ProgressBar progress;

	private FrameLayout frameLayout;

	/**
	 * view shows the page bitmap; view_fu is shown in its place while a new page is loading.
	 */
	private ImageView view, view_fu;

	private View layout;

	private TextBoxsContentHandler paperService;

	private static final float TARGET_HEAP_UTILIZATION = 0.75f;

	/**
	 * Position of the current page in pages; every page change writes it before calling
	 * pages.get(index), and next, previous and fling clamp it to 0..size-1 with a toast.
	 */
	int index = 0;
	// 正文索引
	int contentInext = 0;

	private boolean firstIn = false;

	/**
	 * Overlay added on top of frameLayout in onCreate; its visibility acts as the tap mode in
	 * changPopState, since GONE means a tap marks the boxes and VISIBLE or INVISIBLE means a tap
	 * is hit-tested.
	 */
	private GrayView grayView = null;

	/**
	 * Cache key built from the image URL by removing every character that is not a letter, digit
	 * or underscore; for example "a/b-1.jpg" becomes "ab1jpg".
	 */
	private String subUrl = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature must run before setContentView; the custom title layout can only be
		// set afterwards, so this order is required.
		this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.readpaper);
		this.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title_bar);

		titleItem = (TextView) findViewById(R.id.titleitem);
		titleCount = (TextView) findViewById(R.id.titlecount);

		frameLayout = (FrameLayout) findViewById(R.id.frameLayout);
		firstLayout = (LinearLayout) findViewById(R.id.firsttlayout);
		upLayout = (LinearLayout) findViewById(R.id.uplayout);
		nextLayout = (LinearLayout) findViewById(R.id.nextlayout);
		endLayout = (LinearLayout) findViewById(R.id.endlayout);
		naviImg = (ImageView) findViewById(R.id.pagesNavigation);
		imgView = (ImageView) findViewById(R.id.indexReturnImg);

		// 不可点
		firstLayout.setEnabled(false);
		// ReadPaperReceiver and ReadPaperSecondReceiver are what enable these again, since the
		// click handlers read pages and index.
		upLayout.setEnabled(false);
		nextLayout.setEnabled(false);
		endLayout.setEnabled(false);

		firstLayout.setOnClickListener(new firstClicklistener());
		upLayout.setOnClickListener(new upClicklistener());
		nextLayout.setOnClickListener(new nextClicklistener());
		endLayout.setOnClickListener(new endClicklistener());
		naviImg.setOnClickListener(new TextNaviOnClickListener());
		imgView.setOnClickListener(new ImgViewOnClickListener());
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// getExtras must not be null here, or getString throws a NullPointerException before
		// anything is shown.
		paperID = bundle.getString("paperID");
		paper = (Paper) bundle.getSerializable("paper");
		grayView = new GrayView(context);
		mImageDownLoader = new ImageDownLoader(context);
		// 获得屏幕大小
		display = this.getWindowManager().getDefaultDisplay();
		width = display.getWidth();
		height = display.getHeight();

		progress = (ProgressBar) findViewById(R.id.progress);
		progress.setVisibility(View.VISIBLE);
		view = (ImageView) findViewById(R.id.image);
		view_fu = (ImageView) findViewById(R.id.image_fu);

		// onTouch on the page image feeds every touch to this detector, which calls back onFling
		// and onSingleTapUp.
		detector = new GestureDetector(this);
		view.setOnTouchListener(this);

		frameLayout.setFocusable(true);
		// Because onDown returns false, onTouch returns false for the down event; the clickable
		// view then consumes it in its own onTouchEvent, so the rest of the gesture still reaches
		// onTouch and the detector.
		view.setClickable(true);
		view.setLongClickable(true);
		detector.setIsLongpressEnabled(true);

		// Both receivers are registered before the service starts, so its first broadcast has a
		// listener; onDestroy unregisters both.
		readPaperReceiver = new ReadPaperReceiver();
		IntentFilter readPaperFilter = new IntentFilter();
		readPaperFilter.addAction("readpaper.paper.com");
		registerAppReceiver(readPaperReceiver, readPaperFilter);

		secondReceiver = new ReadPaperSecondReceiver();
		IntentFilter readPapersecondFilter = new IntentFilter();
		readPapersecondFilter.addAction("second.readpaper.paper.com");
		registerAppReceiver(secondReceiver, readPapersecondFilter);

		// ReadPaperReceiver reads pages, papers, articleList and img from the broadcast it
		// handles.
		Intent readIntent = new Intent();
		readIntent.setClass(ReadPaperActivity.this, ReadPaperService.class);
		readIntent.putExtra("paperID", paperID);
		startService(readIntent);
		// The overlay starts GONE, so the first tap takes the marking branch of changPopState.
		grayView.setVisibility(View.GONE);
		frameLayout.addView(grayView);

	}

	/**
	 * From API 33 the receiver is registered as not exported; on older versions only senders that
	 * hold the app's permission can deliver to it.
	 */
	private void registerAppReceiver(BroadcastReceiver receiver, IntentFilter filter) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiver, filter,
					Manifest.permission.DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION, null);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// A tap toggles this flag first, so resetting it here makes the next tap after returning
		// act as an opening tap.
		isOpenPop = false;

	}

	/**
	 * Each tap flips isOpenPop. On an opening tap with boxes, a GONE overlay gets the box centres,
	 * and the flag is set back to false so the next tap opens again; an overlay that is already
	 * showing gets the tap hit-tested. A closing tap dismisses mPop and hides the overlay.
	 */
	public void changPopState(float x, float y) {
		isOpenPop = !isOpenPop;
		if (isOpenPop && papers != null && papers.size() > 0) {
			if (grayView != null && grayView.getVisibility() == View.GONE) {

				// If view is null, the size from the previous pass is kept.
				if (view != null) {
					pwidth = view.getWidth();
					pheight = view.getHeight();
				}
				// 竖版按高度比例换算坐标，横版按宽度比例换算坐标
				if (viewHeight > viewWidth) {

					List<Point> grayPoint = new ArrayList<Point>();
					for (int i = 0; i < papers.size(); i++) {
						List<Point> pointList = papers.get(i).get_pointList();
						String title = papers.get(i).getArticle().getTitle();

						// Page units per view pixel in height; for a 1052-high page shown 526
						// pixels high it is 2, so a box point (200, 400) maps to (100, 200).
						float xingduiHeight = viewHeight / pheight;

						if (pointList != null && pointList.size() > 2) {
							float startX = pointList.get(0).getX() / xingduiHeight;
							float startY = pointList.get(0).getY() / xingduiHeight;
							// Index 2 is taken as the opposite corner of the box from index 0, so
							// only a box with at least three points is used.
							float endX = pointList.get(2).getX() / xingduiHeight;
							float endY = pointList.get(2).getY() / xingduiHeight;
							Float f1 = new Float(startX);
							Float f2 = new Float(startY);
							Float f3 = new Float(endX);
							Float f4 = new Float(endY);
							// intValue truncates toward zero, so 99.9 becomes 99.
							int left_x = f1.intValue();
							int left_y = f2.intValue();
							int rigth_x = f3.intValue();
							int rigth_y = f4.intValue();
							// Half of the screen width not used by the view; with width 720 and
							// pwidth 600 it is 60. The x expression reduces to (right - left) / 2
							// + left + offset in integer arithmetic, so a box from x 100 to 300
							// gives 260.
							int pianyiWidth = (int) ((width - pwidth) / 2);
							grayPoint.add(new Point(
									(pianyiWidth + rigth_x - (pianyiWidth + left_x)) / 2 + left_x
											+ pianyiWidth,
									(rigth_y - left_y) / 2 + left_y));
							// grayArea is called inside the loop with the growing list, so the
							// gray view ends up holding one centre point per box that has three points.
							grayArea(grayPoint);
							isOpenPop = false;
						}
					}
				} else {
					List<Point> grayPoint = new ArrayList<Point>();
					for (int i = 0; i < papers.size(); i++) {
						List<Point> pointList = papers.get(i).get_pointList();
						String title = papers.get(i).getArticle().getTitle();

						// In landscape both x and y are divided by the width ratio, so the page
						// keeps its shape.
						float xingduiWidth = viewWidth / pwidth;
						float xingduiHeight = viewHeight / pheight;

						if (pointList != null && pointList.size() > 2) {
							float startX = pointList.get(0).getX() / xingduiWidth;
							float startY = pointList.get(0).getY() / xingduiWidth;
							float endX = pointList.get(2).getX() / xingduiWidth;
							float endY = pointList.get(2).getY() / xingduiWidth;
							Float f1 = new Float(startX);
							Float f2 = new Float(startY);
							Float f3 = new Float(endX);
							Float f4 = new Float(endY);
							int left_x = f1.intValue();
							int left_y = f2.intValue();
							int rigth_x = f3.intValue();
							int rigth_y = f4.intValue();
							int pianyiWidth = (int) ((width - pwidth) / 2);

							// Half of the view height that the scaled page does not cover, added
							// to each y; with a 1052-wide page in a 526-wide view (ratio 2),
							// viewHeight 725 and pheight 500, it is (500 - 362.5) / 2 = 68.75,
							// truncated to 68.
							Float heightpianyi = new Float((pheight - viewHeight
									/ xingduiWidth) / 2);
							int heightpianyi1 = heightpianyi.intValue();

							grayPoint.add(new Point(
									(pianyiWidth + rigth_x - (pianyiWidth + left_x)) / 2 + left_x
											+ pianyiWidth,
									(rigth_y - left_y) / 2 + left_y + heightpianyi1));
							grayArea(grayPoint);
							isOpenPop = false;
						}
					}
				}

			} else {

				// Counts boxes that contain the tap; zero hits hides the overlay and closes the
				// popup state.
				int inboolean = 0;
				// Only the width is re-read here; pheight keeps the value from the last marking
				// pass. Tap coordinates are relative to view, so no screen-centring offset is
				// added, unlike when marking.
				pwidth = view.getWidth();
				if (viewHeight > viewWidth) {
					for (int i = 0; i < papers.size(); i++) {
						List<Point> pointList = papers.get(i).get_pointList();
						String title = papers.get(i).getArticle().getTitle();

						float xingduiHeight = viewHeight / pheight;

						if (pointList != null && pointList.size() > 2) {
							float startX = pointList.get(0).getX() / xingduiHeight;
							float startY = pointList.get(0).getY() / xingduiHeight;
							float endX = pointList.get(2).getX() / xingduiHeight;
							float endY = pointList.get(2).getY() / xingduiHeight;
							// Bounds are inclusive and assume point 0 is the top-left and point 2
							// the bottom-right corner; a box (100,200)-(300,400) with a tap at
							// (150,250) passes all four tests.
							boolean b1 = startX <= x;
							boolean b2 = x <= endX;
							boolean b3 = startY <= y;
							boolean b4 = y <= endY;
							if (b1 & b2 & b3 & b4) {
								inboolean++;
								contentInext = i; // 记录position
								// 灰化矩形框消失，如果可见的话
								if (grayView.getVisibility() == View.INVISIBLE
										|| grayView.getVisibility() == View.VISIBLE) {
									grayView.setVisibility(View.GONE);
								}
								// pageID stays empty when pages is missing.
								Article article = papers.get(contentInext).getArticle();

								String pageID = "";

								if (pages != null && pages.size() > 0) {
									pageID = pages.get(index).getId();
								}

								int articleNO = 0; // 文章在列表中的序号

								// A linear search by trimmed id where the last match wins;
								// articleNO stays 0 when nothing matches or article or articleList
								// is null.
								if (article != null && articleList != null
										&& articleList.size() > 0) {
									String title1 = article.getId().trim();
									for (int n = 0; n < articleList.size(); n++) {
										if (title1.equals(articleList.get(n).getId().trim())) {
											articleNO = n;
										}
									}
								}
								Intent intent = new Intent();
								intent.setClass(ReadPaperActivity.this,
										ArticleDetailActivity.class);

								Bundle articleBundle = new Bundle();// 绑定数据
								articleBundle.putSerializable("article", article);

								// The cast throws ClassCastException unless the runtime list type
								// is Serializable.
								articleBundle.putSerializable("papers", (Serializable) papers);
								articleBundle.putSerializable("paperID", paperID);

								articleBundle.putString("pageID", pageID);
								articleBundle.putInt("articleNO", articleNO);
								intent.putExtras(articleBundle);
								// 需要接口返回OnActivityResult，所以用start..For..Result..
								startActivityForResult(intent, 100);
							}
						}
					}
				} else {
					for (int i = 0; i < papers.size(); i++) {
						List<Point> pointList = papers.get(i).get_pointList();
						String title = papers.get(i).getArticle().getTitle();

						float xingduiHeight = viewHeight / pheight;

						float xingduiWidth = viewWidth / pwidth;
						if (pointList != null && pointList.size() > 2) {

							// In this branch the unrounded float offset is added to both y bounds.
							Float heightpianyi = new Float((pheight - viewHeight
									/ xingduiWidth) / 2);
							int heightpianyi1 = heightpianyi.intValue();
							float startX = pointList.get(0).getX() / xingduiWidth;
							float startY = pointList.get(0).getY() / xingduiWidth + heightpianyi;
							float endX = pointList.get(2).getX() / xingduiWidth;
							float endY = pointList.get(2).getY() / xingduiWidth + heightpianyi;
							boolean b1 = startX <= x;
							boolean b2 = x <= endX;
							boolean b3 = startY <= y;
							boolean b4 = y <= endY;
							if (b1 & b2 & b3 & b4) {
								inboolean++;
								contentInext = i; // 记录position
								// 灰化矩形框消失，如果可见的话
								if (grayView.getVisibility() == View.INVISIBLE
										|| grayView.getVisibility() == View.VISIBLE) {
									grayView.setVisibility(View.GONE);
								}
								Article article = papers.get(contentInext).getArticle();

								String pageID = "";

								if (pages != null && pages.size() > 0) {
									pageID = pages.get(index).getId();
								}

								int articleNO = 0; // 文章在列表中的序号

								if (article != null && articleList != null
										&& articleList.size() > 0) {
									String title1 = article.getId().trim();
									for (int n = 0; n < articleList.size(); n++) {
										if (title1.equals(articleList.get(n).getId().trim())) {
											articleNO = n;
										}
									}
								}
								Intent intent = new Intent();
								intent.setClass(ReadPaperActivity.this,
										ArticleDetailActivity.class);

								Bundle articleBundle = new Bundle();// 绑定数据
								articleBundle.putSerializable("article", article);

								articleBundle.putSerializable("papers", (Serializable) papers);
								articleBundle.putSerializable("paperID", paperID);

								articleBundle.putString("pageID", pageID);
								articleBundle.putInt("articleNO", articleNO);
								intent.putExtras(articleBundle);
								// 需要接口返回OnActivityResult，所以用start..For..Result..
								startActivityForResult(intent, 100);
							}
						}
					}
				}
				if (inboolean == 0) {
					if (grayView != null) {
						grayView.setVisibility(View.GONE);
					}

					isOpenPop = false;
				}
			}
		} else {
			// Reached on a closing tap or when there are no boxes.
			if (mPop != null) {
				mPop.dismiss();
			}
			// 灰化矩形框消失，如果可见的话
			if (grayView != null
					&& (grayView.getVisibility() == View.INVISIBLE || grayView
							.getVisibility() == View.VISIBLE)) {
				grayView.setVisibility(View.GONE);
			}
		}

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Whatever the detector returns is passed back as whether the touch was consumed.
		return detector.onTouchEvent(event);
	}

	// 手势监听事件
	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

		// A fling whose start x is more than 60 to the right of its end goes to the next page (500
		// to 400 gives 100), and the opposite direction goes to the previous page.
		if (e1.getX() - e2.getX() > 60 && pages != null && pages.size() > 0) {

			// Incremented before checking, then pulled back to the last index with a toast, in
			// which case no service is started.
			index++;
			if (index > pages.size() - 1) {
				MyToast.showToast(context, "已经是末版了", Toast.LENGTH_LONG);
				index = pages.size() - 1;
			} else {
				if (mPop != null) {
					mPop.dismiss();
				}
				// 灰化矩形框消失，如果可见的话
				if (grayView != null
						&& (grayView.getVisibility() == View.INVISIBLE || grayView
								.getVisibility() == View.VISIBLE)) {
					grayView.setVisibility(View.GONE);
				}
				String strImage = "";
				String strId = "";

				if (pages != null && pages.size() > 0) {
					strImage = pages.get(index).getPageImage();
					strId = pages.get(index).getId();

					// H and W are parsed as floats; a non-numeric string throws
					// NumberFormatException.
					if (pages.get(index).getH() != null) {
						viewHeight = Float.parseFloat(pages.get(index).getH());
					}
					if (pages.get(index).getW() != null) {
						viewWidth = Float.parseFloat(pages.get(index).getW());
					}
					if (progress != null) {
						progress.setVisibility(View.VISIBLE);
					}
					if (view != null) {
						view.setVisibility(View.GONE);
						view_fu.setVisibility(View.VISIBLE);
					}
				}
				// Unlike the button handlers, the extras are put directly on the intent without
				// paper, and the page buttons are not disabled.
				Intent readIntent = new Intent();
				readIntent.setClass(context, SecondReadPaperService.class);
				readIntent.putExtra("paperID", paperID);
				readIntent.putExtra("strImage", strImage);
				readIntent.putExtra("strId", strId);

				startService(readIntent);
				// Only the reference is dropped here; the old bitmap is not recycled.
				if (bitmap != null && !bitmap.isRecycled()) {
					bitmap = null;
				}

			}
			isOpenPop = false;
		}
		else if (e1.getX() - e2.getX() < -60 && pages != null && pages.size() > 0) {
			index--;
			if (index < 0) {
				index = 0;
				MyToast.showToast(context, "已经是首版了", Toast.LENGTH_LONG);
			} else {
				if (mPop != null) {
					mPop.dismiss();
				}
				// 灰化矩形框消失，如果可见的话
				if (grayView != null
						&& (grayView.getVisibility() == View.INVISIBLE || grayView
								.getVisibility() == View.VISIBLE)) {
					grayView.setVisibility(View.GONE);
				}
				String strImage = "";
				String strId = "";
				if (pages != null && pages.size() > 0) {
					strImage = pages.get(index).getPageImage();
					strId = pages.get(index).getId();

					if (pages.get(index).getH() != null) {
						viewHeight = Float.parseFloat(pages.get(index).getH());
					}
					if (pages.get(index).getW() != null) {
						viewWidth = Float.parseFloat(pages.get(index).getW());
					}

					if (progress != null) {
						progress.setVisibility(View.VISIBLE);
					}
					if (view != null) {
						view.setVisibility(View.GONE);
					}
					view_fu.setVisibility(View.VISIBLE);
				}
				Intent readIntent = new Intent();
				readIntent.setClass(context, SecondReadPaperService.class);
				readIntent.putExtra("paperID", paperID);
				readIntent.putExtra("strImage", strImage);
				readIntent.putExtra("strId", strId);

				startService(readIntent);
				if (bitmap != null && !bitmap.isRecycled()) {
					bitmap = null;
				}
			}
			isOpenPop = false;
		}
		// Every fling is reported as handled, including ones under the 60 threshold.
		return true;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		float x = e.getX();
		float y = e.getY();
		// The coordinates are relative to the page image view, which is what the hit test in
		// changPopState expects.
		changPopState(x, y);
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back dismisses the popup and closes the activity; false is returned for every key, back
		// included.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (mPop != null) {
				mPop.dismiss();
			}
			finish();
		}
		return false;
	}

	/**
	 * 灰化文章位置
	 */
	public void grayArea(List<Point> grayPoint) {

		// The list is stored by reference, so centres that changPopState adds later are visible
		// through grayView.grayPoint without another call.
		if (grayView != null) {
			grayView.grayPoint = grayPoint;
			grayView.setVisibility(View.VISIBLE);// 设置可见
		}

	}

	@Override
	protected void onDestroy() {
		// Unregisters both receivers from onCreate and recycles the last bitmap if it is still
		// held.
		unregisterReceiver(readPaperReceiver);
		unregisterReceiver(secondReceiver);
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
		System.gc();
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 100 comes from changPopState; the overlay is shown again whatever the result
		// code, so the next tap is hit-tested rather than marked.
		if (requestCode == 100) {

			// 重新显示灰化矩形框
			if (grayView != null) {
				grayView.setVisibility(View.VISIBLE);
			}
		}
	}

	// 监听事件
	private class TextNaviOnClickListener implements OnClickListener {
		@Override
		public void onClick(View arg0) {
			// Opens TextNavigationActivity with the same paperID and paper this activity was
			// started with.
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putString("paperID", paperID);
			bundle.putSerializable("paper", paper);

			intent.putExtras(bundle);
			intent.setClass(ReadPaperActivity.this, TextNavigationActivity.class);
			startActivity(intent);
		}

	}

	private class ImgViewOnClickListener implements OnClickListener {
		@Override
		public void onClick(View arg0) {
			finish();
		}

	}

	/**
	 * Handles the first load: it replaces pages and papers, and only when both are non-empty does
	 * it read articleList, the page size and the image.
	 */
	private class ReadPaperReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context arg0, Intent arg1) {
			Bundle bundle = arg1.getExtras();

			pages = (List<Page>) bundle.getSerializable("pages");
			papers = (List<TextBox>) bundle.getSerializable("papers");

			if (pages != null && pages.size() > 0 && papers != null && papers.size() > 0) {
				articleList = (List<Article>) bundle.getSerializable("articleList");
				if (pages.get(index).getH() != null) {
					viewHeight = Float.parseFloat(pages.get(index).getH());
				}
				if (pages.get(index).getW() != null) {
					viewWidth = Float.parseFloat(pages.get(index).getW());
				}
				String imgStr = bundle.getString("img");

				// imgStr must not be null, or replaceAll throws a NullPointerException.
				subUrl = imgStr.replaceAll("[^\\w]", "");
				// The cache check runs on the receiver's thread; the worker thread writes bitmap,
				// and the handler reads it on the thread that created it.
				Boolean boole = mImageDownLoader.showCacheBitmapBoolean(subUrl);
				// The image is read from the cache, or fetched when it is not cached, on a worker
				// thread and posted to the handler with REFRESH.
				new Thread(new Runnable() {
					public void run() {
						bitmap = boole ? mImageDownLoader.showCacheBitmap(subUrl) : HttpDownload.getHttpBitmap(imgStr);
						Message msg = new Message();
						msg.what = REFRESH;
						handler.sendMessage(msg);
					}
				}).start();
			}

			// The buttons are enabled even when the broadcast carried no pages or boxes.
			if (firstLayout != null) {
				firstLayout.setEnabled(true);
			}
			if (upLayout != null) {
				upLayout.setEnabled(true);
			}
			if (nextLayout != null) {
				nextLayout.setEnabled(true);
			}
			if (endLayout != null) {
				endLayout.setEnabled(true);
			}
		}
	}

	/**
	 * Handles a page change: pages and index are left as they are, while papers, articleList, the
	 * title number and the page size come from the broadcast and the current index.
	 */
	private class ReadPaperSecondReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context arg0, Intent arg1) {
			Bundle bundle = arg1.getExtras();
			articleList = (List<Article>) bundle.getSerializable("articleList");
			String imgStr = bundle.getString("img");
			papers = (List<TextBox>) bundle.getSerializable("papers");

			subUrl = imgStr.replaceAll("[^\\w]", "");

			Boolean boole = mImageDownLoader.showCacheBitmapBoolean(subUrl);
			if (pages != null && pages.size() > 0) {
				titleItem.setText(pages.get(index).getNo());
				if (pages.get(index).getH() != null) {
					viewHeight = Float.parseFloat(pages.get(index).getH());
				}
				if (pages.get(index).getW() != null) {
					viewWidth = Float.parseFloat(pages.get(index).getW());
				}
			}
			new Thread(new Runnable() {
				public void run() {

					// An uncached image is fetched; portrait and landscape pages are read with
					// different cache loaders.
					if (!boole) {
						bitmap = HttpDownload.getHttpBitmap(imgStr);
					} else if (viewHeight > viewWidth) {
						bitmap = mImageDownLoader.showCacheBitmap(subUrl);
					} else {
						bitmap = mImageDownLoader.showCacheBitmap1(subUrl);
					}

					Message msg = new Message();
					// Message 2 marks a page-change load, as opposed to REFRESH for the first
					// load.
					msg.what = 2;
					handler.sendMessage(msg);
				}
			}).start();
			if (firstLayout != null) {
				firstLayout.setEnabled(true);
			}
			if (upLayout != null) {
				upLayout.setEnabled(true);
			}
			if (nextLayout != null) {
				nextLayout.setEnabled(true);
			}
			if (endLayout != null) {
				endLayout.setEnabled(true);
			}
		}
	}

	private static final int REFRESH = 1;

	/**
	 * Created with no looper argument, so it runs on the thread that builds the activity; the
	 * worker threads use it to update views.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case REFRESH:
				// 如果图片存在
				if (view != null && bitmap != null) {
					view.setVisibility(View.VISIBLE);
					view_fu.setVisibility(View.GONE);
					if (titleCount != null) {
						// REFRESH is posted only after ReadPaperReceiver has checked that pages is
						// non-empty; the total shows the last page's number.
						titleCount.setText(pages.get(pages.size() - 1).getNo());
					}
					if (titleItem != null) {
						titleItem.setText(pages.get(index).getNo());
					}
					if (progress != null) {
						progress.setVisibility(View.GONE);
					}

					view.setImageBitmap(bitmap);

					view.setAdjustViewBounds(true);

				} else {

					// On this path the image is cleared but the progress bar stays visible.
					if (bitmap == null) {
						view.setImageBitmap(null);
					}
				}
				break;
			case 2:
				// 如果图片存在
				if (view != null && bitmap != null) {

					if (progress != null) {
						progress.setVisibility(View.GONE);
					}
					if (view != null) {
						view.setVisibility(View.VISIBLE);
						view_fu.setVisibility(View.GONE);
					}

					if (pages != null && pages.size() > 0) {
						MyToast.showToast(context,
								"第" + pages.get(index).getNo() + "版", Toast.LENGTH_SHORT);
					}
					// The page number toast is shown only when a bitmap arrived.
					view.setImageBitmap(bitmap);

					view.setAdjustViewBounds(true);

				} else {
					if (bitmap == null) {
						view.setVisibility(View.VISIBLE);
						view_fu.setVisibility(View.GONE);
						view.setImageBitmap(null);
						if (progress != null) {
							progress.setVisibility(View.GONE);
						}
						// Clearing the boxes makes taps do nothing until a later broadcast
						// delivers papers again.
						papers = null;

					}
				}
				break;
			}
		}
	};

	// 首版，点击跳到第一版
	private class firstClicklistener implements OnClickListener {
		@Override
		public void onClick(View v) {
			// Set to 0 before pages is checked, so the service is started even when pages is null,
			// with empty strImage and strId.
			index = 0;
			if (mPop != null) {
				mPop.dismiss();
			}
			// 灰化矩形框消失，如果可见的话
			if (grayView != null
					&& (grayView.getVisibility() == View.INVISIBLE || grayView
							.getVisibility() == View.VISIBLE)) {
				grayView.setVisibility(View.GONE);
			}
			String strImage = "";
			String strId = "";
			if (pages != null && pages.size() > 0) {
				strImage = pages.get(index).getPageImage();
				strId = pages.get(index).getId();

				if (pages.get(index).getH() != null) {
					viewHeight = Float.parseFloat(pages.get(index).getH());
				}

				if (pages.get(index).getW() != null) {
					viewWidth = Float.parseFloat(pages.get(index).getW());
				}

				if (progress != null) {
					progress.setVisibility(View.VISIBLE);
				}

				if (view != null) {
					view.setVisibility(View.GONE);
					view_fu.setVisibility(View.VISIBLE);
				}
			}

			Intent readIntent = new Intent();

			readIntent.setClass(context, SecondReadPaperService.class);
			Bundle bundle = new Bundle();
			bundle.putString("paperID", paperID);
			bundle.putString("strImage", strImage);

			bundle.putString("strId", strId);
			bundle.putSerializable("paper", paper);
			readIntent.putExtras(bundle);
			startService(readIntent);

			// All four buttons stay disabled until ReadPaperSecondReceiver enables them again.
			firstLayout.setEnabled(false);
			upLayout.setEnabled(false);
			nextLayout.setEnabled(false);
			endLayout.setEnabled(false);

			isOpenPop = false;

			if (firstLayout != null) {
				firstLayout.setEnabled(false);
			}

			if (upLayout != null) {
				upLayout.setEnabled(false);
			}
			if (nextLayout != null) {
				nextLayout.setEnabled(false);
			}
			if (endLayout != null) {
				endLayout.setEnabled(false);
			}
		}

	}

	// 上一版，点击监听
	private class upClicklistener implements OnClickListener {
		@Override
		public void onClick(View v) {
			// Decremented before checking; at the first page it is put back to 0 with a toast and
			// no service is started.
			index--;
			if (index < 0) {
				index = 0;

				MyToast.showToast(context, "已经是首版了", Toast.LENGTH_SHORT);
			} else {
				if (mPop != null) {
					mPop.dismiss();
				}
				// 灰化矩形框消失，如果可见的话
				if (grayView != null
						&& (grayView.getVisibility() == View.INVISIBLE || grayView
								.getVisibility() == View.VISIBLE)) {
					grayView.setVisibility(View.GONE);
				}
				String strImage = "";
				String strId = "";
				if (pages != null && pages.size() > 0) {
					strImage = pages.get(index).getPageImage();
					strId = pages.get(index).getId();

					if (pages.get(index).getH() != null) {
						viewHeight = Float.parseFloat(pages.get(index).getH());
					}
					if (pages.get(index).getW() != null) {
						viewWidth = Float.parseFloat(pages.get(index).getW());
					}

					if (progress != null) {
						progress.setVisibility(View.VISIBLE);
					}

					if (view != null) {
						view.setVisibility(View.GONE);
						view_fu.setVisibility(View.VISIBLE);
					}
				}

				Intent readIntent = new Intent();

				readIntent.setClass(context, SecondReadPaperService.class);
				Bundle bundle = new Bundle();
				bundle.putString("paperID", paperID);
				bundle.putString("strImage", strImage);

				bundle.putString("strId", strId);
				bundle.putSerializable("paper", paper);
				readIntent.putExtras(bundle);
				startService(readIntent);

				isOpenPop = false;

				if (firstLayout != null) {
					firstLayout.setEnabled(false);
				}

				if (upLayout != null) {
					upLayout.setEnabled(false);
				}
				if (nextLayout != null) {
					nextLayout.setEnabled(false);
				}
				if (endLayout != null) {
					endLayout.setEnabled(false);
				}
			}
		}

	}

	// 下一版，点击监听
	private class nextClicklistener implements OnClickListener {

		@Override
		public void onClick(View v) {
			// Incremented before checking; past the end it is pulled back to the last index with a
			// toast, and nothing else runs when pages is null.
			index++;
			if (pages != null) {
				if (index > pages.size() - 1) {
					MyToast.showToast(context, "已经是末版了", Toast.LENGTH_SHORT);
					index = pages.size() - 1;
				} else {
					if (mPop != null) {
						mPop.dismiss();
					}
					// 灰化矩形框消失，如果可见的话
					if (grayView != null
							&& (grayView.getVisibility() == View.INVISIBLE || grayView
									.getVisibility() == View.VISIBLE)) {
						grayView.setVisibility(View.GONE);
					}
					String strImage = "";
					String strId = "";

					if (pages != null && pages.size() > 0) {
						strImage = pages.get(index).getPageImage();

						strId = pages.get(index).getId();
						if (pages.get(index).getH() != null) {
							viewHeight = Float.parseFloat(pages.get(index).getH());
						}
						if (pages.get(index).getW() != null) {
							viewWidth = Float.parseFloat(pages.get(index).getW());
						}

						if (progress != null) {
							progress.setVisibility(View.VISIBLE);
						}

						if (view != null) {
							view.setVisibility(View.GONE);
							view_fu.setVisibility(View.VISIBLE);
						}
					}
					Intent readIntent = new Intent();

					readIntent.setClass(context, SecondReadPaperService.class);
					Bundle bundle = new Bundle();
					bundle.putString("paperID", paperID);
					bundle.putString("strImage", strImage);

					bundle.putString("strId", strId);
					bundle.putSerializable("paper", paper);
					readIntent.putExtras(bundle);
					startService(readIntent);

					isOpenPop = false;

					if (firstLayout != null) {
						firstLayout.setEnabled(false);
					}

					if (upLayout != null) {
						upLayout.setEnabled(false);
					}
					if (nextLayout != null) {
						nextLayout.setEnabled(false);
					}
					if (endLayout != null) {
						endLayout.setEnabled(false);
					}
				}
			}
		}
	}

	// 末版，点击跳到最后一版
	private class endClicklistener implements OnClickListener {

		@Override
		public void onClick(View v) {

			if (pages != null) {
				// An empty list gives -1, and the guarded pages block below is then skipped.
				index = pages.size() - 1;
			} else {
				index = 0;
			}
			if (mPop != null) {
				mPop.dismiss();
			}
			// 灰化矩形框消失，如果可见的话
			if (grayView != null
					&& (grayView.getVisibility() == View.INVISIBLE || grayView
							.getVisibility() == View.VISIBLE)) {
				grayView.setVisibility(View.GONE);
			}
			String strImage = "";
			String strId = "";
			if (pages != null && pages.size() > 0) {
				strImage = pages.get(index).getPageImage();
				strId = pages.get(index).getId();
				if (pages.get(index).getH() != null) {
					viewHeight = Float.parseFloat(pages.get(index).getH());
				}
				if (pages.get(index).getW() != null) {
					viewWidth = Float.parseFloat(pages.get(index).getW());
				}

				if (progress != null) {
					progress.setVisibility(View.VISIBLE);
				}

				if (view != null) {
					view.setVisibility(View.GONE);
					view_fu.setVisibility(View.VISIBLE);
				}
			}

			Intent readIntent = new Intent();

			readIntent.setClass(context, SecondReadPaperService.class);
			Bundle bundle = new Bundle();
			bundle.putString("paperID", paperID);
			bundle.putString("strImage", strImage);

			bundle.putString("strId", strId);
			bundle.putSerializable("paper", paper);
			readIntent.putExtras(bundle);
			// The service is started with whatever strImage and strId were found, even when both
			// are empty.
			startService(readIntent);

			isOpenPop = false;

			if (firstLayout != null) {
				firstLayout.setEnabled(false);
			}

			if (upLayout != null) {
				upLayout.setEnabled(false);
			}
			if (nextLayout != null) {
				nextLayout.setEnabled(false);
			}
			if (endLayout != null) {
				endLayout.setEnabled(false);
			}
		}

	}
}
