/*
 * Supplies the default look of a ListLoadingView footer: a centred TextView with a small
 * ProgressBar to its left, plus an optional custom empty view. The status callbacks change the
 * message text and progress visibility, and the loading and failed variants share two private
 * helpers. init must run first, because every other method uses the parent, the context and the
 * two child views it creates. Messages are read through getters at each status switch, so a setter
 * takes effect on the next switch, not on text already shown.
 */
package com.rn.autolistview.view;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alderel.UIUtils.QuickParams;

/**
 * 默认实现了一个基础显示外观类。子类大抵可以继承此基础类进行扩展。
 */
public class BasicListLoadingViewAppearance implements ListLoadingViewAppearance
{

	/**
	 * Used both as the text size (setTextSize defaults to sp) and as the progress bar's side in
	 * sp, so the two scale together.
	 */
	protected static final int SIZE = 16;
	/**
	 * A fixed id lets the progress bar be anchored LEFT_OF the text view inside the RelativeLayout
	 * parent.
	 */
	protected final static int mTextViewId = android.R.id.text1;
	protected TextView mTextView;
	protected ProgressBar mProgressBar;
	protected Context mContext;
	protected ListLoadingView mParent;
	protected View mEmptyView;

	private String mLoadingText = "数据加载中，请稍候...";
	private String mFailedText = "加载失败，点击刷新";
	private String mIdleText = "点击加载更多";
	private String mEmptyText = "数据为空";
	private String mEndText = "这已经是最后一条数据了！";
	

	/**
	 * 需要在此初始化视图资源。此时ListLoadingView已经准备好相关资源。
	 * 
	 * @param parent
	 *            ListLoadingView
	 */
	public void init(ListLoadingView parent)
	{
		mParent = parent;
		mContext = parent.getContext();
		// These are raw pixels, not dp.
		mParent.setPadding(10, 10, 10, 10);
		initTextView();
		// The text view is added and given its id before the progress bar, whose layout rule
		// refers to that id.
		mParent.addView(mTextView);
		initProgressBar();
		mParent.addView(mProgressBar);
	}

	/**
	 * 初始化TextView
	 */
	public void initTextView()
	{
		mTextView = new TextView(mContext);
		mTextView.setTextSize(SIZE);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		mTextView.setLayoutParams(params);
		mTextView.setGravity(Gravity.CENTER);
		mTextView.setPadding(5, 0, 5, 0);
		mTextView.setId(mTextViewId);
	}

