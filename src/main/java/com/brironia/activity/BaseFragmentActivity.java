package com.brironia.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * Base of the settings screens: a support FragmentActivity kept in ActivityStack while open.
 */
public class BaseFragmentActivity extends FragmentActivity {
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
