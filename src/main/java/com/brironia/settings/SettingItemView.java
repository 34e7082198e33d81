/*
 * Row layout that can be checked. It keeps its own checked flag and mirrors it into the
 * CheckedTextView with id bk, the same view that the list adapters fill as the label.
 */
package com.brironia.settings;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;

import com.ioslauncher.prime.R;

public class SettingItemView extends LinearLayout implements Checkable {

    private CheckedTextView checkedLabel;
    /**
     * This flag is the source of truth: isChecked reads it, even before inflation has found the
     * label.
     */
    private boolean checked = false;

    public SettingItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        checkedLabel = (CheckedTextView) findViewById(R.id.bk);
        // A check set before inflation finished only stored the flag; it is applied to the label
        // here.
        checkedLabel.setChecked(checked);
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;

        // The null check covers calls made before onFinishInflate has found the label.
        if (checkedLabel != null) {
            checkedLabel.setChecked(checked);
        }
    }

    @Override
    public void toggle() {  }
}
