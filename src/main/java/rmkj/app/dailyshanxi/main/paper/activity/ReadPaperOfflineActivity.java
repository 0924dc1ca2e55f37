/*
 * Shows an offline newspaper edition one page at a time. It starts ReadPaperOfflineService for the
 * paper id and waits for a broadcast that carries the page list and a path to the first page
 * image; the image is decoded off the main thread and handed to the UI through handler messages.
 * The first, previous, next and last buttons and horizontal flings all move the shared index,
 * refresh the page size fields and the current article boxes, then reload the image. A single tap
 * either marks the centre of every article box on a gray overlay or, when the overlay is already
 * shown, opens the tapped article. A background thread redraws the overlay once a second until
 * onDestroy interrupts it.
 */
package rmkj.app.dailyshanxi.main.paper.activity;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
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
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import rmkj.app.dailyshanxi.Manifest;
import rmkj.app.dailyshanxi.R;
import rmkj.app.dailyshanxi.main.paper.model.Article;
import rmkj.app.dailyshanxi.main.paper.model.Page;
import rmkj.app.dailyshanxi.main.paper.model.Pages;
import rmkj.app.dailyshanxi.main.paper.model.Point;
import rmkj.app.dailyshanxi.main.paper.model.TextBox;
import rmkj.app.dailyshanxi.main.paper.service.ReadPaperOfflineService;
import rmkj.app.dailyshanxi.main.paper.util.MyToast;
import rmkj.app.dailyshanxi.main.paper.xml.TextBoxsContentHandler;

/**
 * 读每一版block数据
 * 
 * 
 */
