/*
 * Shows a toast from a string resource and suppresses quick repeats of the same text. The last
 * message (compared ignoring case) and the last show time are kept in static fields. A different
 * message is always shown at once, while a repeat waits out an interval that depends on the
 * duration. Exceptions, such as a missing resource, are swallowed.
 */
package com.brironia;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import java.lang.ref.SoftReference;

public final class ToastUtil {
    /**
     * Held softly, so the garbage collector may clear it; after that the next message counts as
     * new and shows immediately.
     */
    private static SoftReference<String> lastMessage;
    private static long lastShowTime;

    public static void show2(Context context, int messageId, int duration) {
        Context appContext = context.getApplicationContext();
        try {
            String message = appContext.getResources().getString(messageId);
            if (!TextUtils.isEmpty(message)) {
                Context c = appContext.getApplicationContext();
                // A long toast's repeat waits 3.5 s instead of 2 s.
                long interval = 2000;
                if(duration==Toast.LENGTH_LONG) interval = 3500;

                boolean sameAsLast = false;
                if (lastMessage != null && lastMessage.get() != null) {
                    sameAsLast = lastMessage.get().equalsIgnoreCase(message);
                }
                if (!sameAsLast) {
                    if (lastMessage != null) {
                        lastMessage.clear();
                    }
                    lastMessage = new SoftReference<>(message);
                }
                long now;
                if (sameAsLast) {
                    now = System.currentTimeMillis();
                    // For example, a short repeat 1500 ms after the last show is dropped, while
                    // one at 2100 ms is shown. A dropped repeat does not reset lastShowTime.
                    if (now - lastShowTime > interval) {
                        Toast.makeText(c, message, duration).show();
                        lastShowTime = now;
                    }
                } else {
                    Toast.makeText(c, message, duration).show();
                    lastShowTime = System.currentTimeMillis();
                }
            }
        } catch (Exception e) {
        }
    }
}
