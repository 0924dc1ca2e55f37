/*
 * Fields are public and filled directly by whatever loads a page.
 */
package com.rn.autolistview.api;

import java.util.List;

/**
 * 一页列表数据。total 是所有页的总数：0 表示空列表，Integer.MAX_VALUE 表示已到结尾
 */
public class ListData {
	public int total;
	public List<?> data;
}
