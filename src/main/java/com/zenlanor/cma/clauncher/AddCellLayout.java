/*
 * Workspace cell layout with an add mode, driven by the static Launcher.addMode flag. While that
 * flag is set, it draws an add icon centred over its normal content and records the coordinates of
 * each touch-down. Clicks go to an AddCellClickListener bound to this layout, and isOnAddIcon
 * tests a point against the centred icon's bounds.
 */
package com.zenlanor.cma.clauncher;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class AddCellLayout extends CellLayout {
    float touchX;
    float touchY;
    /**
     * The bitmap is decoded once per instance during field initialisation, before any constructor
     * body runs.
     */
    Bitmap addIcon = BitmapFactory.decodeResource(getResources(), R.drawable.workspace_add_normal);

    // Whether the point lies within the add icon drawn in the center of the layout.
    boolean isOnAddIcon(float x, float y) {
        // Uses integer division. Example: a 200 px wide layout with a 48 px icon accepts x from 76
        // to 124 inclusive.
        return x >= getWidth() / 2 - addIcon.getWidth() / 2
                && x <= getWidth() / 2 + addIcon.getWidth() / 2
                && y >= getHeight() / 2 - addIcon.getHeight() / 2
                && y <= getHeight() / 2 + addIcon.getHeight() / 2;
    }

    public AddCellLayout(Context context) {
        super(context);
    }

    public AddCellLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public AddCellLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        // Only this two-argument constructor, the one used for XML inflation, sets the drop
        // highlight drawable and clears pendingBackground.
        highlightDrawable = context.getResources().getDrawable(R.drawable.drop_highlight_cell);
        highlightDrawable.setFilterBitmap(true);
        pendingBackground = null;
    }

    @Override public boolean onTouchEvent(final MotionEvent event) {
        // The touch-down point is stored only in add mode. The event is not consumed here and
        // still goes to CellLayout.
        if (Launcher.addMode && event.getAction() == MotionEvent.ACTION_DOWN) {
            touchX = event.getX();
            touchY = event.getY();
        }
        return super.onTouchEvent(event);
    }

    @Override public void draw(final Canvas canvas) {
        super.draw(canvas);
        if (Launcher.addMode) {
            int size = addIcon.getWidth();
            paint.setAntiAlias(true);
            // The icon width is used as the size for both offsets. Example: on a 300×400 layout
            // with a 48 px icon it is drawn at (126, 176).
            canvas.drawBitmap(addIcon, (getWidth() - size) / 2, (getHeight() - size) / 2, paint);
        }
    }

    @Override
    public final void bindClickListener() {
        AddCellClickListener listener = new AddCellClickListener(this);
        setOnClickListener(listener);
    }
}
