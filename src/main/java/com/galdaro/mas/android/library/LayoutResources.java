/*
 * Holds named int layout identifiers as compile-time constants; callers embed the values, so
 * changes need caller recompilation.
 */
package com.galdaro.mas.android.library;

public final class LayoutResources {
    public static final int actionbar_layout = 2130903061;

    public static final int pushnotification_row = 2130903125;
    public static final int fragment_notification = 2130903103;

    public static final int preference_category = 2130903123;

    public static final int webview_activity = 2130903134;
}
