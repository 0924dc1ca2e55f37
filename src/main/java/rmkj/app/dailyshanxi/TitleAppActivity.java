/*
 * Abstract activity that frames a subclass's content in a shared layout with a title bar, left and
 * right buttons, a center area, an optional bottom area and a progress panel. onCreate sets that
 * layout, then initMainView looks up the views and asks the subclass for its center and bottom
 * views, so these hooks run inside onCreate, before any code a subclass places after
 * super.onCreate. Button clicks route to onClickLeftButton, which finishes by default, and to the
 * abstract onClickRightButton. The title starts as the image; setTitle swaps to the text view.
 */
package rmkj.app.dailyshanxi;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alderel.utils.StringUtils;

public abstract class TitleAppActivity extends AppActivity
{
	Context mContext;

	protected LayoutInflater inflater;
	private GestureDetector gestureDetector;
	protected View emptyView;
	protected View mCenterView; // 中间布局
	private View bottomView;
	protected LinearLayout.LayoutParams layoutParams;
	protected RelativeLayout layout_title;
	protected Button btnLeft;
	protected Button btnRight;
	protected LinearLayout layout_center;
	protected RelativeLayout layout_bottom;
	protected TextView tv_title;
	protected RelativeLayout relativeProgress;
	protected TextView tvProgressMessage;
	protected ImageView ivTitle;