public class ReadPaperOfflineActivity extends BaseActivity implements
		OnTouchListener, OnGestureListener {

	/**
	 * The four navigation layouts start disabled in onCreate and are enabled only when the handler
	 * gets message 1 or 2, so paging cannot start before the first image result.
	 */
	private LinearLayout nextLayout;
	private LinearLayout firstLayout;
	private LinearLayout upLayout;
	private LinearLayout endLayout;
	private ProgressBar progress;
	/**
	 * Used as the context for toasts and for building the overlay view.
	 */
	private Context context = this;
	private GestureDetector detector;
	/**
	 * Read from the "paperID" extra, defaulting to 0. It is sent to the service, used to build the
	 * image directory, and passed to the detail and navigation screens.
	 */
	private int paperIDOffline;
	/**
	 * The main page image, whose measured size is read at tap time. view_fu is hidden as soon as
	 * either handler message arrives.
	 */
	private ImageView view;
	private ImageView view_fu;

	private TextView ziXunBtn;
	private ReadPaperOfflineReceiver readPaperOfflineReceiver;
	private PopupWindow mPop;

	/**
	 * Written by the decode thread in the receiver and by the runnable that showImage posts, then
	 * read by handler message 1. It is recycled in onDestroy.
	 */
	private Bitmap bitmap;
	private Pages pagess;
	/**
	 * pages is the list taken from the received Pages object. papers holds the text boxes of the
	 * page at index and is set to null by handler message 2.
	 */
	private List<Page> pages;
	private List<TextBox> papers;
	private TextBoxsContentHandler paperService;

	private TextView title;
	private TextView titleItem;

	private TextView titleCount;
	private TextView paperListBtn;
	private TextView indexBtn;

	ProgressDialog dialog = null;
	/**
	 * Flipped on every tap in changPopState. It is reset to false after each page change and in
	 * onStart, so the next tap flips it to true.
	 */
	private boolean isOpenPop = false;
	private Display display; // 用于获取屏幕的宽和高
	/**
	 * The size of the current page in its own coordinates, parsed from Page.getH and getW. The
	 * defaults apply until a page is loaded. If getW is null, the previous width is kept.
	 * Comparing the two values picks the portrait or the landscape mapping.
	 */
	private float viewHeight = 1052;
	private float viewWidth = 725;
	/**
	 * width and height come from the display. pwidth and pheight are the image view's measured
	 * size, read when a tap is handled.
	 */
	private float width;
	private float height;
	private float pwidth;
	private float pheight;
	/**
	 * Index into pages. The navigation handlers keep it within 0 to size minus 1.
	 */
	int index = 0; // 标识第n版
	/**
	 * Position in papers of the last tapped article. It is passed to the detail screen.
	 */
	int contentInext = 0; // 文章标示n个文章区域
	private ImageView naviImg;
	private ImageView returnImg;

	private FrameLayout frameLayout;
	private GrayView grayView = null;
	private Thread grayThread;
	private final static int REFRESH = 1;
	/**
	 * Created on the main thread, so the REFRESH messages sent by GrayThread run there and can
	 * redraw the overlay view.
	 */
	Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case REFRESH:
				grayView.invalidate();
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Message 1 shows the decoded bitmap. Message 2 clears the image and sets papers to null, so
	 * later taps take the hiding branch of changPopState. Both messages hide the progress bar and
	 * re-enable paging.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case 1:
				view.setImageBitmap(bitmap);
				view_fu.setVisibility(View.GONE);
				view.setAdjustViewBounds(true);
				// 8 is the value of View.GONE.
				progress.setVisibility(8);
				firstLayout.setEnabled(true);
				upLayout.setEnabled(true);
				nextLayout.setEnabled(true);
				endLayout.setEnabled(true);
				break;
			case 2:
				view.setImageBitmap(null);
				view_fu.setVisibility(View.GONE);
				view.setAdjustViewBounds(true);
				progress.setVisibility(8);
				firstLayout.setEnabled(true);
				upLayout.setEnabled(true);
				nextLayout.setEnabled(true);
				endLayout.setEnabled(true);
				papers = null;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, since window features cannot be requested once content
		// is set.
		this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		paperIDOffline = getIntent().getIntExtra("paperID", 0);
		this.setContentView(R.layout.readpaper);
		this.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.title_bar);
		titleItem = (TextView) findViewById(R.id.titleitem);
		titleCount = (TextView) findViewById(R.id.titlecount);
		frameLayout = (FrameLayout) findViewById(R.id.frameLayout);
		firstLayout = (LinearLayout) findViewById(R.id.firsttlayout);
		upLayout = (LinearLayout) findViewById(R.id.uplayout);
		nextLayout = (LinearLayout) findViewById(R.id.nextlayout);
		endLayout = (LinearLayout) findViewById(R.id.endlayout);
		naviImg = (ImageView) findViewById(R.id.pagesNavigation);
		returnImg = (ImageView) findViewById(R.id.indexReturnImg);

		// The return and navigation images stay disabled until the receiver has the page list.
		returnImg.setEnabled(false);
		returnImg.setOnClickListener(new ReturnImgOnClickListener());
		firstLayout.setOnClickListener(new firstClicklistener());
		upLayout.setOnClickListener(new upClicklistener());
		nextLayout.setOnClickListener(new nextClicklistener());
		endLayout.setOnClickListener(new endClicklistener());
		naviImg.setOnClickListener(new TextNaviOfflineOnClickListener());

		firstLayout.setEnabled(false);
		upLayout.setEnabled(false);
		nextLayout.setEnabled(false);
		endLayout.setEnabled(false);
		grayView = new GrayView(context);
		// The display width is used to shift article boxes by the horizontal gap between the
		// screen and the image view.
		display = this.getWindowManager().getDefaultDisplay();
		width = display.getWidth();
		height = display.getHeight();
		naviImg.setEnabled(false);
		progress = (ProgressBar) findViewById(R.id.progress);
		progress.setVisibility(View.VISIBLE);
		view = (ImageView) this.findViewById(R.id.image);
		view_fu = (ImageView) this.findViewById(R.id.image_fu);

		// This activity is the gesture listener. Touches on the image reach the detector through
		// onTouch.
		detector = new GestureDetector(this);

		view.setOnTouchListener(this);
		frameLayout.setFocusable(true);

		// onDown returns false, so onTouch does not claim ACTION_DOWN. Making the view clickable
		// lets its own touch handling take the down event, so the move and up events that flings
		// and taps need still reach onTouch.
		view.setClickable(true);
		view.setLongClickable(true);
		detector.setIsLongpressEnabled(true);

		readPaperOfflineReceiver = new ReadPaperOfflineReceiver();
		IntentFilter readPaperFilter = new IntentFilter();
		readPaperFilter.addAction("readpaperoffline.paper.com");
		// Keeps the receiver from outside apps. API 33 and later take the not-exported flag; older
		// versions limit senders to holders of the app-defined permission.
		if (Build.VERSION.SDK_INT >= 33) {
			registerReceiver(readPaperOfflineReceiver, readPaperFilter,
					Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(readPaperOfflineReceiver, readPaperFilter,
					Manifest.permission.DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION, null);
		}

		// The receiver is registered before the service starts, so a reply sent at once is not
		// lost.
		Intent readIntent = new Intent();
		readIntent.setClass(this, ReadPaperOfflineService.class);
		readIntent.putExtra("paperIDOffline", paperIDOffline);
		startService(readIntent);

		// The overlay is added hidden, above the page image in the frame layout. The redraw thread
		// starts now and runs for the life of the activity.
		grayView.setVisibility(View.GONE);
		frameLayout.addView(grayView);
		grayThread = new Thread(new GrayThread());
		grayThread.start();
	}

	@Override
	protected void onStart() {
		// Re-reads the id on every start. isOpenPop is reset so the next tap flips it to true; if
		// the overlay is visible then, that tap runs the hit test.
		paperIDOffline = getIntent().getIntExtra("paperID", 0);
		System.out.println("onstart" + paperIDOffline);
		super.onStart();
		isOpenPop = false;
	}

	/**
	 * 灰块未显示时标出各文章区域，已显示时打开点击位置所在的文章
	 * 
	 * @param x
	 * @param y
	 */
	public void changPopState(float x, float y) {
		// A tap with no boxes, or one that flips the flag to false, falls to the final else, which
		// hides the overlay.
		isOpenPop = !isOpenPop;
		if (isOpenPop && papers != null) {
			// With the overlay hidden, article centres are computed and marked; with it visible,
			// the tap is tested against each box.
			if (grayView.getVisibility() == View.GONE) {
				// 按版面与控件尺寸比例换算各文章区域中心点
				int left_x;
				int left_y;
				int rigth_x;
				int rigth_y;
				// The view's measured size sets the scale from page coordinates to screen pixels.
				if (view != null) {
					pwidth = view.getWidth();
					pheight = view.getHeight();
				} else {
					pwidth = 0;
					pheight = 0;
				}
				// 竖版
				if (viewHeight > viewWidth) {
					List<Point> grayPoint = new ArrayList<Point>();
					for (int i = 0; i < papers.size(); i++) {
						List<Point> pointList = papers.get(i).get_pointList();
						// Point 0 and point 2 are used as opposite corners of the box.
						if (pointList.size() > 2) {
							String str = papers.get(i).getArticle().getTitle();
							// Page height divided by view height. For example, 1052 / 526 = 2, so
							// a page x of 300 maps to 150, and with a screen 720 wide and a view
							// 600 wide, 60 is added to give 210.
							float xingduiHeight = viewHeight / pheight;

							float startX = pointList.get(0).getX()
									/ xingduiHeight;
							float startY = pointList.get(0).getY()
									/ xingduiHeight;

							float endX = pointList.get(2).getX()
									/ xingduiHeight;
							float endY = pointList.get(2).getY()
									/ xingduiHeight;

							// intValue truncates toward zero, so 150.9 becomes 150.
							Float f1 = new Float(startX);
							Float f2 = new Float(startY);
							Float f3 = new Float(endX);
							Float f4 = new Float(endY);
							left_x = f1.intValue();
							left_y = f2.intValue();
							rigth_x = f3.intValue();
							rigth_y = f4.intValue();
							/** 屏幕宽度与图片宽度差，除2，既是：偏移量 */
							int pianyiWidth = (int) ((width - pwidth) / 2);
							/** 计算出显示框的X坐标 */
							left_x = left_x + pianyiWidth;
							/** 显示框左上角X坐标 */
							int startx = left_x;
							/** 计算出显示框的 Y坐标 */
							left_y = left_y;
							/** 显示框左上角Y坐标 */
							int starty = left_y;
							/** 计算出显示框的 X坐标 */
							rigth_x = rigth_x + pianyiWidth;
							/** 显示框右下角X坐标 */
							int endx = rigth_x;
							/** 计算出显示框的 Y坐标 */
							rigth_y = (int) (rigth_y);
							/** 显示框右下角Y坐标 */
							int endy = rigth_y;
							/** 显示框Y方向宽度 */
							int ywidth = (endy - starty) / 2;
							/** 显示框X方向宽度 */
							int xwidth = (endx - startx) / 2;
							/** 显示框中心点X坐标 */
							int centerX = xwidth + startx;
							/** 显示框中心点Y坐标 */
							int centerY = ywidth + starty;
							// grayArea runs on each pass with the same growing list, so the
							// overlay holds every centre added so far. Setting isOpenPop to false
							// makes the next tap flip it to true while the overlay is visible,
							// which selects the hit test.
							Point point3 = new Point(centerX, centerY);
							grayPoint.add(point3);
							grayArea(grayPoint);
							isOpenPop = false;

						}
					}
					return;
				} else {
					// Landscape pages scale both axes by the width ratio and centre the page
					// vertically inside the view.
					List<Point> grayPoint = new ArrayList<Point>();
					for (int i = 0; i < papers.size(); i++) {
						List<Point> pointList = papers.get(i).get_pointList();
						String str = papers.get(i).getArticle().getTitle();
						// For example, viewWidth 1450 and pwidth 725 give a ratio of 2.
						float xingduiWidth = viewWidth / pwidth;
						float xingduiHeight = viewHeight / pheight;
						// Like the portrait branch, this needs at least three points, since
						// index 2 is read.
						if (pointList != null && pointList.size() > 2) {
							float startX = pointList.get(0).getX()
									/ xingduiWidth;
							float startY = pointList.get(0).getY()
									/ xingduiWidth;

							float endX = pointList.get(2).getX() / xingduiWidth;
							float endY = pointList.get(2).getY() / xingduiWidth;

							Float f1 = new Float(startX);
							Float f2 = new Float(startY);
							Float f3 = new Float(endX);
							Float f4 = new Float(endY);
							left_x = f1.intValue();
							left_y = f2.intValue();
							rigth_x = f3.intValue();
							rigth_y = f4.intValue();
							/** 屏幕宽度与图片宽度差，除2，既是：偏移量 */
							int pianyiWidth = (int) ((width - pwidth) / 2);
							/*** 计算出 图片高度与图片自适应的高度的偏移量 */
							Float momegaTo = new Float(pheight - viewHeight
									/ xingduiWidth);
							// Half the spare height is the vertical offset. Java evaluates
							// viewHeight / xingduiWidth first, so 1052 / 2 = 526, and with pheight
							// 800 the offset is (800 - 526) / 2 = 137.
							Float heightpianyi = new Float(momegaTo / 2);
							int heightpianyi1 = heightpianyi.intValue();
							/** 计算出显示框的X坐标 */
							left_x = left_x + pianyiWidth;
							/** 显示框左上角X坐标 */
							int startx = left_x;
							/** 计算出显示框的 Y坐标 */
							left_y = left_y + heightpianyi1;
							/** 显示框左上角Y坐标 */
							int starty = left_y;
							/** 计算出显示框的 X坐标 */
							rigth_x = rigth_x + pianyiWidth;
							/** 显示框右下角X坐标 */
							int endx = rigth_x;
							/** 计算出显示框的 Y坐标 */
							rigth_y = (int) (rigth_y + heightpianyi1);
							/** 显示框右下角Y坐标 */
							int endy = rigth_y;
							/** 显示框Y方向宽度 */
							int ywidth = (endy - starty) / 2;
							/** 显示框X方向宽度 */
							int xwidth = (endx - startx) / 2;
							/** 显示框中心点X坐标 */
							int centerX = xwidth + startx;
							/** 显示框中心点Y坐标 */
							int centerY = ywidth + starty;
							Point point3 = new Point(centerX, centerY);
							grayPoint.add(point3);
							grayArea(grayPoint);
							isOpenPop = false;
						}

					}
				}
			} else {
				// 灰块已显示：查找点击位置所在的文章并打开
				pwidth = view.getWidth();

				// pheight is not re-read here; it keeps the value from the tap that marked the
				// boxes.
				if (viewHeight > viewWidth) {
					for (int i = 0; i < papers.size(); i++) {
						/** 文章坐标 */
						List<Point> pointList = papers.get(i).get_pointList();
						// Boxes with fewer than three points are skipped, because index 2 is read
						// below.
						if (pointList == null || pointList.size() < 3) {
							continue;
						}
						String str = papers.get(i).getArticle().getTitle();
						float xingduiHeight = viewHeight / pheight;

						float startX = pointList.get(0).getX() / xingduiHeight;
						float startY = pointList.get(0).getY() / xingduiHeight;
						// 文章右下角X坐标
						float endX = pointList.get(2).getX() / xingduiHeight;
						// 文章右下角Y坐标
						float endY = pointList.get(2).getY() / xingduiHeight;

						/** 点击的位置在点击区域内 */
						boolean IsXYEn = (y <= endY ? true : false)
								& (startX <= x ? true : false)
								& (x <= endX ? true : false)
								& (startY <= y ? true : false);
						if (IsXYEn) {
							contentInext = i;
							if (grayView.getVisibility() == View.INVISIBLE
									|| grayView.getVisibility() == View.VISIBLE) {
								grayView.setVisibility(View.GONE);
							}
							Article article = papers.get(contentInext)
									.getArticle();
							Intent intent = new Intent();
							intent.setClass(this,
									ArticleDetailOfflineActivity.class);
							Bundle articleBundle = new Bundle();
							// The detail screen gets the whole box list, the tapped article, the
							// paper id and its position. Request code 100 makes onActivityResult
							// show the overlay again on return.
							articleBundle.putSerializable("papers",
									(Serializable) papers);
							articleBundle.putSerializable("article", article);
							articleBundle.putSerializable("paperID",
									paperIDOffline);

							articleBundle.putInt("contentInext", contentInext);
							intent.putExtras(articleBundle);
							startActivityForResult(intent, 100);

						}

					}
				} else {
					// Uses the same width-ratio scale and vertical offset as the marking branch.
					// Here the offset is added as a float, without truncation.
					for (int i = 0; i < papers.size(); i++) {
						List<Point> pointList = papers.get(i).get_pointList();
						if (pointList == null || pointList.size() < 3) {
							continue;
						}
						String str = papers.get(i).getArticle().getTitle();
						float xingduiHeight = viewHeight / pheight;
						float xingduiWidth = viewWidth / pwidth;

						/*** 计算出 图片高度与图片自适应的高度的偏移量 */
						Float momegaTo = new Float(pheight - viewHeight
								/ xingduiWidth);
						Float heightpianyi = new Float(momegaTo / 2);
						int heightpianyi1 = heightpianyi.intValue();
						// 文章左上角X坐标
						float startX = pointList.get(0).getX() / xingduiWidth;
						// 文章左上角Y坐标
						float startY = pointList.get(0).getY() / xingduiWidth
								+ heightpianyi;
						// 文章右下角X坐标
						float endX = pointList.get(2).getX() / xingduiWidth;
						// 文章右下角Y坐标
						float endY = pointList.get(2).getY() / xingduiWidth
								+ heightpianyi;

						/** 点击的位置在点击区域内 */
						boolean IsXYEn = (y <= endY ? true : false)
								& (startX <= x ? true : false)
								& (x <= endX ? true : false)
								& (startY <= y ? true : false);
						if (IsXYEn) {
							contentInext = i;
							if (grayView.getVisibility() == View.INVISIBLE
									|| grayView.getVisibility() == View.VISIBLE) {
								grayView.setVisibility(View.GONE);
							}
							Article article = papers.get(contentInext)
									.getArticle();
							Intent intent = new Intent();
							intent.setClass(this,
									ArticleDetailOfflineActivity.class);
							Bundle articleBundle = new Bundle();
							articleBundle.putSerializable("papers",
									(Serializable) papers);
							articleBundle.putSerializable("article", article);
							articleBundle.putSerializable("paperID",
									paperIDOffline);

							articleBundle.putInt("contentInext", contentInext);
							intent.putExtras(articleBundle);
							startActivityForResult(intent, 100);

						}
					}
				}

			}

		} else {

			// Hides the overlay when the flag flips to false or there are no boxes.
			if (mPop != null) {
				mPop.dismiss();
			}
			if (grayView.getVisibility() == View.INVISIBLE
					|| grayView.getVisibility() == View.VISIBLE) {

				grayView.setVisibility(View.GONE);
			}
			return;
		}
	}

	public boolean onTouch(View v, MotionEvent event) {

		// Whatever the detector returns tells the view whether the event was consumed.
		return detector.onTouchEvent(event);
	}

	@Override
	public boolean onDown(MotionEvent e) {

		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {

		// A drag of more than 60 pixels to the left moves to the next page, and one of more than
		// 60 to the right moves back. For example, x going from 400 to 300 gives 100, so it is
		// "next". Vertical movement is not checked.
		if (e1.getX() - e2.getX() > 60) {
			if (pages != null && pages.size() > 0) {
				index++;
				// At the last page, index is put back and only a toast is shown.
				if (index > pages.size() - 1) {
					MyToast.showToast(context, "已经是末版了", 1);
					index = pages.size() - 1;
				} else {
					if (mPop != null) {
						mPop.dismiss();
					}
					if (grayView.getVisibility() == View.INVISIBLE
							|| grayView.getVisibility() == View.VISIBLE) {
						grayView.setVisibility(View.GONE);
					}
					// 获取要加载的图片地址
					String strImage = pages.get(index).getPageImage();
					// 获取版面尺寸
					viewHeight = Float.parseFloat(pages.get(index).getH());

					if (pages.get(index).getW() != null) {
						viewWidth = Float.parseFloat(pages.get(index).getW());
					}
					int strId = index;
					// 显示图片
					showImage(strImage);
					// 显示文章内容
					showContent(strId);
					progress.setVisibility(View.VISIBLE);
					view.setVisibility(View.GONE);
					titleItem.setText(pages.get(index).getNo());

					MyToast.showToast(context,
							"第" + pages.get(index).getNo() + "版",
							0);
				}
				// Resets the tap toggle so the next tap marks boxes on the new page.
				isOpenPop = false;
			}
		} else if (e1.getX() - e2.getX() < -60) {

			if (pages != null && pages.size() > 0) {
				index--;
				if (index < 0) {
					index = 0;
					MyToast.showToast(context, "已经是首版了", 1);
				} else {
					if (mPop != null) {
						mPop.dismiss();
					}
					if (grayView.getVisibility() == View.INVISIBLE
							|| grayView.getVisibility() == View.VISIBLE) {
						grayView.setVisibility(View.GONE);
					}
					// 获取要加载的图片地址
					String strImage = pages.get(index).getPageImage();
					// 获取版面尺寸
					viewHeight = Float.parseFloat(pages.get(index).getH());

					if (pages.get(index).getW() != null) {
						viewWidth = Float.parseFloat(pages.get(index).getW());
					}
					int strId = index;
					// 显示图片
					showImage(strImage);
					// 显示文章内容
					showContent(strId);
					progress.setVisibility(View.VISIBLE);
					view.setVisibility(View.GONE);
					titleItem.setText(pages.get(index).getNo());
					MyToast.showToast(context,
							"第" + pages.get(index).getNo() + "版",
							0);
				}
				isOpenPop = false;
			}
		}

		// Every fling is reported as handled, including ones under the 60 pixel threshold.
		return true;

	}

	public void onLongPress(MotionEvent e) {
	}

	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	public void onShowPress(MotionEvent e) {
	}

	/**
	 * The tap coordinates are relative to the image view.
	 */
	public boolean onSingleTapUp(MotionEvent e) {
		float x = e.getX();
		float y = e.getY();
		changPopState(x, y);
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (mPop != null) {
				mPop.dismiss();
			}
			finish();
			break;

		default:
			break;
		}
		// Every key is reported as not handled, including back after finish.
		return false;
	}

	/**
	 * Sends REFRESH about once a second until the thread is interrupted.
	 */
	class GrayThread implements Runnable {
		public void run() {
			while (!Thread.currentThread().isInterrupted()) {
				Message message = new Message();
				message.what = REFRESH;
				myHandler.sendMessage(message);
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					// Catching InterruptedException clears the interrupt flag. Setting it again
					// lets the while check see it and end the loop.
					Thread.currentThread().interrupt();
				}
			}
		}
	}

	/**
	 * The overlay keeps a reference to the same list, not a copy, so points added later are seen
	 * on the next redraw.
	 */
	public void grayArea(List<Point> grayPoint) {
		grayView.grayPoint = grayPoint;
		grayView.setVisibility(View.VISIBLE);
	}

	private class ReadPaperOfflineReceiver extends BroadcastReceiver {
		String bitmapstr = null;

		public void onReceive(Context context, final Intent intent) {

			Bundle bundle = intent.getExtras();
			// A missing "fail" entry means success. On failure only the progress bar is hidden; no
			// handler message is sent, so the navigation buttons stay disabled.
			if (bundle.get("fail") == null) {
				pagess = (Pages) bundle.getSerializable("pages");
				pages = pagess.get_pageList();

				bitmapstr = bundle.getString("bitmapstr");
				if (null != bitmapstr) {
					// Decoding runs on a new thread. The result reaches the UI as message 1 or 2,
					// since views must be touched on the main thread.
					new Thread(new Runnable() {
						public void run() {
							try {
								Options opts = new Options();
								// RGB_565 stores 2 bytes per pixel instead of 4 for ARGB_8888,
								// which halves the bitmap's memory. The 100 KB buffer is scratch
								// space for the decoder.
								opts.inTempStorage = new byte[100 * 1024];
								opts.inPreferredConfig = Bitmap.Config.RGB_565;
								opts.inPurgeable = true;
								opts.inInputShareable = true;
								// If OutOfMemoryError is thrown, bitmap keeps its previous value,
								// which is null on the first load, so message 2 is sent.
								bitmap = BitmapFactory.decodeFile(bitmapstr,
										opts);
							} catch (java.lang.OutOfMemoryError e) {
								e.printStackTrace();
							}
							if (bitmap != null) {
								Message msg = new Message();
								msg.what = 1;
								handler.sendMessage(msg);
							} else {
								Message msg = new Message();
								msg.what = 2;
								handler.sendMessage(msg);
							}
						}

					}).start();

				} else {
					// Without an image path, message 2 is queued at once.
					Message msg = new Message();
					msg.what = 2;
					handler.sendMessage(msg);
				}

				if (pages != null && pages.size() > 0) {
					viewHeight = Float.parseFloat(pages.get(0).getH());
					if (pages.get(index).getW() != null) {
						viewWidth = Float.parseFloat(pages.get(index).getW());
					}
					view.setVisibility(View.VISIBLE);
					// Handler messages run only after onReceive returns, so a queued message 2
					// clears this list again.
					papers = pages.get(0).get_textBoxList();
					// Shows the number of the last page as the total.
					titleCount.setText(pages.get(pages.size() - 1).getNo());
					titleItem.setText(pages.get(index).getNo());
				}
				naviImg.setEnabled(true);
				returnImg.setEnabled(true);
				// The service is stopped with an explicit intent naming ReadPaperOfflineService.
				stopService(new Intent(ReadPaperOfflineActivity.this, ReadPaperOfflineService.class));
			} else {

				progress.setVisibility(8);
			}
		}
	}

	private void showImage(String strImage) {

		// The image path is the external storage root plus /sxrb/, the paper id and the image
		// name. For example, id 12 and p1.jpg give root/sxrb/12/p1.jpg.
		String systemsdpath = Environment.getExternalStorageDirectory()
				.getAbsolutePath();
		String targetDir = systemsdpath + File.separator + "sxrb" + "/"
				+ paperIDOffline + "/";
		final String strimage = targetDir + strImage;

		// The runnable is posted to the main-thread handler, so the decode runs on the UI thread,
		// after the caller has finished showing the progress bar.
		handler.post(new Runnable() {

			public void run() {
				try {
					InputStream inputStream = null;
					File f = new File(strimage);
					try {
						// If opening fails, inputStream stays null. decodeStream then returns null
						// and message 2 is sent.
						inputStream = new FileInputStream(f);
					} catch (Exception e) {
						e.printStackTrace();
					}
					Options opts = new Options();
					opts.inTempStorage = new byte[100 * 1024];
					opts.inPreferredConfig = Bitmap.Config.RGB_565;
					opts.inPurgeable = true;
					opts.inInputShareable = true;
					try {
						bitmap = BitmapFactory.decodeStream(inputStream, null,
								opts);
					} catch (java.lang.OutOfMemoryError e) {
						e.printStackTrace();
					}

					// The view is shown here, before the queued message sets or clears its bitmap.
					progress.setVisibility(8);
					view.setVisibility(View.VISIBLE);

					if (bitmap != null) {
						Message msg = new Message();
						msg.what = 1;
						handler.sendMessage(msg);
					} else {
						Message msg = new Message();
						msg.what = 2;
						handler.sendMessage(msg);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

	}

	/**
	 * This runnable is posted after showImage's, so papers switches to the new page before any
	 * message 2 from that decode clears it.
	 */
	private void showContent(final int pagenum) {

		handler.post(new Runnable() {
			public void run() {
				int pageIndex = pagenum;
				papers = (pages.get(pageIndex)).get_textBoxList();
			}
		});
	}

	/**
	 * Closes this screen.
	 */
	private class ReturnImgOnClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			ReadPaperOfflineActivity.this.finish();

		}

	}

	/**
	 * Opens the text navigation screen with the paper id and the current page list.
	 */
	private class TextNaviOfflineOnClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putInt("paperIDOffline", paperIDOffline);
			bundle.putSerializable("pages", (Serializable) pages);
			intent.putExtras(bundle);
			intent.setClass(ReadPaperOfflineActivity.this,
					TextNavigationOfflineActivity.class);
			startActivity(intent);
		}

	}

	/**
	 * The index is set to 0 before the null check, but images and boxes load only when pages is
	 * non-empty.
	 */
	private class firstClicklistener implements OnClickListener {
		@Override
		public void onClick(View v) {
			index = 0;
			if (mPop != null) {
				mPop.dismiss();
			}
			if (grayView.getVisibility() == View.INVISIBLE
					|| grayView.getVisibility() == View.VISIBLE) {
				grayView.setVisibility(View.GONE);
			}
			// 获取要加载的图片地址
			if (pages != null && pages.size() > 0) {
				String strImage = pages.get(index).getPageImage();
				// 获取版面尺寸
				viewHeight = Float.parseFloat(pages.get(index).getH());

				if (pages.get(index).getW() != null) {
					viewWidth = Float.parseFloat(pages.get(index).getW());
				}
				int strId = index;
				// 显示图片
				showImage(strImage);
				// 显示文章内容
				showContent(strId);
				progress.setVisibility(View.VISIBLE);
				view.setVisibility(View.GONE);
				titleItem.setText(pages.get(index).getNo());

				MyToast.showToast(context, "第" + pages.get(index).getNo() + "版",
						0);
			}
			isOpenPop = false;
		}

	}

	/**
	 * At the first page, index is clamped back to 0 and only a toast is shown.
	 */
	private class upClicklistener implements OnClickListener {

		@Override
		public void onClick(View v) {
			index--;
			if (index < 0) {
				index = 0;
				MyToast.showToast(context, "已经是首版了", 0);
			} else {
				if (mPop != null) {
					mPop.dismiss();
				}
				if (grayView.getVisibility() == View.INVISIBLE
						|| grayView.getVisibility() == View.VISIBLE) {
					grayView.setVisibility(View.GONE);
				}
				// 获取要加载的图片地址
				if (pages != null && pages.size() > 0) {
					String strImage = pages.get(index).getPageImage();
					// 获取版面尺寸
					viewHeight = Float.parseFloat(pages.get(index).getH());

					if (pages.get(index).getW() != null) {
						viewWidth = Float.parseFloat(pages.get(index).getW());
					}
					int strId = index;
					// 显示图片
					showImage(strImage);
					// 显示文章内容
					showContent(strId);
					progress.setVisibility(View.VISIBLE);
					view.setVisibility(View.GONE);
					titleItem.setText(pages.get(index).getNo());
					MyToast.showToast(context,
							"第" + pages.get(index).getNo() + "版",
							0);
				}
				isOpenPop = false;
			}
		}

	}

	/**
	 * Past the last page, index is restored to size minus 1 and only a toast is shown.
	 */
	private class nextClicklistener implements OnClickListener {

		@Override
		public void onClick(View v) {
			index++;
			if (index > pages.size() - 1) {
				MyToast.showToast(context, "已经是末版了", 0);
				index = pages.size() - 1;
			} else {
				if (mPop != null) {
					mPop.dismiss();
				}
				if (grayView.getVisibility() == View.INVISIBLE
						|| grayView.getVisibility() == View.VISIBLE) {
					grayView.setVisibility(View.GONE);
				}
				// 获取要加载的图片地址
				if (pages != null && pages.size() > 0) {
					String strImage = pages.get(index).getPageImage();
					// 获取版面尺寸
					viewHeight = Float.parseFloat(pages.get(index).getH());

					if (pages.get(index).getW() != null) {
						viewWidth = Float.parseFloat(pages.get(index).getW());
					}
					int strId = index;
					// 显示图片
					showImage(strImage);
					// 显示文章内容
					showContent(strId);

					titleItem.setText(index + 1 + "");
					progress.setVisibility(View.VISIBLE);
					view.setVisibility(View.GONE);
					titleItem.setText(pages.get(index).getNo());
					MyToast.showToast(context,
							"第" + pages.get(index).getNo() + "版",
							0);
				}
				isOpenPop = false;
			}
		}

	}

	/**
	 * Jumps to the last page and reloads it in the same way as the other handlers.
	 */
	private class endClicklistener implements OnClickListener {

		@Override
		public void onClick(View v) {
			index = pages.size() - 1;
			if (mPop != null) {
				mPop.dismiss();
			}
			if (grayView.getVisibility() == View.INVISIBLE
					|| grayView.getVisibility() == View.VISIBLE) {
				grayView.setVisibility(View.GONE);
			}
			// 获取要加载的图片地址
			if (pages != null && pages.size() > 0) {
				String strImage = pages.get(index).getPageImage();
				// 获取版面尺寸
				viewHeight = Float.parseFloat(pages.get(index).getH());

				if (pages.get(index).getW() != null) {
					viewWidth = Float.parseFloat(pages.get(index).getW());
				}

				int strId = index;
				// 显示图片
				showImage(strImage);
				// 显示文章内容
				showContent(strId);
				progress.setVisibility(View.VISIBLE);
				view.setVisibility(View.GONE);
				titleItem.setText(pages.get(index).getNo());
				MyToast.showToast(context, "第" + pages.get(index).getNo() + "版",
						0);
			}
			isOpenPop = false;
		}

	}

	/**
	 * The thread is interrupted and pending REFRESH messages are removed, so the overlay is not
	 * invalidated after destruction. The bitmap is recycled only if it has not been recycled
	 * already.
	 */
	@Override
	protected void onDestroy() {

		unregisterReceiver(readPaperOfflineReceiver);
		if (grayThread != null) {
			grayThread.interrupt();
		}
		myHandler.removeMessages(REFRESH);
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
		System.gc();
		super.onDestroy();
	}

	/**
	 * On return from the detail screen (request 100), the overlay is shown again with its earlier
	 * points, whatever the result code.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 100) {

			if (null != grayView) {
				grayView.setVisibility(View.VISIBLE);
			}
		}
	}

}
