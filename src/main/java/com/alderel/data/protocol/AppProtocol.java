/*
 * Each concrete protocol is typed by the result T that its parse step produces, and
 * AppProtocolTask calls provide on a worker thread.
 */
package com.alderel.data.protocol;

import java.util.HashMap;

/**
 * 协议模板：post() 的参数发往 url()，返回内容由 parse() 解析为结果，provide() 完成整个过程
 */
public abstract class AppProtocol<T> {

	/**
	 * 请求并解析（在后台线程调用）
	 */
	public abstract T provide();

	public abstract T parse(String json);

	/**
	 * 返回内容的保存路径，null 时不保存
	 */
	public abstract String savepath();

	public abstract String url();

	public abstract HashMap<String, Object> post();
}
