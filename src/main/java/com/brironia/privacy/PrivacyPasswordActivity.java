/*
 * Guards the hidden-app list with a four-digit code. It also answers a create-shortcut request by
 * returning a shortcut that opens this activity. The int extra "mode" picks the flow: 2004, the
 * default, checks the saved code and opens PrivacyAppListActivity, or switches to setup if no code
 * is saved; 2005 checks the current code and then sets a new one. Setup (2001) keeps the first
 * entry in savedPassword and moves to confirm (2003), which stores the code through AppPreferences
 * only when the second entry matches. Digits build up in input, addDigit fills one dot per digit
 * and acts on the fourth, and shakeView and slideView give feedback.
 */
package com.brironia.privacy;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.launcher3.BaseActivity;
import com.ioslauncher.prime.R;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.animation.AnimatorProxy;
import com.brironia.ActivityHelper;
import com.brironia.AppPreferences;
import com.brironia.wallpaperblur.BackgroundDrawables;
import com.brironia.wallpaperblur.WallpaperListener;

public class PrivacyPasswordActivity extends BaseActivity implements View.OnClickListener, WallpaperListener {

    /**
     * The digits typed so far, at most four. Its length decides which dot image is filled or
     * cleared.
     */
    private StringBuilder input = new StringBuilder();

    private View backgroundView;
    private View passwordSetView;
    private View shakePanel;
    private View passwordCheckView;

    private TextView headerText;
    private TextView messageText;
    private TextView promptText;

    private ImageView dot1;
    private ImageView dot2;
    private ImageView dot3;
    private ImageView dot4;

    private AppPreferences passwordManager;
    /**
     * The current step. Each fourth digit is handled by this value, and the handler may change it:
     * setup to confirm, a failed confirm back to setup, and 2005 to setup after a match.
     */
    private int mode;
    private final int modeSetup = 2001;
    private final int modeConfirm = 2003;

    /**
     * In 2004 and 2005 this is the stored code. In setup it takes the first entry, and confirm
     * compares against it. A failed confirm sets it to null.
     */
    private String savedPassword;
    /**
     * True only in the 2005 flow. A successful confirm then shows a toast and finishes instead of
     * opening the app list, and a failed confirm shows the change prompt.
     */
    private boolean finishOnSuccess = false;

    private final String keyOne = "1";
    private final String keyTwo = "2";
    private final String keyThree = "3";
    private final String keyFour = "4";
    private final String keyFive = "5";
    private final String keySix = "6";
    private final String keySeven = "7";
    private final String keyEight = "8";
    private final String keyNine = "9";
    private final String keyZero = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A create-shortcut request is answered with a result whose name and icon come from
        // resources. Its intent targets this activity by package and class name, and the activity
        // finishes without inflating any UI.
        if (TextUtils.equals(getIntent().getAction(), Intent.ACTION_CREATE_SHORTCUT)) {
            Intent intent = new Intent();
            intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, getResources().getString(R.string.fm));

