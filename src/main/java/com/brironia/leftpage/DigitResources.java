/*
 * Maps a digit value to a drawable resource id: 1 through 9 each have their own case, and any
 * other value, including 0 or a negative, returns the default drawable.
 */
package com.brironia.leftpage;

import com.ioslauncher.prime.R;

public final class DigitResources {
  public static int getDigitDrawable(int paramInt) {
    switch (paramInt) {
      case 1:
        return R.drawable.e_;
      case 2:
        return R.drawable.ed;
      case 3:
        return R.drawable.ec;
      case 4:
        return R.drawable.e5;
      case 5:
        return R.drawable.e4;
      case 6:
        return R.drawable.eb;
      case 7:
        return R.drawable.ea;
      case 8:
        return R.drawable.e3;
      case 9:
        return R.drawable.e9;
      default:
        return R.drawable.ee;
    } 
  }
}
