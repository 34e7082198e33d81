/*
 * Vertical letter index drawn as equal bands: the view height is split into one band per letter
 * plus one, with letter i drawn on the line at the bottom of band i. Touches are mapped to the
 * same bands. A change of band notifies the LetterSelectListener, updates a popup label placed
 * beside the letter, and redraws the selected letter in white. Lifting or cancelling clears the
 * selection and hides the popup.
 */
package com.zenlanor.cma.clauncher.allapplist;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.ioslauncher.prime.R;
import com.nineoldandroids.view.animation.AnimatorProxy;

@SuppressLint("NewApi")
public class IndexScrollBar extends View {

    /**
     * Static, so every instance shares one array, reloaded from resources by each constructor.
     */
    public static String[] indexLetters;

    public IndexScrollBar(final Context context) {
        super(context);
        loadLetters(context);
    }

    public IndexScrollBar(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        loadLetters(context);
    }

    public IndexScrollBar(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        loadLetters(context);
    }

    private TextView popupText;

    public final void setPopupText(final TextView popupText) {
        this.popupText = popupText;
    }

    private static void loadLetters(final Context context) {
        indexLetters = context.getResources().getStringArray(R.array.indexletters);
    }

    private int selectedIndex = -1;
    private Paint paint = new Paint();

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        // Recomputed on every draw and read by touch handling to place the popup. Example: a
        // height of 540 with 26 letters gives bands of 20, a text size of 12 and the first
        // letter's baseline at 20.
        itemHeight = getHeight() / (indexLetters.length + 1);
        final int width = getWidth();
        paint.setTextSize(itemHeight * 3 / 5);
        for (int i = 0; i < indexLetters.length; i++) {
            if (i == selectedIndex) {
                paint.setColor(Color.WHITE);
            } else {
                paint.setColor(getResources().getColor(R.color.all_index_color));
            }
            // Centers each letter horizontally by its measured width.
            final float xPos = width / 2 - paint.measureText(indexLetters[i]) / 2.0f;
            final float yPos = itemHeight * (i + 1);
            canvas.drawText(indexLetters[i], xPos, yPos, paint);
        }
    }

    int itemHeight;

    int popupSize = 0;

    @Override
    public boolean onTouchEvent(final MotionEvent event) {

        final int action = event.getAction();
        final float y = event.getY();
        final int oldSelected = selectedIndex;
        final LetterSelectListener listener = letterListener;
        // Height split into letters.length + 1 bands, matching the drawn rows. With a height of 540,
        // 26 letters and y = 270, c is 13. Out-of-range values are filtered below.
        final int c = (int) (y / getHeight() * (indexLetters.length + 1));

        switch (action) {
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            // Lifting or cancelling always ends the selection, whatever band the finger was in.
            selectedIndex = -1; // no selection
            invalidate();

            if (popupText != null) {
                popupText.clearAnimation();
                popupText.setVisibility(View.INVISIBLE);
            }
            break;
        default:
            // Because int conversion truncates toward zero, a y just above the top still gives
            // band 0; for example, -5 at height 540 gives -0.25, which becomes 0. The extra bottom
            // band gives c equal to the letter count and is ignored.
            if (oldSelected != c) {
                if (c >= 0 && c < indexLetters.length) {

                    if (listener != null) {
                        listener.onLetterSelected(indexLetters[c]);
                    }

                    if (popupText != null) {
                        
                        popupText.setText(indexLetters[c]);
                        // The popup is sized once, as a square of its larger measured side. If
                        // both measures are still zero, the size stays zero and this block runs
                        // again on the next selection.
                        if (popupSize == 0) {
                        	popupSize = popupText.getMeasuredHeight();
                        	int measuredWidth = popupText.getMeasuredWidth();
                        	popupSize = (popupSize < measuredWidth) ? measuredWidth : popupSize;
                            popupText.setWidth(popupSize);
                            popupText.setHeight(popupSize);
                            popupText.setGravity(Gravity.CENTER);
                        }

                        popupText.setVisibility(View.VISIBLE);

                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                            final View popupView = popupText;
                            // Centers the popup vertically on the selected letter's baseline,
                            // shifted by the popup's own top.
                            final float popupY = itemHeight * (c + 1) - popupText.getHeight() / 2 + popupText.getTop();
                            // older platforms need the proxy to move the view
                            if (AnimatorProxy.NEEDS_PROXY) {
                                AnimatorProxy.wrap(popupView).setY(popupY);
                            } else {
                                popupView.setY(popupY);
                            }
                        } else {
                            popupText.setY(itemHeight * (c + 1) - 
                            		popupText.getHeight() / 2 + popupText.getTop());
                        }

                    }
                    // Stored only after notifying, so moving within the same band neither repeats
                    // the callback nor redraws.
                    selectedIndex = c;
                    invalidate();
                }
            }

        }
        // Returning true for every event keeps the following move and up events of the gesture
        // coming to this view.
        return true;
    }

    public LetterSelectListener letterListener;
}
