/*
 * Holds one selectable row: the app plus a checked flag, which ends up equal to the constructor's
 * boolean argument.
 */
package com.brironia.privacy;

final class AppSelectEntry
{
    final PrivacySelectActivity activity;
    public boolean checked;
    public AppEntry app;

    public AppSelectEntry(PrivacySelectActivity paramDrawerActivity, AppEntry app, boolean paramBoolean)
    {
    	this.checked = false;
        activity = paramDrawerActivity;
        checked = paramBoolean;
        this.app = app;
    }
}
