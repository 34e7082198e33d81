/*
 * An EditText that tells an optional listener about the Back key before the input method handles
 * it, then passes the key on to the default handling.
 */
package com.zenlanor.cma.clauncher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

public class FolderEditText extends EditText {

	public FolderEditText(Context context) {
		super(context);
	}

	public FolderEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FolderEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public final void setBackPressListener(BackPressListener backPressListener) {
		this.backPressListener = backPressListener;
	}

	private BackPressListener backPressListener;

	@Override
	public boolean onKeyPreIme(int keyCode, KeyEvent event) {
		// The key action is not checked, so the listener runs for every Back event that reaches
		// this method. The event is never consumed, so the default handling always runs.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && backPressListener != null)
			backPressListener.onBackPressed();
		return super.onKeyPreIme(keyCode, event);
	}
}