	/**
	 * 初始化中间进度显示条
	 */
	public void initProgressBar()
	{
		mProgressBar = new ProgressBar(mContext);
		DisplayMetrics metrix = mContext.getResources().getDisplayMetrics();

		// For example, with SIZE 16 and a scaled density of 2.0, sizeInPix is 32 pixels; a
		// fractional result is truncated by the cast.
		int sizeInPix = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, SIZE, metrix);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(sizeInPix, sizeInPix);
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		params.addRule(RelativeLayout.LEFT_OF, mTextViewId);
		mProgressBar.setLayoutParams(params);
	}

	/**
	 * 这个方法的作用是纠正视图样式。<br/>
	 * 此时主要处于LOADING界面的状态。<br/>
	 * 使用时机是规定状态模式切换时重新设置的。
	 * 
	 * @see {@link #uninitializedLoading()} <br/>
	 *      {@link #hasDataLoading()}<br/>
	 *      {@link #hasDataEndLoading()}<br/>
	 *      {@link #emptyLoading()}<br/>
	 */
	public void reset()
	{
		// Only the custom empty view is detached; text and progress visibility are left for the
		// status call that follows.
		removeEmptyView();
	}

	private void removeEmptyView()
	{
		// Removes the view only while it is attached to this parent, so a view never added, or
		// attached elsewhere, is left alone.
		if (mEmptyView != null && mEmptyView.getParent() == mParent)
			mParent.removeView(mEmptyView);
	}

	public void setEmptyView(int resId)
	{
		// Inflated without a parent so that empty() can attach it with its own layout params.
		View view = View.inflate(mContext, resId, null);
		setEmptyView(view);
	}

	public void setEmptyView(View view)
	{
		// The previous empty view is detached before being replaced; if the parent is already in
		// the empty idle status, the new one is shown at once.
		removeEmptyView();
		mEmptyView = view;
		// 4608: ListLoadingView 的空集合闲置状态
		if (mParent.getStatus() == 4608)
			empty();
	}

	private void TransformIntoLoading()
	{
		mTextView.setText(getLoadingText());
		mTextView.setVisibility(View.VISIBLE);
		mProgressBar.setVisibility(View.VISIBLE);
	}

	private void TransformIntoFailed()
	{
		mTextView.setText(getFailedText());
		mTextView.setVisibility(View.VISIBLE);
		mProgressBar.setVisibility(View.GONE);
	}

	/**
	 * 处于未初始化加载模式时需要展示的样式
	 */
	public void uninitializedLoading()
	{
		TransformIntoLoading();
	}

	/**
	 * 处于未初始化失败状态时需要展示的样式
	 */
	public void uninitializedFailed()
	{
		TransformIntoFailed();
	}

	/**
	 * 处于有数据下拉加载模式时需要展示的样式
	 */
	public void hasDataLoading()
	{
		TransformIntoLoading();
	}

	/**
	 * 处于有数据下拉失败模式时需要展示的样式
	 */
	public void hasDataFailed()
	{
		TransformIntoFailed();
	}

	/**
	 * 处于有数据空闲模式时需要展示的样式
	 */
	public void hasDataIdle()
	{
		mTextView.setText(getIdleText());
		mTextView.setVisibility(View.VISIBLE);
		mProgressBar.setVisibility(View.GONE);
	}

	/**
	 * 处于有数据尾部加载模式时需要展示的样式
	 */
	public void hasDataEndLoading()
	{
		TransformIntoLoading();
	}

	/**
	 * 处于有数据尾部加载失败模式时需要展示的样式
	 */
	public void hasDataEndFailed()
	{
		TransformIntoFailed();
	}

	/**
	 * 处于有数据尾部空闲模式时需要展示的样式
	 */
	public void hasDataEnd()
	{
		mTextView.setText(getEndText());
		mTextView.setVisibility(View.VISIBLE);
		mProgressBar.setVisibility(View.GONE);
	}

	/**
	 * 处于空集合加载模式时需要展示的样式
	 */
	public void emptyLoading()
	{
		TransformIntoLoading();
	}

	/**
	 * 处于空集合加载失败模式时需要展示的样式
	 */
	public void emptyFailed()
	{
		TransformIntoFailed();
	}

	/**
	 * 处于空集合闲置模式时要展示的样式
	 */
	public void empty()
	{
		// A custom empty view hides the text and progress bar. If it is already attached nothing
		// changes, and it stays attached across later status calls until reset or setEmptyView
		// removes it.
		if (mEmptyView != null)
		{
			if (mEmptyView.getParent() == null)
			{
				mTextView.setVisibility(View.GONE);
				mProgressBar.setVisibility(View.GONE);
				RelativeLayout.LayoutParams params = new QuickParams.RL().fill_wrap();
				params.addRule(RelativeLayout.CENTER_IN_PARENT);
				mParent.addView(mEmptyView, params);
			}
		} else
		{
			// Without a custom empty view, the footer falls back to the plain empty message.
			mTextView.setText(getEmptyText());
			mTextView.setVisibility(View.VISIBLE);
			mProgressBar.setVisibility(View.GONE);
		}
	}

	/**
	 * 调用了不应该在当前mStatus模式执行的方法时，会调用此方法
	 */
	public void error()
	{
		// Shows the raw status number so the wrong call can be identified.
		mTextView.setText("mStatus = " + mParent.getStatus());
	}

	public String getLoadingText()
	{
		return mLoadingText;
	}

	public void setLoadingText(String loadingText)
	{
		mLoadingText = loadingText;
	}

	public String getFailedText()
	{
		return mFailedText;
	}

	public void setFailedText(String failedText)
	{
		mFailedText = failedText;
	}

	public String getIdleText()
	{
		return mIdleText;
	}

	public void setIdleText(String idleText)
	{
		mIdleText = idleText;
	}

	public String getEmptyText()
	{
		return mEmptyText;
	}

	public void setEmptyText(String emptyText)
	{
		mEmptyText = emptyText;
	}

	public String getEndText()
	{
		return mEndText;
	}

	public void setEndText(String endText)
	{
		mEndText = endText;
	}
}
