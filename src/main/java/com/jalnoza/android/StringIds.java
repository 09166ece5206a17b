/*
 * Holds named int constants that callers use in place of raw numbers, with no methods and no state
 * that changes. Most fields get their value in the declaration, which makes them compile-time
 * constants that the Java compiler copies into every class that reads them. The rest are declared
 * blank and receive their value once in the static initializer at the bottom. Reads of those go
 * through this class at run time and first cause it to be initialized. Before editing a value,
 * check which kind the field is, since that decides whether callers need recompiling.
 */
package com.jalnoza.android;

/**
 * Being final, it cannot be subclassed. With no constructor written, Java supplies a public
 * no-argument one, so instances can still be made, though they carry nothing.
 */
public final class StringIds {

    /**
     * This is a blank final, so it is not a constant expression and cannot be used as a case label
     * in a switch or as an annotation argument. Its value is assigned in the static block below.
     */
    public static final int jr_calculating_remaining_characters;

    /**
     * This is a constant variable: a caller compiled against this class keeps 2131492919 in its
     * own bytecode. A new number here reaches that caller only after it is recompiled, unlike the
     * blank finals, whose new value is seen on the next run.
     */
    public static final int jr_about_menu_item = 2131492919;
    public static final int jr_about_URL = 2131492918;
    public static final int jr_about_title = 2131492920;

    /**
     * Moving the number from the static block into either declaration would turn these into
     * compile-time constants and change how callers pick up later edits.
     */
    public static final int jr_getconfig_network_failure_message;
    public static final int jr_getconfig_parse_error_message;

    public static final int jr_menu_item_refresh;

    public static final int jr_choose_email_handler = 2131492929;

    public static final int jr_please_enter_text = 2131492954;
    public static final int jr_share_button_text = 2131492966;
    public static final int jr_connect_share_button_text = 2131492930;
    public static final int jr_email_button_text = 2131492936;
    public static final int jr_sms_button_text = 2131492971;
    /**
     * Blank finals are mixed with initialized fields in this group, so a field's position says
     * nothing about its kind. Check for an initializer before relying on inlining or switch use.
     */
    public static final int jr_error_generic_sharing;
    public static final int jr_error_linkedin_too_long;
    public static final int jr_error_twitter_no_duplicates_allowed;
    public static final int jr_shared = 2131492967;
    public static final int jr_problem_sharing;
    public static final int jr_default_email_share_subject;
    public static final int jr_shortening_url;
    public static final int jr_progress_sharing;
    public static final int jr_dialog_ok;
    public static final int jr_dialog_network_error;

    public static final int jr_landing_bad_user_input;
    public static final int jr_landing_bad_input_long;

    public static final int jr_landing_default_custom_title;

    public static final int jr_landing_signin_button_text = 2131492946;
    public static final int jr_landing_switch_account_button_text = 2131492947;

    public static final int jr_provider_list_title = 2131492961;
    public static final int jr_provider_list_empty = 2131492960;
    public static final int jr_provider_spinner_prompt = 2131492963;

    public static final int jr_powered_by = 2131492955;

    public static final int jr_dialog_dismiss = 2131492933;

    public static final int jr_traditional_account_name = 2131492972;
    public static final int jr_capture_signin_view_button_title = 2131492922;
    public static final int jr_capture_signin_view_password_hint = 2131492923;
    public static final int jr_capture_signin_view_signing_in = 2131492924;
    public static final int jr_capture_signin_view_username_hint = 2131492925;
    public static final int jr_merge_flow_default_dialog_message = 2131492949;
    public static final int jr_merge_flow_default_dialog_title = 2131492950;
    public static final int jr_merge_flow_default_merge_button = 2131492951;

    public static final int jr_capture_trad_signin_unrecognized_error = 2131492928;
    public static final int jr_capture_trad_signin_bad_password = 2131492926;
    public static final int jr_capture_trad_signin_dialog_title = 2131492927;
    public static final int jr_user_profile_default_name;

    public static final int jr_sign_out_button = 2131492969;
    public static final int jr_sign_out_dialog;

    public static final int jr_webview_bad_user_input_message;
    public static final int jr_webview_bad_user_input_title;
    public static final int jr_webview_error_dialog_msg;
    public static final int jr_webview_error_dialog_title;
    public static final int jr_webview_generic_auth_error_message;
    public static final int jr_welcome_back_message;
    public static final int jr_no_social_providers;
    public static final int jr_no_configured_social_providers;

    public static final int jr_git_describe;
    public static final int jr_desktop_browser_ua = 2131492932;
    /**
     * Nothing in this class orders, ranges or compares the values; any int compiles. Two fields
     * with the same number would also compile, so a duplicate would only show up in whatever code
     * tells them apart.
     */
    public static final int abs__action_mode_done = 2131492867;
    public static final int abs__shareactionprovider_share_with = 2131492875;
    public static final int abs__shareactionprovider_share_with_application = 2131492876;
    public static final int abs__searchview_description_search = 2131492872;
    public static final int abs__searchview_description_query = 2131492871;
    public static final int abs__searchview_description_clear = 2131492870;
    public static final int abs__searchview_description_submit = 2131492873;
    public static final int abs__searchview_description_voice = 2131492874;
    public static final int abs__activitychooserview_choose_application = 2131492869;
    public static final int abs__activity_chooser_view_see_all = 2131492868;
    public static final int abs__action_bar_home_description = 2131492864;
    public static final int abs__action_bar_up_description = 2131492865;
    public static final int abs__action_menu_overflow_description = 2131492866;
    public static final int jr_preview = 2131492956;
    public static final int jr_provider_sign_in_with = 2131492962;
    public static final int jr_provider_unknown = 2131492964;
    public static final int jr_progress_loading = 2131492958;
    public static final int jr_publish_activity_title = 2131492965;

    static {
        // Runs once, when the class is first initialized. Every blank final above must be
        // definitely assigned exactly once here, or the class does not compile. For example, the
        // first read of jr_dialog_ok from another class triggers this block and then sees
        // 2131492935.
        jr_calculating_remaining_characters = 2131492921;
        jr_default_email_share_subject = 2131492931;
        jr_dialog_network_error = 2131492934;
        jr_dialog_ok = 2131492935;
        jr_error_generic_sharing = 2131492937;
        jr_error_linkedin_too_long = 2131492938;
        jr_error_twitter_no_duplicates_allowed = 2131492939;
        jr_getconfig_network_failure_message = 2131492940;
        jr_getconfig_parse_error_message = 2131492941;
        jr_git_describe = 2131492942;
        jr_landing_bad_input_long = 2131492943;
        jr_landing_bad_user_input = 2131492944;
        jr_landing_default_custom_title = 2131492945;
        jr_menu_item_refresh = 2131492948;
        jr_no_configured_social_providers = 2131492952;
        jr_no_social_providers = 2131492953;
        jr_problem_sharing = 2131492957;
        jr_progress_sharing = 2131492959;
        jr_shortening_url = 2131492968;
        jr_sign_out_dialog = 2131492970;
        jr_user_profile_default_name = 2131492973;
        jr_webview_bad_user_input_message = 2131492974;
        jr_webview_bad_user_input_title = 2131492975;
        jr_webview_error_dialog_msg = 2131492976;
        jr_webview_error_dialog_title = 2131492977;
        jr_webview_generic_auth_error_message = 2131492978;
        jr_welcome_back_message = 2131492979;
    }
}
