/*
 * Loads the notification options for the push survey and keeps the user's choices. The constructor
 * derives the per-app server URL. loadNotifications prefers a fresh download when the survey is
 * newer than the stored date, falls back to the JSON cache, then reapplies saved choices. save
 * persists the selected and unselected sets and reports the selection as a tracking event, and
 * setPushEnabled checks the server for a push survey. State lives in the preferences file that
 * PreferenceHelper also uses.
 */
package com.galdaro.mas.android.library.v3.notifications;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.galdaro.mas.android.library.v3.EventManagerImpl;
import com.galdaro.mas.android.library.v3.c.b.OptionCatalog;
import com.galdaro.mas.android.library.v3.c.b.Survey;
import com.galdaro.mas.android.library.v3.c.b.SurveyList;
import com.galdaro.mas.android.library.v3.model.BaseTrackingRecord;
import com.galdaro.mas.android.library.v3.model.TrackingRecord;

import java.io.IOException;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONException;

public class PushPreferenceStore {

    private static final String TAG = PushPreferenceStore.class.getSimpleName();

    private final String filesPath;
    private Context context;
    private String serverUrl;
    private NotificationHttpClient client;
    private SharedPreferences preferences;

    PushPreferenceStore(final Context context) {
        // Uses the default preferences server and the app's package name.
        this(context, Constants.PREFERENCES_PATH, Utils.getPackageName(context));
    }

    PushPreferenceStore(final Context context, final String serverUrl, final String packageName) {
        this.context = context;
        this.client = new NotificationHttpClient();
        // Same file name as Constants.FILE_SETTINGS, so these keys sit beside the ones
        // PreferenceHelper writes.
        this.preferences = context.getSharedPreferences("galdaro", Context.MODE_PRIVATE);
        this.filesPath = context.getFilesDir().getAbsolutePath();
        String preferencesServerUrl;
        // Adds a missing trailing slash so buildUrl can append its path; "host/prefs" and
        // "host/prefs/" give the same result.
        if(serverUrl.endsWith("/")){
            preferencesServerUrl = serverUrl;
        } else {
            preferencesServerUrl = serverUrl + "/";
        }
        Log.i(TAG, preferencesServerUrl);
        this.serverUrl = buildUrl(preferencesServerUrl, packageName);
        Log.i(TAG, this.serverUrl);
    }

    public static PushPreferenceStore create(Context context) {
        return new PushPreferenceStore(context);
    }

    /**
     * Returns a new fragment with no arguments, so it uses the default preference group.
     */
    public NotificationFragment createFragment() {
        return new NotificationFragment();
    }

    private void savePushNotifications(Set<String> actives){
        this.saveSet(Constants.PUSH_NOTIFICATION, actives);
    }

    private void saveUnselected(Set<String> unselected){
        this.saveSet(Constants.UNSELECTED_PUSH_NOTIFICATIONS, unselected);
    }

    /**
     * Each value is followed by a slash, so {a, b} becomes "a/b/" in set iteration order; ids must
     * therefore not contain a slash.
     */
    private void saveSet(String key, Set<String> values){
        StringBuilder sb = new StringBuilder();
        for(String value : values){
            sb.append(value).append("/");
        }
        String actualValues = sb.toString();
        Set<String> savedValues = this.readSet(key);
        if(!actualValues.equals(savedValues)){
            SharedPreferences.Editor editor = this.preferences.edit();
            editor.putString(key, actualValues);
            editor.commit();
        }
    }

    public void save(Set<String> selected, Set<String> unselected) {
        this.savePushNotifications(selected);
        this.saveUnselected(unselected);
        // The record carries the stored survey id (0 if none) and the selected ids joined by
        // commas. It is handed to EventManagerImpl.updateEvent.
        TrackingRecord record = BaseTrackingRecord.create(21, true, new String[]{Constants.SURVEY_FIELD, Constants.SELECTED_OPTIONS_FIELD}).
                put(Constants.SURVEY_FIELD, String.valueOf(PreferenceHelper.getSurvey(context))).
                put(Constants.SELECTED_OPTIONS_FIELD, Utils.join(selected, Constants.SEPARATOR_SET_OF_STRING));
        EventManagerImpl.getInstance().updateEvent(record);
    }

