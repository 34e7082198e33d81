package com.zenlanor.cma.clauncher;

/**
 * Hears the back key of a FolderEditText.
 */
public interface BackPressListener {
    void onBackPressed();
}
