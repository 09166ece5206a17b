/*
 * Thin wrappers over SharedPreferences. A per-book preferences file holds a reading position, and
 * the default preferences hold boolean flags and string settings. Every write uses commit, so it
 * is written synchronously before the method returns.
 */
package com.galdaro.visor.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.galdaro.visor.application.VisorApp;
import com.galdaro.visor.database.VersionRange;

public class PreferencesHelper
{
    
    private static final String tag = PreferencesHelper.class.getSimpleName();

    /**
     * Each book gets its own preferences file named nameBook. The page is stored under item_id and
     * the position under vertical_page.
     */
    public static void savePosition(String nameBook, int page, int position)
    {
        Context context = VisorApp.getInstance();
        SharedPreferences.Editor editor = context.getSharedPreferences(nameBook, Context.MODE_PRIVATE).edit();
        editor.putInt("item_id", page);
        editor.putInt("vertical_page", position);
        editor.commit();
    }

    /**
     * Returns null unless both keys were saved. Otherwise VersionRange is used as a pair, with
     * minVersion holding the page and maxVersion the position. E.g. savePosition("b", 4, 120)
     * followed by loadPosition("b") gives minVersion 4 and maxVersion 120.
     */
    public static VersionRange loadPosition(String nameBook)
    {
        SharedPreferences preferences = VisorApp.getInstance().getSharedPreferences(nameBook, Context.MODE_PRIVATE);
        VersionRange version = null;

        if (preferences.contains("vertical_page") && preferences.contains("item_id"))
        {
            version = new VersionRange();
            version.minVersion = preferences.getInt("item_id", 1);
            version.maxVersion = preferences.getInt("vertical_page", 0);
        }
        return version;
    }

    /**
     * Removes every key in the named file, which includes a saved position when prefsKey is a book
     * name.
     */
    public static void clearPreferences(String prefsKey)
    {
        Context context = VisorApp.getInstance();
        context.getSharedPreferences(prefsKey, Context.MODE_PRIVATE).edit().clear().commit();
    }

    /**
     * Flags can only be set to true here; getFlag reports false for any flag that was never set.
     */
    public static void setFlag(String flag)
    {
        Context context = VisorApp.getInstance();
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putBoolean(flag, true);
        editor.commit();
    }

    public static boolean getFlag(String flag)
    {
        return PreferenceManager.getDefaultSharedPreferences(VisorApp.getInstance()).getBoolean(flag, false);
    }

    /**
     * Returns null when the key is absent.
     */
    public static String getPreference(String key)
    {
        return PreferenceManager.getDefaultSharedPreferences(VisorApp.getInstance()).getString(key, null);
    }

    public static void setPreference(String key, String value)
    {
        SharedPreferences defaultPrefs = PreferenceManager.getDefaultSharedPreferences(VisorApp.getInstance());
        SharedPreferences.Editor editor = defaultPrefs.edit();
        editor.putString(key, value);
        editor.commit();
    }
}