	/**
	 * 默认点击事件
	 */
	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v)
		{
			int i = v.getId();
			if (i == btnLeft.getId()) {
				onClickLeftButton();

			} else if (i == btnRight.getId()) {
				onClickRightButton();
			}
		}
	};

	/**
	 * 默认左键事件
	 */

	protected void onClickLeftButton() {
		finish();
	}

	/**
	 * 右键事件
	 */

	protected abstract void onClickRightButton();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activiy_title);
		mContext = this;
		initView();
	}

	public void initView()
	{

		inflater = LayoutInflater.from(this);
		initMainView();

	}

	/**
	 * 中间布局
	 * 
	 * @return
	 */
	protected abstract View getCenterView();

	protected abstract View getBottomView();

	public void initMainView()
	{
		// Inflates a second, detached copy of the layout; only the views found on the content view
		// are wired up below.
		emptyView = inflater.inflate(R.layout.activiy_title, null);
		layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		layout_title = (RelativeLayout) findViewById(R.id.layout_title);
		btnLeft = (Button) findViewById(R.id.btn_left);
		btnRight = (Button) findViewById(R.id.btn_right);

		layout_center = (LinearLayout) findViewById(R.id.layout_center);
		layout_bottom = (RelativeLayout) findViewById(R.id.layout_bottom);
		tv_title = (TextView) findViewById(R.id.tv_title);
		relativeProgress = (RelativeLayout) findViewById(R.id.relative_progress);
		tvProgressMessage = (TextView) findViewById(R.id.tv_progress);
		mCenterView = getCenterView();
		bottomView = getBottomView();
		layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		ivTitle = (ImageView) findViewById(R.id.iv_title);

		// A null center view leaves the center area empty; a null bottom view hides the bottom
		// area with GONE so it takes no space.
		if (mCenterView != null) {
			layout_center.addView(mCenterView, layoutParams);
		}
		if (bottomView != null) {
			layout_bottom.addView(bottomView, layoutParams);
		} else {
			layout_bottom.setVisibility(View.GONE);
		}

		btnLeft.setOnClickListener(listener);
		btnRight.setOnClickListener(listener);
		showDefaulTitle();
	}

	/**
	 * 更换返回键图片
	 * 
	 * @param resID
	 */
	protected void changeBackImage(int resID) {
		btnLeft.setBackgroundResource(resID);

	}

	/**
	 * 更换下一步按钮图片
	 * 
	 * @param resID
	 */
	protected void changeNextImage(int resID) {
		btnRight.setBackgroundResource(resID);

	}

	/**
	 * 控制推title
	 */
	protected void controlTitle() {
		// requestWindowFeature must run before setContentView, which onCreate calls, so a subclass
		// has to call this before super.onCreate.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
	}


	@Override
	public boolean dispatchTouchEvent(MotionEvent ev)
	{
		// Runs normal dispatch, then feeds the event to the gesture detector when one is set; the
		// method returns false whatever the views reported.
		super.dispatchTouchEvent(ev);
		if (gestureDetector != null) {
			gestureDetector.onTouchEvent(ev);
		}
		return false;
	}

	/**
	 * 获取到LinearLayout中redcenter高度
	 * 
	 * @return
	 */
	protected int getLayoutCenterHeight() {
		// Returns 0 until the center area has been laid out.
		return layout_center.getHeight();
	}

	/**
	 * 隐藏左键
	 */
	protected void hideLeftBtn() {
		// INVISIBLE keeps the button's space in the title bar; the _gone variant removes it.
		btnLeft.setVisibility(View.INVISIBLE);
	}
	/**
	 * 隐藏左键
	 */
	protected void hideLeftBtn_gone() {
		btnLeft.setVisibility(View.GONE);
	}

	/**
	 * 隐藏右键
	 */
	protected void hideRightBtn() {
		btnRight.setVisibility(View.INVISIBLE);
	}
	/**
	 * 隐藏右键
	 */
	private void hideRightBtn_gone() {
		btnRight.setVisibility(View.GONE);
	}

	/**
	 * 隐藏进度
	 */
	public void hideProgress() {
		relativeProgress.setVisibility(View.GONE);
	}

	/**
	 * 隐藏标题
	 */
	protected void hideTitleView() {
		layout_title.setVisibility(View.GONE);
	}

	/**
	 * Replaces the shared listener on the right button with one that does nothing, so
	 * onClickRightButton stops being called.
	 */
	public void initPopWindow()
	{
		btnRight.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				
			}
		});
	}

	@Override
	protected void onStart() {
		super.onStart();

	}

	@Override
	protected void onStop() {
		super.onStop();

	}

	/**
	 * 设置左键值为背景图片
	 * 
	 * @param resid
	 */
	protected void setLeftBtnBackground(int resid) {
		btnLeft.setBackgroundResource(resid);

	}

	protected void setLeftBtnText(int resid) {
		btnLeft.setText(resid);

	}

	protected void setLeftBtnText(String text) {
		btnLeft.setText(text);
	}

	protected void setRightBtnText(int resid) {
		btnRight.setText(resid);

	}

	protected void setRightBtnText(String text) {
		btnRight.setText(text);
	}

	protected void setRightBtnDrawable(Drawable drawable) {
		btnRight.setBackgroundDrawable(drawable);
	}

	protected void setRightBtnBackgourdResource(int resid) {
		btnRight.setBackgroundResource(resid);
	}

	/**
	 * 设置右键字体颜色
	 * 
	 * @param colorResId
	 */
	protected void setRightBtnTextColor(int colorResId) {
		// Takes a color resource id and resolves it to the color value.
		btnRight.setTextColor(getResources().getColor(colorResId));
	}

	protected void setRightBtnTextPaddingLeft(int left_padding) {
		// Changes only the left padding and keeps the other three sides.
		btnRight.setPadding(left_padding, btnRight.getPaddingTop(),
				btnRight.getPaddingRight(), btnRight.getPaddingBottom());
	}

	protected void setRightBtnTextPaddingRight(int right_padding) {
		btnRight.setPadding(btnRight.getPaddingLeft(),
				btnRight.getPaddingTop(), right_padding,
				btnRight.getPaddingBottom());
	}

	protected void setRightBtnTextStyle(int textStyle) {
		btnRight.setTextAppearance(getApplicationContext(), textStyle);
	}
	/**
	 * Default title state: the title image is shown and the text hidden; either setTitle reverses
	 * this.
	 */
	public void showDefaulTitle()
	{
		tv_title.setVisibility(View.GONE);
		ivTitle.setVisibility(View.VISIBLE);
	}
	/** 设置标题 **/
	@Override
	public void setTitle(int resid) {
		
		tv_title.setText(resid);
		tv_title.setVisibility(View.VISIBLE);
		ivTitle.setVisibility(View.GONE);
	}


	/** 设置标题 **/
	public void setTitle(String title_string) {
		// An overload, not an override: String arguments land here, while a CharSequence argument
		// still goes to AppActivity.setTitle.
		tv_title.setText(title_string);
		tv_title.setVisibility(View.VISIBLE);
		ivTitle.setVisibility(View.GONE);
	}

	/** 设置title背景 **/
	protected void setTitleBackground(int resid) {
		layout_title.setBackgroundResource(resid);
	}

	protected void showLeftBtn() {
		btnLeft.setVisibility(View.VISIBLE);
	}

	/**
	 * 显示右键
	 */
	public void showRightBtn()
	{
		btnRight.setVisibility(View.VISIBLE);
	}

	public void showProgress()
	{
		showProgress("");
	}

	public void showProgress(String msg)
	{
		// A message that StringUtils.isEmpty rejects hides the message text, as with
		// showProgress(), which passes an empty string; otherwise the text is shown. The panel
		// itself is shown in both cases.
		if(!StringUtils.isEmpty(msg))
		{
			tvProgressMessage.setVisibility(View.VISIBLE);
			tvProgressMessage.setText(msg);
		}
		else
		{
			tvProgressMessage.setVisibility(View.GONE);
		}
		relativeProgress.setVisibility(View.VISIBLE);
	}

	/**
	 * 显示标题
	 */
	protected void showTitleView() {
		layout_title.setVisibility(View.VISIBLE);
	}



}
