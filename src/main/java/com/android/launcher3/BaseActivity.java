package com.android.launcher3;

import android.app.Activity;
import android.os.Bundle;

import com.brironia.activity.ActivityStack;

/**
 * Base of the app's plain activities: each open one is kept in ActivityStack until destroyed.
 */
public class BaseActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.push(this);
    }

    @Override
    protected void onDestroy() {
        ActivityStack.remove(this);
        super.onDestroy();
    }
}
