/*
 * Keeps two startup values in a private preferences file named "startup": a times counter that
 * reads 0 when unset and a wake flag that reads true when unset. Each setter applies its change
 * right away.
 */
package com.brironia;

import android.content.Context;
import android.content.SharedPreferences;

public final class StartupPreferences {
  private final String prefsName;
  private final String timesKey;
  private final String wakeKey;
  private SharedPreferences prefs;
  private SharedPreferences.Editor editor;

  public StartupPreferences(Context context) {
    this.prefsName = "startup";
    this.timesKey = "times";
    this.wakeKey = "wake";
    this.prefs = context.getSharedPreferences(this.prefsName, Context.MODE_PRIVATE);
    // One Editor is created here and reused by both setters; each apply saves every change pending
    // on it.
    this.editor = this.prefs.edit();
  }

  public final int getTimes() {
    return this.prefs.getInt(this.timesKey, 0);
  }

  public final boolean isWake() {
    return this.prefs.getBoolean(this.wakeKey, true);
  }

  public final void setTimes(int times) {
    this.editor.putInt(this.timesKey, times);
    this.editor.apply();
  }

  public final void setWake(boolean wake) {
    this.editor.putBoolean(this.wakeKey, wake);
    this.editor.apply();
  }
}
