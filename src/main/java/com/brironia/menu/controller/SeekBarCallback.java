/*
 * Contract that seek-bar controllers use to push values and request refreshes.
 */
package com.brironia.menu.controller;

public interface SeekBarCallback {
	public void applyValue(int value, boolean affect);

	public void refresh();

}
