/*
 * Static accessors over the private preferences file for the notification feature. They cover the
 * push survey's last-modified date as a formatted string, a has-push flag and the numeric survey
 * id. Turning the flag off also deletes the cached notification file and clears the saved date, so
 * the next load fetches again.
 */
package com.galdaro.mas.android.library.v3.notifications;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

 class PreferenceHelper {

	private static final String TAG = PreferenceHelper.class.getSimpleName();

	static Date getLastModified(Context context, String format) {

		Date date = null;
		//abrimos un archivo privado
		SharedPreferences sp = context.getSharedPreferences(Constants.FILE_SETTINGS, Context.MODE_PRIVATE);
		// Locale.US keeps the date text the same whatever the device locale is.
		SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.US);
		try {
			// A missing key yields an empty string, which fails to parse. So a never-saved or
			// cleared date returns null, and the caller treats the data as outdated.
			date = sdf.parse(sp.getString(Constants.SP_LAST_MODIFIED, ""));
		} catch (ParseException e) {
			Log.w(TAG, "Error al parsear la fecha lastmodified desde SharedPreference");
		}
		return date;
	}

	static void setLastModified(Context context, Date date, String format) {
		//abrimos un archivo privado en modo escritura
		SharedPreferences.Editor editor = context.getSharedPreferences(Constants.FILE_SETTINGS, Context.MODE_PRIVATE).edit();
		SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.US);
		//salvar fecha en shared preferences
		editor.putString(Constants.SP_LAST_MODIFIED, sdf.format(date));
		// commit writes synchronously and returns only after the value is stored.
		editor.commit();
	}

	static void clearLastModified(final Context context) {
		SharedPreferences.Editor editor = context.getSharedPreferences(Constants.FILE_SETTINGS, Context.MODE_PRIVATE).edit();
		editor.remove(Constants.SP_LAST_MODIFIED);
		editor.commit();
	}

	static void setHasPush(final Context context, boolean value){
        SharedPreferences.Editor editor = context.getSharedPreferences(Constants.FILE_SETTINGS, Context.MODE_PRIVATE).edit();
        editor.putBoolean(Constants.SP_HAS_NOTIFICATION_PUSH, value);
        editor.commit();
        if(!value) {
			Utils.deleteFile(context.getFilesDir().getAbsoluteFile() + Constants.JSON_CACHE_FILE_NAME);
			PreferenceHelper.clearLastModified(context);
        }
	}

	static boolean hasPush(final Context context){
		SharedPreferences sp = context.getSharedPreferences(Constants.FILE_SETTINGS, Context.MODE_PRIVATE);
		return sp.getBoolean(Constants.SP_HAS_NOTIFICATION_PUSH, false);
	}

    static void setSurvey(final Context context, String value){
        SharedPreferences.Editor editor = context.getSharedPreferences(Constants.FILE_SETTINGS, Context.MODE_PRIVATE).edit();
        // The id is stored as an int, so a non-numeric value throws NumberFormatException.
        editor.putInt(Constants.SP_SURVEY, Integer.parseInt(value));
        editor.commit();
    }

    static int getSurvey(final Context context) {
        // Returns 0 when no survey id was ever stored.
        return context.getSharedPreferences(Constants.FILE_SETTINGS, Context.MODE_PRIVATE).getInt(Constants.SP_SURVEY, 0);
    }
}
