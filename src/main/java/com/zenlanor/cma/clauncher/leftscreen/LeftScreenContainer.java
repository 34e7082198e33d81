/*
 * Hosts the left-screen panel. When it finishes inflating, it inflates its own content layout into
 * itself and wires the search bar to open the search menu. It also raises the top padding to clear
 * the status bar and compares a hash of the package name with a string held in the layout,
 * recording a mismatch in a static flag. setBottomPadding and applyTint use the views looked up
 * there, so they need onFinishInflate to have run first.
 */
package com.zenlanor.cma.clauncher.leftscreen;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlanor.cma.clauncher.R;
import com.zenlanor.cma.clauncher.menu.searchmenu.SearchMenu;
import com.zenlanor.cma.common.CommonUtils;
import com.zenlanor.cma.crypto.HashUtils;
import com.zenlanor.elegant.util.DisplayUtils;
import com.zenlanor.elegant.util.StatusBarUtils;

public class LeftScreenContainer extends FrameLayout implements View.OnClickListener {
    private Context context;
    private RelativeLayout searchButton;
    private ImageView iconView;
    private TextView titleView;

    // 校验标记：布局中隐藏的校验串与包名摘要不一致时置为 true
    public static boolean sVerifyFailed = false;

    public LeftScreenContainer(Context context) {
        super(context);
        this.context = context;
    }

    public LeftScreenContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public LeftScreenContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is attached to this view, so the findViewById calls below search its new
        // children.
        View contentView = inflater.inflate(R.layout.left_screen_layout_04, this, true);

        searchButton = (RelativeLayout) findViewById(R.id.searchbtn);
        searchButton.setOnClickListener(this);

        iconView = (ImageView) findViewById(R.id.iv);
        titleView = (TextView) findViewById(R.id.name);

        // 根据状态栏高度调整顶部间距
        LinearLayout mainView = (LinearLayout) findViewById(R.id.left_screen_layout4);
        int statusbarHeight = StatusBarUtils.getStatusBarHeight(context);
        int defHeight = context.getResources().getDimensionPixelOffset(
                R.dimen.left_screen_bottom_padding_4);
        // The top padding becomes the status bar height plus 15dp only when that exceeds the
        // dimension resource. For example, a 72 px status bar plus 45 px for 15dp gives 117, which
        // replaces the padding if the resource is 90.
        int temp = statusbarHeight + DisplayUtils.dipToPx(context, 15);
        if(temp > defHeight){
            mainView.setPadding(mainView.getPaddingLeft(), temp, mainView.getPaddingRight(),
                    mainView.getPaddingBottom());
        }

        // The flag is raised only when both strings are non-empty, the layout text is exactly 32
        // characters long and the two differ. An empty or differently sized layout string leaves
        // it false, and nothing here resets it.
        String correctpkg = HashUtils.hash("left"+ context.getPackageName());
        String tmpStr = ((TextView) contentView.findViewById(R.id.lockapp)).getText().toString();
        if(!TextUtils.isEmpty(correctpkg)
                && !TextUtils.isEmpty(tmpStr)
                && tmpStr.length() == 32
                && !TextUtils.equals(correctpkg, tmpStr)){
            sVerifyFailed = true;
        }
    }

    public final void setBottomPadding(int bottomPadding) {
        LinearLayout mainView = (LinearLayout) findViewById(R.id.left_screen_layout4);
        int defHeight = context.getResources().getDimensionPixelOffset(
                R.dimen.left_screen_bottom_padding_4);
        // Bottom padding is the larger of the resource and 15dp plus the caller's value. With a 90
        // px resource, 45 px for 15dp and 30 passed in, the sum of 75 loses and 90 is used.
        int temp = DisplayUtils.dipToPx(context, 15);
        mainView.setPadding(mainView.getPaddingLeft(), mainView.getPaddingTop(),
                mainView.getPaddingRight(), Math.max(defHeight, temp + bottomPadding));
    }

    public final void applyTint(int tintColor) {
        titleView.setTextColor(tintColor);

        if (iconView != null) {
            // Transparent and white clear the icon filter; any other color is multiplied into the
            // icon.
            boolean applyFilter = tintColor != Color.TRANSPARENT && tintColor != Color.WHITE;
            if (applyFilter) {
                iconView.setColorFilter(tintColor, PorterDuff.Mode.MULTIPLY);
            } else {
                iconView.clearColorFilter();
            }
        }

        // A drawable is fetched on every call and multiplied by the tint, white and transparent
        // included.
        Drawable drawable = getResources().getDrawable(
                R.drawable.bg_left_search_bar_4);
        drawable.setColorFilter(tintColor, PorterDuff.Mode.MULTIPLY);
        searchButton.setBackgroundDrawable(drawable);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.searchbtn:
                Intent i = new Intent(getContext(), SearchMenu.class);
                CommonUtils.startActivity(getContext(), i);
                break;
        }
    }
}