    public OptionCatalog loadNotifications(){
        OptionCatalog result = null;
        // With no network, the cache is the only source.
        if(Utils.isNetworkAvailable(context)){
            SurveyList surveys = client.fetchSurveys(serverUrl);
            if(surveys != null && surveys.findPushSurvey() != null){
                Survey pushSurvey = surveys.findPushSurvey();
                // Downloads only when the survey's date is newer than the stored one. Otherwise
                // result stays null, and the cache below is used.
                if(isOutdated(pushSurvey.getLastModified())){
                    result = client.fetchNotifications(serverUrl, filesPath, pushSurvey);
                    // Survey id and date are stored only for a non-empty catalog, so an empty
                    // download is fetched again next time.
                    if(result != null && !result.getCategories().isEmpty()) {
                        PreferenceHelper.setSurvey(context, pushSurvey.getSurveyId());
                        PreferenceHelper.setLastModified(context, pushSurvey.getLastModified(), Constants.DATE_FORMAT);
                    }
                }
            }
            // The cache is read only when a push survey exists. If the survey list can't be
            // fetched or lacks a push survey, the method returns null even with a cached file.
            if(result == null && surveys != null && surveys.findPushSurvey() != null){
                result = loadCachedNotifications();
            }
        } else {
            result = loadCachedNotifications();
        }
        if(result != null) {
            // Example: options {1,2,3,4}, stored selected {1,9}, unselected {2}. First {1} is
            // applied, and 9 drops out as it is no longer in the catalog. Then chosen becomes
            // {1,2}, and {3,4} are applied too.
            Set<String> chosenOptions = getPushNotifications();
            Set<String> allOptions = result.getAllOptionIds();
            Set<String> intersection = this.intersect(chosenOptions, allOptions);
            result.applySelection(intersection);
            // options that are neither selected nor unselected yet are selected as well
            chosenOptions = this.intersect(merge(getPushNotifications(), getUnselected()), result.getAllOptionIds());
            Set<String> refill = this.difference(result.getAllOptionIds(), chosenOptions);
            result.applySelection(refill);
        }
        return result;
    }

    /**
     * The argument only chooses between asking the server and reading the stored flag. With true,
     * it blocks on a network request, stores whether a push survey exists and saves that survey's
     * id.
     */
    public boolean setPushEnabled(boolean active){
        boolean result;
        if(active){
            SurveyList surveys = client.fetchSurveys(serverUrl);
            result = (surveys != null && surveys.findPushSurvey() != null);
            // Storing false here also deletes the cached notifications and clears the saved date.
            PreferenceHelper.setHasPush(context, result);
            if(result){
                String survey = surveys.findPushSurvey().getSurveyId();
                PreferenceHelper.setSurvey(context, survey);
            }
        } else {
            result = PreferenceHelper.hasPush(context);
        }
        return result;
    }

    public String buildUrl(String pServer, String pPath){
        String result = pServer + "Android/";
        // Strips Test from the package name, cutting at its first occurrence; "com.acme.appTest"
        // gives the server URL plus "Android/com.acme.app/".
        if(pPath.endsWith("Test")) {
            int index = pPath.indexOf("Test");
            pPath = pPath.substring(0, index);
        }
        return result + pPath + "/";
    }

    private Set<String> getPushNotifications(){
        return this.readSet(Constants.PUSH_NOTIFICATION);
    }

    private Set<String> getUnselected(){
        return this.readSet(Constants.UNSELECTED_PUSH_NOTIFICATIONS);
    }

    private Set<String> readSet(final String key){
        String content = this.preferences.getString(key, null);
        Set<String> result = new HashSet<String>();
        if(!TextUtils.isEmpty(content)){
            // split drops trailing empty strings, so "a/b/" reads back as {a, b}. A missing or
            // empty value gives an empty set.
            String[] arr = content.split("/");
            for(int i = 0; i < arr.length; i++){
                result.add(arr[i]);
            }
        }
        return result;
    }

    private Set<String> intersect(Set<String> set1, Set<String> set2){
        Set<String> result = new HashSet<String>();
        for(String value : set1){
            if(set2.contains(value)){
                result.add(value);
            }
        }
        return result;
    }

    /**
     * Yields the union of both sets.
     */
    private Set<String> merge(Set<String> set1, Set<String> set2){
        Set<String> result = new HashSet<String>();
        for(String value : set1){
            if(!set2.contains(value)){
                result.add(value);
            }
        }
        for(String value : set2){
            result.add(value);
        }
        return result;
    }

    private Set<String> difference(Set<String> set1, Set<String> set2){
        Set<String> result = new HashSet<String>();
        for(String value : set1){
            if(!set2.contains(value)) {
                result.add(value);
            }
        }
        return result;
    }

    private boolean isOutdated(Date receivedDate){
        boolean result;
        Date savedDate = PreferenceHelper.getLastModified(context, Constants.DATE_FORMAT);
        // A date that is missing or can't be parsed counts as outdated; an equal date does not.
        if(savedDate == null){
            result = true;
        } else {
            result = receivedDate.compareTo(savedDate) > 0;
        }
        return result;
    }

    private OptionCatalog loadCachedNotifications(){
        OptionCatalog result = null;
        String path = filesPath + Constants.JSON_CACHE_FILE_NAME;
        try {
            // Any read or JSON failure is logged and gives null.
            String content = Utils.readFile(path);
            result = new OptionCatalog(content);
        } catch (IOException e) {
            Log.e(TAG, e.getMessage());
        } catch (JSONException e) {
            Log.e(TAG, e.getMessage());
        }
        return result;
    }

}
