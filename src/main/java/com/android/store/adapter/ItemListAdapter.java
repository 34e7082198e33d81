/*
 * Base adapter owning the items list that subclasses fill through addItems and may refresh through
 * updateItems, which does nothing by default; getItems returns that same list.
 */
package com.android.store.adapter;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class ItemListAdapter<T> extends BaseAdapter {

	/**
	 * 添加指定项目到列表中，应保证项目不能出现重复
	 * 
	 * @param itemList
	 *            待添加的项目列表
	 */
	public abstract void addItems(final List<T> itemList);

	/**
	 * 更新指定项目到列表中
	 * 
	 * @param onlineList
	 *            更新的项目列表
	 */
	public void updateItems(final List<T> onlineList) {
	}

	public final ArrayList<T> getItems() {
		return items;
	}

	protected final ArrayList<T> items = new ArrayList<T>();
}
