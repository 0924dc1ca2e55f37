/*
 * Shows the newspaper issues in a grid paged six at a time, with a page indicator text. Loading is
 * asynchronous: onCreate and the refresh icon start PaperListService. A private receiver handles
 * broadcasts with action android.intent.action.MY_RECEIVER, takes the arrays and paper list from
 * their extras, builds the grid adapter, restores the views and stops the service. pageIndex is
 * the shared page state. Horizontal flings and the page methods change it and then call
 * notifyDataSetChanged on the adapter, which is given this activity. Touches reach the gesture
 * detector through dispatchTouchEvent.
 */
package rmkj.app.dailyshanxi.main.paper.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.List;

import rmkj.app.dailyshanxi.Manifest;
import rmkj.app.dailyshanxi.R;
import rmkj.app.dailyshanxi.main.paper.adapter.PaperlistAdapter;
import rmkj.app.dailyshanxi.main.paper.model.Paper;
import rmkj.app.dailyshanxi.main.paper.service.PaperListService;
import rmkj.app.dailyshanxi.main.paper.util.MyToast;

public class PaperListActivity extends BaseActivity implements View.OnTouchListener,
		GestureDetector.OnGestureListener {

	/**
	 * Set by each received broadcast and null until the first one arrives, which is why the paging
	 * code checks it before reading its size.
	 */
	List<Paper> listPaper;
	/**
	 * Zero-based index of the six-item page shown; it is not reset when a new list arrives.
	 */
	private int pageIndex = 0;
	private ImageView returnbtn;
	private GridView grid_item;
	private TextView yematext;
	private PaperlistAdapter gwllAdapter;
	private ImageView image_Right;
	private ProgressBar loading;
	private GestureDetector mGestureDetector;

	public int getPageIndex() {
		return pageIndex;
	}

	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

	/**
	 * The field initialiser runs at construction, so this is the activity itself; toasts and the
	 * settings dialog use it.
	 */
	private Context context = this;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// Requested before setContentView as Android requires; setFeatureInt below then installs
		// the title layout.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);

		setContentView(R.layout.paper_list);
		// The activity is its own gesture listener; of its callbacks only onFling acts.
		mGestureDetector = new GestureDetector(this);
		this.grid_item = ((GridView) findViewById(R.id.gwllgrid));
		// 为ListView绑定触摸事件
		this.grid_item.setOnTouchListener(this);
		// 设置为可点击、可获得焦点
		this.grid_item.setClickable(true);
		this.grid_item.setLongClickable(true);
		// 为长按态设置可用
		mGestureDetector.setIsLongpressEnabled(true);

		this.loading = (ProgressBar) findViewById(R.id.loading);

		// 初始化title信息
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.paperlisttitlebar);
		yematext = (TextView) findViewById(R.id.paperlisttv);

		returnbtn = (ImageView) findViewById(R.id.returnImg);
		returnbtn.setOnClickListener(new ReturnbtnClickListener());
		image_Right = (ImageView) findViewById(R.id.shuaxinpaperlist);
		image_Right.setOnClickListener(new RefreshOnclickListener());

		// First load: the grid is filled only once the receiver gets the result broadcast.
		Intent readIntent = new Intent();
		readIntent.setClass(context, PaperListService.class);
		startService(readIntent);

		receiver = new MyReceiver();

		IntentFilter filter = new IntentFilter();

		filter.addAction("android.intent.action.MY_RECEIVER");

		// From API 33 a dynamically registered receiver must state whether it is exported; below
		// that, the permission argument limits senders to apps holding that permission.
		if (Build.VERSION.SDK_INT >= 33) {
			registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiver, filter,
					Manifest.permission.DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION, null);
		}

	}

	private MyReceiver receiver;

	class IndexbtnClickListener implements View.OnClickListener {
		public void onClick(View v) {
		}
	}

	class SearchbtnClickListener implements View.OnClickListener {
		public void onClick(View v) {
		}
	}

	class DownloadbtnClickListener implements View.OnClickListener {
		public void onClick(View v) {
		}
	}

	private class MyReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			// execute when receive broadcast
			System.out.println("jie dao guang bo ");

			Bundle bundle = intent.getExtras();

			// Keys and types must match what the sender puts in the extras; a missing key yields
			// null.
			String[] picGwllArr = (String[]) bundle
					.getSerializable("picGwllArr");
			String[] riqigwllArr = (String[]) bundle
					.getSerializable("riqigwllArr");
			String[] paperlistID = (String[]) bundle
					.getSerializable("paperlistID");
			int[] xiazaiArr = (int[]) bundle.getSerializable("xiazaiArr");
			listPaper = (List<Paper>) bundle.getSerializable("listPaper");

			// The adapter is replaced only when the list and every array except xiazaiArr are
			// non-null and non-empty; otherwise the previous grid content stays.
			if (listPaper != null && listPaper.size() > 0
					&& paperlistID != null && paperlistID.length > 0
					&& riqigwllArr != null && riqigwllArr.length > 0
					&& picGwllArr != null && picGwllArr.length > 0) {

				gwllAdapter = new PaperlistAdapter(PaperListActivity.this,
						paperlistID, picGwllArr, riqigwllArr, xiazaiArr,
						grid_item, listPaper);

				grid_item.setAdapter(gwllAdapter);
				// Total pages is the paper count divided by six, rounded up: 13 papers give 13 % 6
				// = 1, so 13 / 6 + 1 = 3 pages, while 12 give exactly 2.
				yematext.setText("第"
						+ (pageIndex + 1)
						+ "页 / 共"
						+ (listPaper.size() % 6 == 0 ? listPaper.size() / 6
								: listPaper.size() / 6 + 1) + "页");
			}

			// Runs whether or not the data was accepted, so the spinner is cleared and refresh is
			// usable again after any handled broadcast.
			loading.setVisibility(View.GONE);// 进度条
			grid_item.setVisibility(View.VISIBLE);// 标志
			image_Right.setEnabled(true);// 刷新

			// The service is stopped with an explicit intent naming PaperListService.
			stopService(new Intent(PaperListActivity.this, PaperListService.class));
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The receiver registered in onCreate is removed here; the adapter's download receiver is
		// removed only when the adapter exists and holds one.
		this.unregisterReceiver(receiver);

		if (gwllAdapter != null && gwllAdapter.downloadReceiver != null) {
			this.unregisterReceiver(gwllAdapter.downloadReceiver);
		}
	}

	class ReturnbtnClickListener implements View.OnClickListener {
		ReturnbtnClickListener() {

		}

		public void onClick(View v) {
			finish();
		}
	}

	private class SyyBtOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			previousPage();
		}

	}

	private class SyBtOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			homePage();
		}

	}

	private class XyyBtOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			nextPage();
		}

	}

	private class MyBtOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			lastPage();
		}

	}

	public void previousPage() {
		pageIndex--;
		if (gwllAdapter != null) {
			gwllAdapter.notifyDataSetChanged();
		}
		checkButton();
	}

	public void nextPage() {
		pageIndex++;
		gwllAdapter.notifyDataSetChanged();
		checkButton();
	}

	public void homePage() {
		pageIndex = 0;
		if (gwllAdapter != null) {
			gwllAdapter.notifyDataSetChanged();
		}
		checkButton();
	}

	public void lastPage() {
		int paperSize = 0;

		if (listPaper != null) {
			paperSize = listPaper.size();
		}

		// Index of the last page: 13 papers give 13 / 6 = 2; 12 give 12 / 6 - 1 = 1. With no
		// papers the result is -1.
		if (paperSize % 6 != 0)
			pageIndex = paperSize / 6;
		else
			pageIndex = (paperSize / 6) - 1;

		if (gwllAdapter != null) {
			gwllAdapter.notifyDataSetChanged();
		}
		checkButton();
	}

	public void checkButton() {
		int paperSize = 0;

		if (listPaper != null) {
			paperSize = listPaper.size();
		}

		if (pageIndex > 0) {
		} else {
		}
	}

	class RefreshOnclickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Disabled first so a second tap cannot start another load; the receiver, or the
			// offline branch below, enables it again.
			image_Right.setEnabled(false);
			if (CheckNetwork()) {
				loading.setVisibility(View.VISIBLE);
				grid_item.setVisibility(View.GONE);

				Intent i = new Intent();
				i.setClass(PaperListActivity.this, PaperListService.class);
				startService(i);

			} else {
				image_Right.setEnabled(true);
			}
		}

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning false leaves touches to the grid's own handling; gestures are read in
		// dispatchTouchEvent instead.
		return false;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	/**
	 * A fling counts only with horizontal travel over 100 pixels. A positive e1.x - e2.x means a
	 * leftward swipe, which shows the next page.
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {

		// 显示下一页
		if ((e1.getX() - e2.getX()) > 100 && listPaper != null) {
			// Items left from the start of the current page: with 13 papers, page 1 leaves 13 - 6
			// = 7 so it advances, while page 2 leaves 1 so the last-page toast shows.
			if (listPaper.size() - pageIndex * 6 <= 6) {
				MyToast.showToast(context, "已经是末页了", 0);
			} else {
				pageIndex++;
				yematext.setText("第"
						+ (pageIndex + 1)
						+ "页 / 共"
						+ (listPaper.size() % 6 == 0 ? listPaper.size() / 6
								: listPaper.size() / 6 + 1) + "页");
				if (gwllAdapter != null) {
					gwllAdapter.notifyDataSetChanged();
				}
			}
		}
		// 显示上一页
		else if ((e1.getX() - e2.getX()) < -100 && listPaper != null) {
			// Decrement first, then undo it if it went past the first page, so pageIndex stays at
			// 0 or above.
			pageIndex--;
			if (pageIndex < 0) {
				MyToast.showToast(context, "已经是首页了", 0);
				pageIndex++;
				yematext.setText("第"
						+ (pageIndex + 1)
						+ "页 / 共"
						+ (listPaper.size() % 6 == 0 ? listPaper.size() / 6
								: listPaper.size() / 6 + 1) + "页");
			} else {
				yematext.setText("第"
						+ (pageIndex + 1)
						+ "页 / 共"
						+ (listPaper.size() % 6 == 0 ? listPaper.size() / 6
								: listPaper.size() / 6 + 1) + "页");
				if (gwllAdapter != null) {
					gwllAdapter.notifyDataSetChanged();
				}
			}
		}
		// Returns false, so the fling is not reported as consumed.
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Every touch is fed to the detector before normal dispatch, so flings are seen even
		// though the grid and its children receive the events.
		mGestureDetector.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}

	private boolean CheckNetwork() {
		boolean flag = false;

		ConnectivityManager cwjManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

		// With no active network the flag stays false; otherwise the network's availability
		// decides.
		if (cwjManager.getActiveNetworkInfo() != null)
			flag = cwjManager.getActiveNetworkInfo().isAvailable();

		if (!flag) {

			AlertDialog.Builder b = new AlertDialog.Builder(this).setTitle("没有可用的网络")
					.setMessage("请开启GPRS或WIFI网络连接");
			b.setPositiveButton("确定", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int whichButton) {
					Intent intent = null;
					// Above API 10 the public wireless settings action is used; older versions
					// open the settings component by its explicit name.
					if (Build.VERSION.SDK_INT > 10) {
						intent = new Intent(
								android.provider.Settings.ACTION_WIRELESS_SETTINGS);
					} else {
						intent = new Intent();
						ComponentName component = new ComponentName(
								"com.android.settings",
								"com.android.settings.WirelessSettings");
						intent.setComponent(component);
						intent.setAction("android.intent.action.VIEW");
					}
					context.startActivity(intent);
				}
			})
					.setNeutralButton("取消",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									dialog.cancel();
								}
							}).create();

			b.show();
		}

		// The dialog does not block, so the result is returned at once and the refresh listener
		// re-enables its icon itself.
		return flag;
	}
}
