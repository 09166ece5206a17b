/*
 * Each initialize call replaces the single static instance with one wrapping the private
 * preferences file stdPrefFile; this file shows no reader of it.
 */
package com.galdaro.mas.android.library.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferencesHolder {

    private SharedPreferences preferences;
    private static PreferencesHolder instance;

    private PreferencesHolder(Context context){
        preferences = context.getSharedPreferences("stdPrefFile", Context.MODE_PRIVATE);
    }

    public static void initialize(Context context) {
        instance = new PreferencesHolder(context);
    }

}
