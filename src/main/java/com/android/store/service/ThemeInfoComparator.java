/*
 * Orders ThemeInfo by ascending createTime, so a sort puts an item with createTime 100 before one
 * with 200; equal times compare as 0.
 */
package com.android.store.service;

import com.android.store.model.ThemeInfo;

import java.util.Comparator;

final class ThemeInfoComparator implements Comparator {

	ThemeInfoComparator(ThemeDataTransferService svr) {
		this.service = svr;
	}

	@Override
	public final int compare(Object objThemeInfo, Object obj1) {
		ThemeInfo ti0 = (ThemeInfo) objThemeInfo;
		ThemeInfo ti1 = (ThemeInfo) obj1;
		return ti0.createTime > ti1.createTime ? 1 : (ti0.createTime < ti1.createTime ? -1 : 0);
	}

	private final ThemeDataTransferService service;
}
