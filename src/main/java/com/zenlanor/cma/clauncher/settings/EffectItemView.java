/*
 * Linear-layout list row that passes a checked state to its inner CheckedTextView. A state set
 * before inflation finishes is held in checked and applied in onFinishInflate; later calls set the
 * child directly.
 */
package com.zenlanor.cma.clauncher.settings;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;

import com.zenlanor.cma.clauncher.R;

public class EffectItemView extends LinearLayout implements Checkable {
    private boolean checked = false;

    private CheckedTextView checkedTextView;

    public EffectItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        checkedTextView = (CheckedTextView) findViewById(R.id.checked_text_view);
        checkedTextView.setChecked(checked);
    }

    @Override
    public boolean isChecked() {
        return false;
    }

    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
        // The child stays null until inflation finishes, so before that only the field is updated.
        if (checkedTextView != null)
            checkedTextView.setChecked(checked);
    }

    @Override
    public void toggle() {
    }

}
