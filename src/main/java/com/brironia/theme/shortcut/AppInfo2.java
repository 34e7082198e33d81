package com.brironia.theme.shortcut;

/**
 * An app the theme engine knows: its shortcut role (id), component, and the icon name
 * (resourceName) a theme package gives its icon under.
 */
public class AppInfo2 {
    public String id;
    public String packageName;
    public String className;
    public String resourceName;
    public String mainActivity;
}
