/*
 * Horizontal tab strip linked to a ViewPager, with a sliding bar under the tabs. Titles go in
 * through addTitle, then setViewPager builds one equal-weight tab per title and takes the pager's
 * page-change listener slot. The pager's scroll callbacks move the bar in dispatchDraw, page
 * selection marks the chosen tab and posts a runnable for it, and every callback is passed on to
 * the listener given through setOnPageChangeListener.
 */
package com.brironia.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.android.store.ColorIds;
import com.android.store.DimenIds;
import com.brironia.u2c6.util.ScreenUtils;

import java.util.ArrayList;

public class TabPageIndicator extends HorizontalScrollView implements PageIndicator {
  /**
   * Shown for any null entry in titles.
   */
  private static final CharSequence EMPTY_TITLE = "";
  private final LinearLayout tabContainer;
  private final OnClickListener tabClickListener = new TabClickListener(this);
  ViewPager viewPager;
  Runnable scrollRunnable;
  /**
   * Computed in onMeasure from the width spec; -1 when there is at most one tab or the width mode
   * is unspecified.
   */
  int maxTabWidth;
  private RectF indicatorRect = new RectF();
  private Paint indicatorPaint = new Paint(1);
  private float density;
  /**
   * Page index and fraction from the last scroll callback; only these move the bar.
   */
  private int currentPosition = 0;
  /**
   * Page last chosen through selectPage; clamped in setViewPager when there are fewer titles.
   */
  private int currentPage;
  private float positionOffset = 0;
  private ViewPager.OnPageChangeListener pageListener;
  private ArrayList<String> titles = new ArrayList<>();
  /**
   * Both resources are applied only when positive, and only while setViewPager builds tabs, so set
   * them first.
   */
  private int textColorRes = 0;
  private int tabBackgroundRes = 0;

  public TabPageIndicator(Context context) {
    this(context, null);
  }

  public TabPageIndicator(Context context, AttributeSet attrs) {
    super(context, attrs);
    setHorizontalScrollBarEnabled(false);
    indicatorPaint.setColor(context.getResources().getColor(ColorIds.indicator));
    density = context.getResources().getDisplayMetrics().density;
    tabContainer = new LinearLayout(context, attrs);
    addView(tabContainer, new ViewGroup.LayoutParams(-2, -1));
  }

  public final void setTextColorRes(int colorRes) {
    this.textColorRes = colorRes;
  }

  public final void setIndicatorColor(int color) {
    if (this.indicatorPaint != null) {
      this.indicatorPaint.setColor(color);
    }
  }

  public final void addTitle(String title) {
    this.titles.add(title);
  }

