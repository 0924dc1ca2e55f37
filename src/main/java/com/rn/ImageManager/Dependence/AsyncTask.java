package com.rn.ImageManager.Dependence;

import java.util.concurrent.Executor;

/**
 * 系统 AsyncTask，另给出一个多线程执行器 MULTI_THREAD_EXECUTOR（execute() 则串行执行）
 */
@SuppressWarnings("deprecation")
public abstract class AsyncTask<Params, Progress, Result> extends android.os.AsyncTask<Params, Progress, Result> {

	/** 并行执行任务的线程池 */
	public static final Executor MULTI_THREAD_EXECUTOR = THREAD_POOL_EXECUTOR;
}
