package com.android.store.task;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import java.util.List;

/**
 * This loader keeps the last list in data and hands it back on restart instead of loading again.
 */
public class LoaderTask<T> extends AsyncTaskLoader {

	public LoaderTask(Context context) {
		super(context);
	}

	@Override
	public Object loadInBackground() {
		return loadData();
	}

	/**
	 * Loads the data of this loader in the background; subclasses override this.
	 */
	public List<T> loadData() {
		return null;
	}

	@Override
	public void deliverResult(Object resultData) {
		// Results pass through setData so they are stored even when they cannot be delivered yet.
		this.setData((List<T>) resultData);
	}

	@Override
	protected void onStartLoading() {
		// A stored list is returned without starting a new background load.
		if (data != null) {
			// Deliver any previously loaded data immediately.
			setData(data);
		} else {
			forceLoad();
		}
	}

	@Override
	protected void onStopLoading() {
		cancelLoad(); // Attempt to cancel the current load task if possible.
	}

	@Override
	public void onCanceled(Object data) {
		super.onCanceled((List) data);
	}

	@Override
	protected void onReset() {
		super.onReset();
		onStopLoading(); // Ensure the loader is stopped.
		if (data != null) {
			data = null;
		}
	}

	/** Sets the data of this loader and (if the loader has started) delivers the results to the client. */
	private void setData(List<T> data) {
		// After a reset the list is only stored and never delivered.
		if (isReset()) {
			this.data = data;
			return;
		}
		this.data = data;
		// While the loader is stopped the list is kept and delivered on the next start.
		if (isStarted())
			super.deliverResult(data); // Calls the loader callback's onLoadFinished method.
	}

	public List<T> data;
}
