package com.brironia.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageButton;

/**
 * An image that works as a button: while it has a click listener, its word (the content
 * description the layout gives it) is written across its foot, so the button tells what it does.
 */
public class WordImageView extends ImageButton {
    private final Paint wordPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public WordImageView(Context context, AttributeSet attrs) {
        // No button style: the image keeps its own look.
        super(context, attrs, 0);
        wordPaint.setColor(Color.WHITE);
        wordPaint.setTextAlign(Paint.Align.CENTER);
        wordPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, getResources().getDisplayMetrics()));
        wordPaint.setShadowLayer(3, 0, 1, Color.BLACK);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        CharSequence word = getContentDescription();
        if (word != null && hasOnClickListeners()) {
            canvas.drawText(word.toString(), getWidth() / 2f, getHeight() - wordPaint.descent() - 2, wordPaint);
        }
    }
}
