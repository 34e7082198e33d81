/*
 * Builds a title-less dialog from the confirm_dialog layout and sends both buttons' clicks to one
 * onClick. That method tells the DialogButtonListener which button was pressed, then dismisses.
 * Callers set the title, the message or text field, and the listener before showing it. With no
 * listener set, a click only closes the dialog.
 */
package com.brironia.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ioslauncher.prime.R;

/**
 * A dialog with a title, a message or a text field, and OK / Cancel buttons; either button
 * closes it after telling the listener.
 */
public class ConfirmDialog extends Dialog implements View.OnClickListener {
    private final TextView titleView;
    private final TextView messageView;
    private final EditText inputView;
    private final Button positiveButton;
    /**
     * Optional, and read only at click time, so it can be replaced while the dialog is open.
     */
    private DialogButtonListener listener;

    public ConfirmDialog(Context context) {
        super(context);
        // This must come before setContentView, since Android rejects window features once content
        // has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.confirm_dialog);
        titleView = (TextView) findViewById(R.id.dialog_title);
        messageView = (TextView) findViewById(R.id.dialog_message);
        inputView = (EditText) findViewById(R.id.dialog_input);
        positiveButton = (Button) findViewById(R.id.dialog_positive);
        positiveButton.setOnClickListener(this);
        // The negative button is kept in no field; onClick treats any clicked view that is not
        // positiveButton as negative.
        findViewById(R.id.dialog_negative).setOnClickListener(this);
    }

    @Override
    public void setTitle(int titleId) {
        titleView.setText(titleId);
    }

    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setMessage(int messageId) {
        messageView.setText(messageId);
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    public TextView getMessageView() {
        return messageView;
    }

    public void setPositiveButtonText(int textId) {
        positiveButton.setText(textId);
    }

    public void setButtonListener(DialogButtonListener listener) {
        this.listener = listener;
    }

    /** Both buttons show (the layout's default). */
    public void setupButtons() {
        positiveButton.setVisibility(View.VISIBLE);
        findViewById(R.id.dialog_negative).setVisibility(View.VISIBLE);
    }

    /** A text field takes the message's place. */
    public void enableInput() {
        // GONE rather than INVISIBLE, so the message gives up its space and the field sits where
        // it was; the typed text is read through getInputView.
        messageView.setVisibility(View.GONE);
        inputView.setVisibility(View.VISIBLE);
    }

    public EditText getInputView() {
        return inputView;
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            if (v == positiveButton) {
                listener.onPositiveButtonClick();
            } else {
                listener.onNegativeButtonClick();
            }
        }
        // Dismissal comes after the callback, so a listener can still read the input field's text
        // while it runs.
        dismiss();
    }
}
