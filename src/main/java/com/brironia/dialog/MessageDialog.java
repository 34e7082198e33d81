/*
 * Shows a title-less dialog built from the message_dialog layout, whose single text view is set by
 * either setMessage overload. It adds no click handling, so closing it is left to dismiss or the
 * dialog's own cancel behaviour.
 */
package com.brironia.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import com.ioslauncher.prime.R;

/**
 * A dialog that only shows a message, as while work runs.
 */
public class MessageDialog extends Dialog {
    private final TextView messageView;

    public MessageDialog(Context context) {
        super(context);
        // Called before setContentView, as Android requires, so no system title bar shows above
        // the layout.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.message_dialog);
        messageView = (TextView) findViewById(R.id.dialog_message);
    }

    public void setMessage(int messageId) {
        messageView.setText(messageId);
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }
}
