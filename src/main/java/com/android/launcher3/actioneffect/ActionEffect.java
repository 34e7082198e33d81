package com.android.launcher3.actioneffect;

/**
 * A short visual effect played on a view.
 */
public interface ActionEffect {
    void start();
}
