/*
 * Answers a ConfirmDialog's buttons: the positive one opens a market details URI built from this
 * app's package name, and the negative one does nothing.
 */
package com.brironia;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.brironia.dialog.DialogButtonListener;

/**
 * The rate dialog: OK opens this app's page in the app store.
 */
final class ConfirmClickListener implements DialogButtonListener {
    final Context context;

    ConfirmClickListener(Context context) {
        this.context = context;
    }

    @Override
    public final void onPositiveButtonClick() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        // startActivitySafely returns false when starting throws, as with no app for market URIs;
        // the h5 string then goes to ToastUtil.show2.
        if (!ActivityHelper.startActivitySafely(context, intent)) {
            ToastUtil.show2(context, com.ioslauncher.prime.R.string.h5, android.widget.Toast.LENGTH_SHORT);
        }
    }

    @Override
    public final void onNegativeButtonClick() {
    }
}
