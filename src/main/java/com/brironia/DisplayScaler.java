/*
 * Makes the app's Resources report display metrics scaled so the screen's shorter side measures
 * 360 dp. It keeps both the real and the scaled copies. The constructor snapshots the real
 * metrics, derives the scaled ones and installs them at once. init builds the single instance once
 * and, on later calls, installs the scaled copy again. applyScaledMetrics and restoreDeviceMetrics
 * overwrite the shared DisplayMetrics object in place, so all code reading those Resources sees
 * whichever copy was applied last.
 */
package com.brironia;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

public final class DisplayScaler {
  private DisplayMetrics deviceMetrics = new DisplayMetrics();
  private DisplayMetrics scaledMetrics = new DisplayMetrics();
  private static DisplayScaler instance;
  private int designWidth = 360;
  private Context context;

  // Scales the metrics so that the shorter screen side spans designWidth dp.
  private DisplayScaler(Context context) {
    this.context = context;
    Resources resources = context.getResources();
    this.deviceMetrics.setTo(resources.getDisplayMetrics());
    this.scaledMetrics.setTo(this.deviceMetrics);
    int shortSide = this.deviceMetrics.widthPixels;
    int height = this.deviceMetrics.heightPixels;
    if(shortSide > height) {
      shortSide = height;
    }

    // Example: a 1080x2160 px screen gives shortSide 1080, density 1080/360 = 3.0 and dpi 3.0 *
    // 160 = 480; the int cast drops any fraction.
    int dpi = (int)((float)shortSide / (float)this.designWidth * DisplayMetrics.DENSITY_DEFAULT);
    this.scaledMetrics.density = (float)shortSide / (float)this.designWidth;
    // densityDpi, xdpi and ydpi all follow the scaled density, whatever the real screen is.
    this.scaledMetrics.densityDpi = dpi;
    // fontScale is read once here, so the scaled text density keeps the font scale that was active
    // at construction.
    this.scaledMetrics.scaledDensity = this.scaledMetrics.density * this.context.getResources().getConfiguration().fontScale;
    this.scaledMetrics.xdpi = (float)dpi;
    this.scaledMetrics.ydpi = (float)dpi;
    this.applyScaledMetrics();
  }

  public static void init(Context context) {
    if(instance == null) {
      instance = new DisplayScaler(context);
    } else {
      instance.applyScaledMetrics();
    }

  }

  public static DisplayScaler getInstance() {
    // Throws if init has not run.
    if(instance == null) {
      throw new IllegalStateException("should call initialize firstly");
    } else {
      return instance;
    }
  }

  public final void applyScaledMetrics() {
    // setTo copies the fields into the object that Resources already holds and does not replace
    // that object.
    this.context.getResources().getDisplayMetrics().setTo(this.scaledMetrics);
  }

  public final void restoreDeviceMetrics() {
    this.context.getResources().getDisplayMetrics().setTo(this.deviceMetrics);
  }
}
