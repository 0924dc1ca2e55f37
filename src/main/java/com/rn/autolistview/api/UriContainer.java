/*
 * Implemented by row data so the default bindImage can load its images.
 */
package com.rn.autolistview.api;

/**
 * 含图片地址的列表数据：第 index 个 ImageView 显示 getUri(index)
 */
public interface UriContainer {
	String getUri(int index);
}
