/*
 * Shared keys, file names, log prefixes and limits for the notification preference screen, its
 * HTTP client and the preference file.
 */
package com.galdaro.mas.android.library.v3.notifications;

public final class Constants {

	/**
	 * These keys live in the preferences file named by FILE_SETTINGS, which PushPreferenceStore
	 * also opens by the same literal name.
	 */
	public static final String SP_LAST_MODIFIED = "sp_last_modified";
	public static final String SP_HAS_NOTIFICATION_PUSH = "sp_has_notification_push";
    public static final String SP_SURVEY = "sp_survey";

    public static final String FILE_SETTINGS = "galdaro";
    public static final String PREFERENCES_PATH = "http://prefs.example/APPPREFS";
    public static final String SERVER_PATH = "https://push.example/preproduction/rest/device/device_id/";
    public static final String PUSH_NOTIFICATION = "pushNotification";
    public static final String UNSELECTED_PUSH_NOTIFICATIONS = "unsetlectedPushNotifications";
    public static final String SURVEY_FIELD = "survey";
    public static final String SELECTED_OPTIONS_FIELD = "oia";
    /**
     * Joins selected ids for the tracking record only; the stored id sets use a slash instead.
     */
    public static final String SEPARATOR_SET_OF_STRING = ",";
    public static final String DATE_FORMAT = "dd-MM-yyyy HH:mm:ss Z";
    /**
     * Starts with a slash because it is appended directly to the app files directory path.
     */
    public static final String JSON_CACHE_FILE_NAME = "/notifications.json";
    public static final String SURVEYS_CATALOG_FILENAME = "surveys.json";
    public static final String SURVEY_FILE_MESSAGE = "Survey request Http code response: ";
    public static final String NOTIFICATION_FILE_MESSAGE = "Notification request Http code response: ";
    public static final String PREFERENCE_GROUP_ARG_KEY = "preference_group_arg";
    /**
     * Milliseconds, used as both the connect timeout and the socket timeout.
     */
    public static final int TIMEOUT = 5000;

}
