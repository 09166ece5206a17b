/*
 * Holds named int identifiers as compile-time constants, grouped by blank lines, with no behaviour
 * of its own. Because each field is static final with a literal value, Java copies the number into
 * every class that reads it, so a changed value only reaches callers once they are recompiled.
 */
package com.galdaro.mas.android.library;

public final class IdResources {
    /**
     * Values are not ordered by field position; this one is higher than the several that follow,
     * so code must not assume ranges or steps between neighbouring fields.
     */
    public static final int action_bar_title_image = 2131165278;
    public static final int edit_query = 2131165266;
    public static final int end = 2131165203;
    public static final int none = 2131165204;
    public static final int satellite = 2131165205;
    public static final int terrain = 2131165206;
    public static final int hybrid = 2131165207;
    public static final int listMode = 2131165208;
    public static final int tabMode = 2131165209;
    public static final int useLogo = 2131165210;
    public static final int showHome = 2131165211;
    public static final int homeAsUp = 2131165212;
    public static final int showTitle = 2131165213;
    public static final int showCustom = 2131165214;
    public static final int disableHome = 2131165215;
    public static final int wrap_content = 2131165216;
    public static final int holo_dark = 2131165221;
    public static final int holo_light = 2131165222;
    public static final int production = 2131165223;
    public static final int sandbox = 2131165224;
    public static final int strict_sandbox = 2131165225;
    public static final int buyButton = 2131165226;
    public static final int selectionDetails = 2131165227;
    public static final int match_parent = 2131165228;
    public static final int buy_with_google = 2131165229;
    public static final int buy_now = 2131165230;
    public static final int book_now = 2131165231;
    public static final int classic = 2131165232;
    public static final int grayscale = 2131165233;
    public static final int monochrome = 2131165234;
    /**
     * This value is lower than every other value in the first group, so a range check over that
     * group would miss it.
     */
    public static final int normal = 2131165188;

    /**
     * Every value in the class is distinct; reusing one would make two names equal under any
     * comparison.
     */
    public static final int deviceIdTextMASDebug = 2131165396;
    public static final int debugTextMASUrlView = 2131165397;
    public static final int debugMASUrlEditText = 2131165398;
    public static final int debugMASButton = 2131165399;

    public static final int fragment_pushnotifications_list = 2131165400;
    public static final int fragment_pushnotifications_loadingbar = 2131165401;
    public static final int fragment_pushnotifications_textView = 2131165402;

    public static final int title = 2131165491;
    public static final int summary = 2131165496;
    public static final int checkbox = 2131165497;

    /**
     * Within this group values are not in field order; menu_web_back, for example, sits below
     * menu_refresh.
     */
    public static final int menu_refresh = 2131165526;
    public static final int menu_share = 2131165527;
    public static final int menu_web_back = 2131165524;
    public static final int menu_web_forward = 2131165525;
    public static final int web_view = 2131165522;
    public static final int loadingProgressBar = 2131165528;
    public static final int webViewActionBar = 2131165523;

}
