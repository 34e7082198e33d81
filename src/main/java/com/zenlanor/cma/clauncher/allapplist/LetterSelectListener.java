package com.zenlanor.cma.clauncher.allapplist;

/**
 * Hears the letter touched on an IndexScrollBar.
 */
public interface LetterSelectListener {
    void onLetterSelected(String letter);
}
