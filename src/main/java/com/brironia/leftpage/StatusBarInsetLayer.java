/*
 * Inflates a layout into this frame and pads its inner linear layout so content clears the system
 * bars. Top padding is set once in the constructor from the status bar height. Bottom padding is
 * recomputed in onLauncherLayoutChanged, which runs at construction and again on each
 * device-profile layout change while the view is attached, since the listener is added on attach
 * and removed on detach.
 */
package com.brironia.leftpage;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.android.launcher3.DeviceProfile;
import com.android.launcher3.Launcher;
import com.ioslauncher.prime.R;
import com.brironia.u2c6.util.NavigationBarUtils;
import com.brironia.u2c6.util.ScreenUtils;
import com.brironia.u2c6.util.StatusBarUtils;

public final class StatusBarInsetLayer extends FrameLayout implements DeviceProfile.LauncherLayoutChangeListener {
  private Context context;
  
  public StatusBarInsetLayer(Context paramContext) {
    super(paramContext);
    this.context = paramContext;
    ((LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.ad, this, true);
    LinearLayout linearLayout = (LinearLayout)findViewById(R.id.d5);
    int i = StatusBarUtils.getStatusBarHeight(this.context);
    int j = this.context.getResources().getDimensionPixelOffset(R.dimen.a6);
    // The top gap is the status bar height plus 15dp, applied only if it exceeds the dimension
    // resource; otherwise the layout's own top padding stays. Example: a 24px bar plus 30px (15dp
    // at density 2) gives 54px.
    i += ScreenUtils.dpToPx(this.context, 15.0F);
    if (i > j)
      linearLayout.setPadding(linearLayout.getPaddingLeft(), i, linearLayout.getPaddingRight(), linearLayout.getPaddingBottom()); 
    onLauncherLayoutChanged();
  }
  
  @Override
  protected final void onAttachedToWindow() {
    super.onAttachedToWindow();
    Launcher.getLauncher(getContext()).getDeviceProfile().addLauncherLayoutChangedListener(this);
  }
  
  @Override
  protected final void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    Launcher.getLauncher(getContext()).getDeviceProfile().removeLauncherLayoutChangedListener(this);
  }
  
  private void applyBottomPadding(int paramInt) {
    LinearLayout linearLayout = (LinearLayout)findViewById(R.id.d5);
    // Bottom padding is the larger of the dimension resource and the given height plus 15dp, so
    // with no navigation bar it is max(resource, 15dp).
    int i = Math.max(this.context.getResources().getDimensionPixelOffset(R.dimen.a6), paramInt + ScreenUtils.dpToPx(this.context, 15.0F));
    linearLayout.setPadding(linearLayout.getPaddingLeft(), linearLayout.getPaddingTop(), linearLayout.getPaddingRight(), i);
  }
  
  @Override
  public final void onLauncherLayoutChanged() {
    if (NavigationBarUtils.hasNavigationBar(getContext())) {
      applyBottomPadding(NavigationBarUtils.getNavigationBarHeight(getContext()));
      return;
    } 
    applyBottomPadding(0);
  }
}
