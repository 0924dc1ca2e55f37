/*
 * Holds the loading row's status as a data state in the high byte and an action in the low byte,
 * and redraws through the appearance whenever the status changes. setStatus is the one place that
 * starts loads: any status whose action is LOADING calls the trigger unless mBusy is set. The
 * loader reports progress through setBusy and setFailed, and reset returns to the first state
 * without triggering.
 */
package com.rn.autolistview.view;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.rn.autolistview.core.LoadingTrigger;

/**
 * 列表末尾的加载行。状态 = 数据状态 | 动作，例如 4097 (0x1001) 有数据、加载中，
 * 4352 (0x1100) 已到结尾，4608 (0x1200) 空列表。
 * 设为加载中而不忙时由 LoadingTrigger 开始加载；点击失败或可继续加载的行也开始加载。
 */
public class ListLoadingView extends RelativeLayout {
	public static final int UNINITIALIZED = 0x0000;
	public static final int HAS_DATA = 0x1000;
	public static final int HAS_DATA_END = 0x1100;
	public static final int EMPTY = 0x1200;
	public static final int DATA_MASK = 0xFF00;
	public static final int IDLE = 0x00;
	public static final int LOADING = 0x01;
	public static final int FAILED = 0x02;
	public static final int ACTION_MASK = 0xFF;

	private final LoadingTrigger mTrigger;
	private final ListLoadingViewAppearance mAppearance;
	/**
	 * Starts as 0: uninitialized and idle.
	 */
	private int mStatus = UNINITIALIZED | IDLE;
	/**
	 * True from setBusy(true) until setBusy(false) or reset; it blocks further trigger calls.
	 */
	private boolean mBusy;
	private boolean mManual;
	private View.OnClickListener mExtendEvent;

	public ListLoadingView(Context context, LoadingTrigger trigger, ListLoadingViewAppearance appearance) {
		super(context);
		mTrigger = trigger;
		mAppearance = appearance;
		appearance.init(this);
		setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onClickLoading(v);
			}
		});
		// Draws the initial uninitialized look once the appearance has added its views.
		show();
	}

	public int getStatus() {
		return mStatus;
	}

	public void setStatus(int status) {
		if (status != mStatus) {
			mStatus = status;
			show();
		}
		// Runs even when the status is unchanged, so setting LOADING again after a finished load
		// fires again, while mBusy stops repeat starts during a load.
		if ((status & ACTION_MASK) == LOADING && !mBusy)
			mTrigger.startLoading();
	}

	/**
	 * 加载开始（true）或结束（false）
	 */
	public void setBusy(boolean busy) {
		mBusy = busy;
		// Example: status 0x1000 with busy true becomes 0x1001, and the trigger is not called
		// because mBusy is already true; on finishing, the row drops to idle only if still
		// LOADING, so a FAILED set during the load stays.
		if (busy)
			setStatus((mStatus & DATA_MASK) | LOADING);
		else if ((mStatus & ACTION_MASK) == LOADING)
			setStatus((mStatus & DATA_MASK) | IDLE);
	}

	public void setFailed() {
		setStatus((mStatus & DATA_MASK) | FAILED);
	}

	/**
	 * 回到未初始化状态
	 */
	public void reset() {
		mBusy = false;
		// Assigned directly, not through setStatus, so reset never starts a load.
		mStatus = UNINITIALIZED | IDLE;
		show();
	}

	/**
	 * true：不显示但占位
	 */
	public void hide(boolean hide) {
		setVisibility(hide ? View.INVISIBLE : View.VISIBLE);
	}

	public boolean isManual() {
		return mManual;
	}

	/**
	 * 手动模式：有数据时点击加载行才加载下一页
	 */
	public void setManu(boolean manu) {
		mManual = manu;
	}

	/**
	 * 点击不触发加载时（如结尾、空列表）交给此监听
	 */
	public void setExtendEvent(View.OnClickListener listener) {
		mExtendEvent = listener;
	}

	private void onClickLoading(View v) {
		int data = mStatus & DATA_MASK;
		// Example: 0x1002, has data and failed, becomes 0x1001 and starts loading; 0x1100, the
		// end, goes to the extend listener.
		if (!mBusy && ((mStatus & ACTION_MASK) == FAILED || data == UNINITIALIZED || data == HAS_DATA))
			setStatus(data | LOADING);
		else if (mExtendEvent != null)
			mExtendEvent.onClick(v);
	}

	private void show() {
		mAppearance.reset();
		int action = mStatus & ACTION_MASK;
		// Any action other than the three known ones shows the error look.
		if (action != IDLE && action != LOADING && action != FAILED) {
			mAppearance.error();
			return;
		}
		switch (mStatus & DATA_MASK) {
		case UNINITIALIZED:
			// 未初始化的列表一显示就加载，没有闲置外观
			if (action == FAILED)
				mAppearance.uninitializedFailed();
			else
				mAppearance.uninitializedLoading();
			break;
		case HAS_DATA:
			if (action == LOADING)
				mAppearance.hasDataLoading();
			else if (action == FAILED)
				mAppearance.hasDataFailed();
			else
				mAppearance.hasDataIdle();
			break;
		case HAS_DATA_END:
			if (action == LOADING)
				mAppearance.hasDataEndLoading();
			else if (action == FAILED)
				mAppearance.hasDataEndFailed();
			else
				mAppearance.hasDataEnd();
			break;
		case EMPTY:
			if (action == LOADING)
				mAppearance.emptyLoading();
			else if (action == FAILED)
				mAppearance.emptyFailed();
			else
				mAppearance.empty();
			break;
		default:
			mAppearance.error();
		}
	}
}
