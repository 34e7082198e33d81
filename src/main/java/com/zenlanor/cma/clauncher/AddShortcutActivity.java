/*
 * Handles a platform pin-shortcut request on Android O and later. It reads the PinItemRequest from
 * the launching intent and shows a confirm dialog that previews the shortcut's icon and short
 * label. The activity finishes instead when there is no request, no ShortcutInfo, a request type
 * other than shortcut, or no icon. On confirm it accepts the request, builds an INSTALL_SHORTCUT
 * intent that carries a deep-shortcut launch intent and a bitmap of the icon, and passes it
 * straight to a new InstallShortcutReceiver instead of broadcasting it. Either button then closes
 * the activity.
 */
package com.zenlanor.cma.clauncher;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.LauncherApps;
import android.content.pm.ShortcutInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.launcher3.BaseActivity;
import com.ioslauncher.prime.R;

@TargetApi(Build.VERSION_CODES.O)
public class AddShortcutActivity extends BaseActivity implements View.OnClickListener {

    private FrameLayout previewContainer;
    private Button cancelButton, confirmButton;
    private TextView titleText, hintText;

    private ShortcutInfo shortcutInfo;
    private Drawable iconDrawable;
    private CharSequence shortcutLabel;
    private Intent shortcutIntent;
    private LauncherApps.PinItemRequest pinRequest;

    @Override protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Intent intent = getIntent();
        final Parcelable obj = intent.getParcelableExtra(LauncherApps.EXTRA_PIN_ITEM_REQUEST);
        // The instanceof test also turns a missing extra into null.
        pinRequest = obj instanceof LauncherApps.PinItemRequest ? (LauncherApps.PinItemRequest) obj : null;
        if (pinRequest == null) {
            finish();
        } else {
            shortcutInfo = pinRequest.getShortcutInfo();
            if (shortcutInfo == null) {
                finish();
            } else {
                setContentView(R.layout.alert_add_shortcut);
                // Only shortcut requests are handled; any other request type finishes the
                // activity.
                if (pinRequest.getRequestType() == LauncherApps.PinItemRequest.REQUEST_TYPE_SHORTCUT) {
                    titleText = (TextView) findViewById(R.id.add_shortcut_title);
                    hintText = (TextView) findViewById(R.id.hint);
                    previewContainer = (FrameLayout) findViewById(R.id.shortcut_preview_container);
                    titleText.setText(R.string.add_shortcut_dialog_title);
                    cancelButton = (Button) findViewById(R.id.btn_cancel);
                    cancelButton.setOnClickListener(this);
                    confirmButton = (Button) findViewById(R.id.btn_ok);
                    confirmButton.setOnClickListener(this);

                    // If LauncherApps is unavailable, iconDrawable stays null and the activity
                    // finishes below.
                    LauncherApps launcherApps = getSystemService(LauncherApps.class);
                    if (null != launcherApps) {
                        iconDrawable = launcherApps.getShortcutIconDrawable(shortcutInfo, DisplayMetrics.DENSITY_XHIGH);
                    }
                    shortcutLabel = shortcutInfo.getShortLabel();
                    // The launch intent uses MAIN with the deep-shortcut category, targets the
                    // shortcut's activity and package, starts in a new or reset task, and carries
                    // the shortcut id as "shortcut_id".
                    shortcutIntent = new Intent(Intent.ACTION_MAIN).addCategory("com.android.launcher3.DEEP_SHORTCUT").setComponent(
                            shortcutInfo.getActivity()).setPackage(shortcutInfo.getPackage()).setFlags(
                            Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED).putExtra(
                            "shortcut_id", shortcutInfo.getId());

                    if (iconDrawable == null) {
                        finish();
                    } else {
                        previewContainer.setVisibility(View.VISIBLE);
                        hintText.setVisibility(View.GONE);
                        // inflate with a root attaches the preview and returns the root, so
                        // previewView is previewContainer itself and the lookups search it.
                        ViewGroup previewView = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.alert_edit_item_preview, previewContainer);
                        ImageView iconView = (ImageView) previewView.findViewById(R.id.edit_item_icon);
                        TextView labelView = (TextView) previewView.findViewById(R.id.edit_item_label);
                        iconView.setImageDrawable(iconDrawable);
                        labelView.setText(shortcutLabel);
                    }
                } else {
                    finish();
                }
            }
        }
    }

    @Override public void onClick(final View v) {
        final int id = v.getId();
        // Cancel does nothing here; it only falls through to finish().
        if (id == R.id.btn_cancel) {

        } else if (id == R.id.btn_ok) {
            // Any exception from accept() is swallowed, so the legacy install below still runs.
            try {
                pinRequest.accept();
            } catch (Exception ignored) {

            }
            Intent installShortcutIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");

            installShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, shortcutLabel.toString());
            installShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
            // The "duplicate" extra is set to true on the install intent.
            installShortcutIntent.putExtra("duplicate", true);
            installShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON, toBitmap(iconDrawable));

            // The receiver is called synchronously with this activity as its context, and the
            // intent is never broadcast.
            new InstallShortcutReceiver().onReceive(AddShortcutActivity.this, installShortcutIntent);
        }

        finish();
    }

    /**
     * The icon as a bitmap of its own size; the home screen's model draws it in the theme's style.
     */
    private static Bitmap toBitmap(Drawable drawable) {
        // getIntrinsicWidth and getIntrinsicHeight return -1 for drawables with no intrinsic size,
        // and createBitmap rejects non-positive sizes, so each side is clamped to at least 1.
        // Example: -1 × 96 becomes 1 × 96.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, drawable.getIntrinsicWidth()),
                Math.max(1, drawable.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        drawable.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Override protected void onDestroy() {
        // Drops references to the request, icon and intents when the activity is destroyed.
        super.onDestroy();
        shortcutInfo = null;
        iconDrawable = null;
        shortcutLabel = null;
        shortcutIntent = null;
        pinRequest = null;
    }
}