            intent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
                    Intent.ShortcutIconResource.fromContext(this, R.drawable.ic_home_hideapps));

            Intent shortcutIntent = new Intent();
            shortcutIntent.setClassName("com.ioslauncher.prime",
                    PrivacyPasswordActivity.class.getName());

            intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
            intent.putExtra("launcher_keycode", "hideapps");

            setResult(RESULT_OK, intent);
            finish();
        } else {
            setContentView(R.layout.b9);

            ActivityHelper.applyWindowStyle(this, true, true, false);

            backgroundView = findViewById(R.id.al);
            passwordSetView = findViewById(R.id.fv);
            shakePanel = findViewById(R.id.fc);
            passwordCheckView = findViewById(R.id.fw);

            headerText = (TextView) findViewById(R.id.fa);
            dot1 = (ImageView) findViewById(R.id.fd);
            dot2 = (ImageView) findViewById(R.id.fe);
            dot3 = (ImageView) findViewById(R.id.ff);
            dot4 = (ImageView) findViewById(R.id.fg);
            messageText = (TextView) findViewById(R.id.fh);
            promptText = (TextView) findViewById(R.id.fb);

            // Every key below goes to onClick: one button swaps the intro view for the keypad,
            // nine keys type 1 to 9, one types 0, one clears everything and one deletes the last
            // digit.
            findViewById(R.id.fx).setOnClickListener(this);
            findViewById(R.id.fi).setOnClickListener(this);
            findViewById(R.id.fj).setOnClickListener(this);
            findViewById(R.id.fk).setOnClickListener(this);
            findViewById(R.id.fl).setOnClickListener(this);
            findViewById(R.id.fm).setOnClickListener(this);
            findViewById(R.id.fn).setOnClickListener(this);
            findViewById(R.id.fo).setOnClickListener(this);
            findViewById(R.id.fp).setOnClickListener(this);
            findViewById(R.id.fq).setOnClickListener(this);
            findViewById(R.id.fr).setOnClickListener(this);
            findViewById(R.id.fs).setOnClickListener(this);
            findViewById(R.id.ft).setOnClickListener(this);

            // Takes the current blurred background and registers for changes so onWallpaperChanged
            // can replace it. onDestroy removes the listener.
            Drawable backgroundWallpaper = BackgroundDrawables.getBackground(this);
            backgroundView.setBackgroundDrawable(backgroundWallpaper);
            BackgroundDrawables.addListener(this);

            passwordManager = AppPreferences.getInstance();

            // With no extra the flow is 2004.
            mode = getIntent().getIntExtra("mode", 2004);
            switch (mode) {
                // Changing the password: the saved one is checked first, then a new one is set.
                case 2005:
                    // Makes a successful confirm end the activity rather than open the hidden-app
                    // list.
                    finishOnSuccess = true;
                    passwordSetView.setVisibility(View.GONE);
                    showMessage(null);

                    savedPassword = passwordManager.getPrivacyPassword();
                    // Only when a code exists is the check view shown with the prompts for
                    // entering the current code.
                    if (!TextUtils.isEmpty(savedPassword)) {
                        passwordCheckView.setAnimation(null);
                        passwordCheckView.setVisibility(View.VISIBLE);
                        headerText.setText(R.string.i6);
                        promptText.setText(R.string.hx);
                    }
                    clearInput();
                    break;

                // Opening the hidden app list: set a password if none exists, else check it.
                case 2004:
                    showMessage(null);
                    View checkView = passwordCheckView;
                    // Reads alpha through AnimatorProxy on platforms that need the proxy. Alpha
                    // and both scales are reset to 1 only when alpha is not already 1, so the
                    // check view starts fully visible.
                    if ((AnimatorProxy.NEEDS_PROXY ? AnimatorProxy.wrap(checkView).getAlpha()
                            : checkView.getAlpha()) != 1f) {
                        ViewHelper.setAlpha(passwordCheckView, 1f);
                        ViewHelper.setScaleX(passwordCheckView, 1f);
                        ViewHelper.setScaleY(passwordCheckView, 1f);
                    }
                    // On the first open the intro view is shown and the keypad is hidden until the
                    // intro button swaps them; on later opens the keypad shows at once.
                    if (passwordManager.isPrivacyFirstOpen()) {
                        passwordSetView.setVisibility(View.VISIBLE);
                        passwordCheckView.setAnimation(null);
                        passwordCheckView.setVisibility(View.GONE);
                    } else {
                        passwordSetView.setVisibility(View.GONE);
                        passwordCheckView.setAnimation(null);
                        passwordCheckView.setVisibility(View.VISIBLE);
                    }
                    savedPassword = passwordManager.getPrivacyPassword();
                    promptText.setText(R.string.i5);
                    // With no saved code the flow switches to setup. Otherwise it stays 2004, and
                    // the next four digits are checked against savedPassword.
                    if (TextUtils.isEmpty(savedPassword)) {
                        mode = modeSetup;

                        headerText.setText(R.string.i7);
                    } else {
                        mode = 2004;

                        headerText.setText(R.string.i1);
                    }
                    clearInput();
                    break;
            }
        }
    }

    /** A new blur replaces the old one, whose bitmap is recycled by then. */
    @Override
    public void onWallpaperChanged() {
        backgroundView.setBackgroundDrawable(BackgroundDrawables.getBackground(this));
    }

    @Override
    protected void onDestroy() {
        BackgroundDrawables.removeListener(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fx:
                // Records that the intro was seen, then cross-fades over 400 ms. The intro view
                // fades out while shrinking to 20% about its own centre, and the keypad fades in
                // while scaling down from 180% about its parent's centre.
                passwordManager.setPrivacyOpened();
                final View needHide = passwordSetView;
                final View needShow = passwordCheckView;

                AnimationSet set = new AnimationSet(true);
                AlphaAnimation hideAlph = new AlphaAnimation(1.0f, 0.0f);
                ScaleAnimation hideScale = new ScaleAnimation(1.0f, 0.2f, 1.0f, 0.2f,
                        Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                set.addAnimation(hideAlph);
                set.addAnimation(hideScale);
                set.setDuration(400);
                set.setFillAfter(false);
                set.setAnimationListener(new FadeOutListener(this, needHide));
                needHide.startAnimation(set);

                AnimationSet afterSet = new AnimationSet(true);
                AlphaAnimation showAlph = new AlphaAnimation(0.0f, 1.0f);
                ScaleAnimation showScale = new ScaleAnimation(1.8f, 1.0f, 1.8f, 1.0f,
                        Animation.RELATIVE_TO_PARENT, 0.5f, Animation.RELATIVE_TO_PARENT, 0.5f);
                afterSet.addAnimation(showAlph);
                afterSet.setFillAfter(false);
                afterSet.addAnimation(showScale);
                afterSet.setAnimationListener(new ViewShowListener(this, needShow));
                afterSet.setDuration(400);
                // This later call overrides the false set above, so the keypad keeps the last
                // frame of its show animation. The hide set does not keep its end frame.
                afterSet.setFillAfter(true);
                needShow.startAnimation(afterSet);
                break;

            case R.id.fi:
                addDigit(keyOne);
                break;

            case R.id.fj:
                addDigit(keyTwo);
                break;

            case R.id.fk:
                addDigit(keyThree);
                break;

            case R.id.fl:
                addDigit(keyFour);
                break;

            case R.id.fm:
                addDigit(keyFive);
                break;

            case R.id.fn:
                addDigit(keySix);
                break;

            case R.id.fo:
                addDigit(keySeven);
                break;

            case R.id.fp:
                addDigit(keyEight);
                break;

            case R.id.fq:
                addDigit(keyNine);
                break;

            case R.id.fr:
                clearInput();
                break;

            case R.id.fs:
                addDigit(keyZero);
                break;

            case R.id.ft:
                // Delete reads the length before removing a digit, so the length names the dot
                // that held it; for example, with three digits dot3 is cleared. On empty input the
                // break leaves the whole outer switch, so no dot changes.
                int length;
                synchronized (input) {
                    length = input.length();
                    if (length == 0) {
                        break;
                    }
                    input.delete(length - 1, length);
                }
                switch (length) {
                    case 1:
                        dot1.setImageResource(0);
                        break;
                    case 2:
                        dot2.setImageResource(0);
                        break;
                    case 3:
                        dot3.setImageResource(0);
                        break;
                    case 4:
                        dot4.setImageResource(0);
                        break;
                }
                break;
        }
    }

    /**
     * Adds one digit while fewer than four are held, fills the dot for it, and on the fourth digit
     * acts according to mode. Example in setup: 1,2,3,4 puts "1234" in savedPassword and moves to
     * confirm. A confirm entry of 1234 stores it. Any other confirm entry sets savedPassword to
     * null and returns to setup.
     */
    private void addDigit(String digit) {
        int length;
        synchronized (input) {
            length = input.length();
            // A full buffer ignores more digits, so the fourth-digit handling runs once until the
            // input is cleared.
            if (length >= 4) {
                return;
            }
            synchronized (input) {
                input.append(digit);
            }
        }
        // length is the count before the append, so ++length is the new count and picks the dot to
        // fill.
        switch (++length) {
            case 1:
                dot1.setImageResource(R.drawable.dm);
                break;
            case 2:
                dot2.setImageResource(R.drawable.dm);
                break;
            case 3:
                dot3.setImageResource(R.drawable.dm);
                break;
            case 4:
                dot4.setImageResource(R.drawable.dm);

                // Comparison is exact string equality. When savedPassword is null, equals returns
                // false, so the entry counts as a mismatch.
                String password = input.toString();
                switch (mode) {
                    case 2004:
                        if (password.equals(savedPassword)) {
                            openAppList();
                        } else {
                            shakeView();
                            showMessage(getResources().getString(R.string.hz));
                        }
                        break;
                    case modeConfirm:
                        if (password.equals(savedPassword)) {
                            // The code is stored only after both entries match.
                            passwordManager.setPrivacyPassword(password);

                            showMessage(null);

                            if (finishOnSuccess) {
                                Toast.makeText(this, R.string.i3, Toast.LENGTH_SHORT)
                                        .show();
                                finish();
                            } else {
                                openAppList();
                            }
                        } else {
                            // A mismatch drops the first entry and returns to setup, so the new
                            // code has to be typed twice again. The prompt text depends on whether
                            // this is the change flow.
                            savedPassword = null;
                            shakeView();
                            showMessage(getResources().getString(R.string.i8));
                            mode = modeSetup;
                            if (!finishOnSuccess) {
                                promptText.setText(R.string.i5);
                            } else {
                                promptText.setText(R.string.hy);
                            }
                        }
                        break;
                    case modeSetup:
                        // The first entry is only held in memory until confirm. slideView moves
                        // the panel out and back to signal the second step.
                        savedPassword = password;

                        promptText.setText(R.string.i4);
                        showMessage(null);
                        slideView();
                        mode = modeConfirm;
                        break;

                    case 2005:
                        // The current code must match before a new one can be set. A match moves
                        // to setup; a miss shakes the panel and shows the wrong-code message.
                        if (password.equals(savedPassword)) {
                            mode = modeSetup;
                            slideView();

                            showMessage(null);
                            promptText.setText(R.string.hy);
                        } else {
                            shakeView();
                            showMessage(getResources().getString(R.string.hz));
                        }
                        break;
                }
                break;
        }
    }

    /**
     * A null or empty message hides the text with INVISIBLE, which keeps its layout space so the
     * panel does not shift.
     */
    private void showMessage(String msg) {
        if (TextUtils.isEmpty(msg)) {
            messageText.setVisibility(View.INVISIBLE);
        } else {
            messageText.setVisibility(View.VISIBLE);
            messageText.setText(msg);
        }
    }

    /**
     * Finishing after the start takes the keypad out of the back stack, so going back from the
     * list does not return to it.
     */
    private void openAppList() {
        ActivityHelper.startActivitySafely(this, new Intent(this,
                PrivacyAppListActivity.class));
        finish();
    }

    /**
     * Moves the panel between +2.5% and -2.5% of its own width. Each pass is 50 ms and two
     * reversing repeats give three passes, about 150 ms in all.
     */
    private void shakeView() {
        final TranslateAnimation panelShake = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, horizontalOffsetLeft,
                Animation.RELATIVE_TO_SELF, horizontalOffsetRight,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        panelShake.setAnimationListener(new ShakeListener(this));
        panelShake.setDuration(50);
        panelShake.setRepeatMode(Animation.REVERSE);
        panelShake.setRepeatCount(2);
        shakePanel.startAnimation(panelShake);
    }

    // Slides the panel out to the left, then brings it back in from the right.
    private void slideView() {
        // Reads the width at call time, so the panel must already be laid out. The X values are
        // absolute positions, matching a panel whose left edge sits at 0 in its parent.
        final int panelWidth = shakePanel.getWidth();
        final AnimatorSet animationSet = new AnimatorSet();

        final ObjectAnimator hidePanel = ObjectAnimator.ofFloat(shakePanel,
                "X", new float[]{0f, -panelWidth});
        final ObjectAnimator showPanel = ObjectAnimator.ofFloat(shakePanel,
                "X", new float[]{panelWidth, 0f});

        // The listener is attached to the hide half only, not to the return slide.
        hidePanel.addListener(new PasswordCheckListener(this));
        animationSet.play(hidePanel).before(showPanel);
        animationSet.start();
    }

    /**
     * Empty input returns early and leaves the dots alone; otherwise all four dots are cleared
     * whatever the count. It is package-private and final, so other classes in this package can
     * call it.
     */
    final void clearInput() {
        synchronized (input) {
            int length = input.length();
            if (length == 0) {
                return;
            }
            input.delete(0, length);
        }
        dot1.setImageResource(0);
        dot2.setImageResource(0);
        dot3.setImageResource(0);
        dot4.setImageResource(0);
    }

    /**
     * Offsets as fractions of the panel's own width for shakeView; 0.025 is 2.5%.
     */
    private static final float horizontalOffsetLeft = 0.025f;
    private static final float horizontalOffsetRight = -horizontalOffsetLeft;

}
