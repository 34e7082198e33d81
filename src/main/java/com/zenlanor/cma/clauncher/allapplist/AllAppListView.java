/*
 * List view whose rows each hold several apps. It remembers the last point passed to
 * pointToPosition, and on a click or long click it asks the row's CheckItemPosition tag which app
 * lies under that point. On a plain click, a found app's view is pressed and handed to the
 * AppClickListener set by the owning layout. The view registers itself for both kinds of click
 * when attached to a window.
 */
package com.zenlanor.cma.clauncher.allapplist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zenlanor.cma.clauncher.AppInfo;
import com.zenlanor.cma.clauncher.R;

public class AllAppListView extends ListView implements
		AdapterView.OnItemLongClickListener, AdapterView.OnItemClickListener {

	public AllAppListView(Context context) {
		super(context);
	}

	public AllAppListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AllAppListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	private int lastTouchX;
	private int lastTouchY;

	@Override
	public int pointToPosition(int x, int y) {
		// The click handlers read these values, so they hold whatever point was mapped most
		// recently before the click.
		lastTouchX = x;
		lastTouchY = y;
		return super.pointToPosition(x, y);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		setOnItemLongClickListener(this);
		setOnItemClickListener(this);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		Object object = view.getTag(R.id.viewholder);
		// Every row must carry a CheckItemPosition under the viewholder tag; any other tag, or
		// none, throws.
		if (object != null && object instanceof CheckItemPosition) {
		} else {
			throw new RuntimeException(
					" your view should be set a Tag that is a CheckItemPosition ");
		}
		CheckItemPosition checkItemPosition = (CheckItemPosition) object;

		Object[] objects = checkItemPosition.findItem(lastTouchX, lastTouchY);
		if (objects != null && appHandler != null) {
			int pos = (Integer) objects[3];
		}

		// Returns true whether or not an app was found, so the long click is always reported as
		// consumed.
		return true;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Object object = view.getTag(R.id.viewholder);
		if (object != null && object instanceof CheckItemPosition) {
		} else {
			throw new RuntimeException(
					" your view should be set a Tag that is a CheckItemPosition ");
		}
		CheckItemPosition checkItemPosition = (CheckItemPosition) object;
		Object[] objects = checkItemPosition.findItem(lastTouchX, lastTouchY);
		// The result of findItem is read by index: element 0 is the app's view and element 2 is
		// its AppInfo.
		if (objects != null && clickListener != null) {
			View view2 = (View) objects[0];// this view
			view2.setPressed(true);
			AppInfo appInfo = (AppInfo) objects[2];// app info
			clickListener.onAppClick(view2, appInfo);

		}
	}

	private AppListHandler appHandler;
	private AppClickListener clickListener;

	public final void setClickListener(AppClickListener clickListener) {
		this.clickListener = clickListener;
	}

}