  @Override
  protected void dispatchDraw(Canvas canvas) {
    super.dispatchDraw(canvas);
    int top = this.getHeight();
    int count = this.tabContainer.getChildCount();
    if (count == 0) {
      return;
    }
    // The last tab has no neighbour to slide toward, so the bar sits exactly under it.
    if (this.currentPosition == count - 1) {
      canvas.drawRect(
          this.tabContainer.getChildAt(this.currentPosition).getLeft(),
          top - this.density * 2.0F,
          this.tabContainer.getChildAt(this.currentPosition).getRight(),
          top,
          this.indicatorPaint);
    } else {
      // The bar's left edge moves across the current tab while its right edge moves across the
      // next one. Example: tab 0 at 0 to 300, tab 1 at 300 to 500, offset 0.5 gives left 150 and
      // right 400.
      float left =
          (float) this.tabContainer.getChildAt(this.currentPosition).getLeft()
              + this.positionOffset
                  * (float) this.tabContainer.getChildAt(this.currentPosition).getWidth();
      float right =
          (float) this.tabContainer.getChildAt(this.currentPosition).getRight()
              + this.positionOffset
                  * (float) this.tabContainer.getChildAt(this.currentPosition + 1).getWidth();
      // The bar is 2 * density tall at the bottom edge of the view.
      this.indicatorRect.set(left, top - this.density * 2.0F, right, (float) top);
      canvas.drawRect(this.indicatorRect, this.indicatorPaint);
    }
  }

  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    boolean isHorizontalFilling =
        MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY;
    this.setFillViewport(isHorizontalFilling);
    int numOfTabs = this.tabContainer.getChildCount();
    if (numOfTabs > 1
        && (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY
            || MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.AT_MOST)) {
      // Example: an exact width of 1000 gives 400 with three or more tabs and 500 with two.
      if (numOfTabs > 2) {
        this.maxTabWidth = (int) ((float) MeasureSpec.getSize(widthMeasureSpec) * 0.4F);
      } else {
        this.maxTabWidth = MeasureSpec.getSize(widthMeasureSpec) / 2;
      }
    } else {
      this.maxTabWidth = -1;
    }
    int oldWidth = this.getMeasuredWidth();
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    int newWidth = this.getMeasuredWidth();
    // When filling the viewport and the width changed, reselecting posts a new scroll so the
    // selected tab stays in view.
    if (isHorizontalFilling && oldWidth != newWidth) {
      this.selectPage(this.currentPage);
    }
  }

  @Override
  public void onAttachedToWindow() {
    super.onAttachedToWindow();
    if (this.scrollRunnable != null) {
      // Re-posts a scroll that was queued while detached.
      this.post(this.scrollRunnable);
    }
  }

  @Override
  public void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    if (this.scrollRunnable != null) {
      this.removeCallbacks(this.scrollRunnable);
    }
  }

  @Override
  public void onPageScrollStateChanged(int state) {
    if (this.pageListener != null) {
      this.pageListener.onPageScrollStateChanged(state);
    }
  }

  @Override
  public void onPageScrolled(
      int position, float positionOffset, int positionOffsetPixels) {
    this.currentPosition = position;
    this.positionOffset = positionOffset;
    // Redraw so dispatchDraw moves the bar to the new position and offset.
    this.invalidate();
    if (this.pageListener != null) {
      this.pageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }
  }

  @Override
  public void onPageSelected(int position) {
    selectPage(position);
    if (this.pageListener != null) {
      this.pageListener.onPageSelected(position);
    }
  }

  public final void setViewPager(ViewPager view) {
    // Setting the same pager again does nothing; the old pager loses its listener even if the new
    // one has no adapter.
    if (this.viewPager != view) {
      if (this.viewPager != null) {
        this.viewPager.setOnPageChangeListener(null);
      }
      // With no adapter, nothing more is set up and the tabs stay as they were.
      if (view.getAdapter() != null) {
        this.viewPager = view;
        view.setOnPageChangeListener(this);
        this.tabContainer.removeAllViews();
        int size = this.titles.size();
        // Tabs are built from titles, not the adapter. Example: a 1080-pixel screen with three
        // titles caps each tab at 360 pixels.
        int perWidth = ScreenUtils.getScreenWidth(this.getContext()) / size;
        for (int i = 0; i < size; ++i) {
          CharSequence title = this.titles.get(i);
          if (title == null) {
            title = EMPTY_TITLE;
          }

          TabView tabView = new TabView(this, this.getContext());
          tabView.index = i;
          tabView.setId(i);
          tabView.setFocusable(true);
          tabView.setOnClickListener(this.tabClickListener);
          tabView.setText(title);
          tabView.setSingleLine();
          tabView.setEllipsize(TextUtils.TruncateAt.END);
          tabView.setGravity(Gravity.CENTER);
          tabView.setMaxWidth(perWidth);
          if (this.textColorRes > 0) {
            tabView.setTextColor(this.getResources().getColorStateList(this.textColorRes));
          }

          if (this.tabBackgroundRes > 0) {
            tabView.setBackgroundResource(this.tabBackgroundRes);
          }

          tabView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, this.getResources().getDimension(DimenIds.tabTextSize));
          // Zero width with weight 1 shares the row evenly between tabs
          this.tabContainer.addView(
              tabView,
              new LinearLayout.LayoutParams(
                  0, -1,
                  1.0F));
        }

        // Example: currentPage 4 with three titles becomes 2.
        if (this.currentPage >= size) {
          this.currentPage = size - 1;
        }

        this.selectPage(this.currentPage);
        this.requestLayout();
      }
    }
  }

  public final void selectPage(int position) {
    // No-op until a pager is bound; otherwise it also moves the pager to the position.
    if (this.viewPager != null) {
      this.currentPage = position;
      this.viewPager.setCurrentItem(position);
      int tabCount = this.tabContainer.getChildCount();

      for (int i = 0; i < tabCount; ++i) {
        View child = this.tabContainer.getChildAt(i);
        boolean isSelected = i == position;
        child.setSelected(isSelected);
        // Only the matching tab is selected and scrolled to; an out-of-range position deselects
        // all tabs and posts no scroll.
        if (isSelected) {
          View childView = this.tabContainer.getChildAt(position);
          if (this.scrollRunnable != null) {
            this.removeCallbacks(this.scrollRunnable);
          }

          // Any earlier pending scroll is dropped first, so only the latest selection scrolls;
          // posting runs it after the current layout pass.
          this.scrollRunnable = new ScrollRunnable(this, childView);
          this.post(this.scrollRunnable);
        }
      }
    }
  }

  /**
   * The indicator takes the pager's listener slot, so other code gets page events through this
   * forwarding listener.
   */
  public final void setOnPageChangeListener(ViewPager.OnPageChangeListener pageListener) {
    this.pageListener = pageListener;
  }
}
