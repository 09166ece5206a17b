package com.galdaro.mas.android.library.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Counter persisted in a named SharedPreferences file under a key, loaded at construction and
 * saved after each increment.
 */
public class RotatingCounter {

    private int count;

    public int getCount() {
        return count;
    }

    private Context context;

    private int limit;

    private String prefsName;

    private String key;


    public RotatingCounter(Context context, String prefsName, String key, int limit) {
        this.context = context;
        this.limit = limit;
        this.prefsName = prefsName;
        this.key = key;
        loadCount();
    }

    private SharedPreferences getPrefs() {
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    private void loadCount() {
        SharedPreferences prefs = getPrefs();
        count = prefs.getInt(key, 0);

    }

    /**
     * Wraps to 0 on reaching limit, so limit 3 gives 0,1,2,0; a stored value at or above limit, or
     * a limit of 0 or less, never equals limit and keeps growing.
     */
    public void increment() {
        count++;
        if (count == limit){
            count = 0;
        }
        // commit writes synchronously, blocking the calling thread.
        getPrefs().edit().putInt(key, count).commit();

    }
}
