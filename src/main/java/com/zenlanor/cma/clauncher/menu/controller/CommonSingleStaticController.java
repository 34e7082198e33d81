/*
 * Static menu cell that inflates the shared item layout and only shows an icon. It has no click
 * listener, receiver or state of its own, so callers set the picture with setIcon after
 * construction.
 */
package com.zenlanor.cma.clauncher.menu.controller;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zenlanor.cma.clauncher.R;

public class CommonSingleStaticController extends RelativeLayout {
  private Context context;
  private ImageView icon;

  public CommonSingleStaticController(Context context) {
    super(context);
    init(context);
  }

  public CommonSingleStaticController(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  public CommonSingleStaticController(Context context, AttributeSet attrs,
      int defStyle) {
    super(context, attrs, defStyle);
    init(context);
  }

  private void init(Context context) {
    this.context = context;
    View view = View.inflate(this.context, R.layout.cm_menu_common_items_layout,
        this);
    icon = (ImageView) view.findViewById(R.id.cm_menu_common_icon);
  }

  /**
   * Each call replaces the image only; the background stays as the layout set it.
   */
  public final void setIcon(int resId) {
    icon.setImageResource(resId);
  }
}
