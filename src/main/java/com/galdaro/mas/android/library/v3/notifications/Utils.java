/*
 * Static helpers for the notifications code: a network check, reading text from files and streams,
 * deleting a path through shell commands, parsing dates, looking up the package name and joining a
 * collection into a string.
 */
package com.galdaro.mas.android.library.v3.notifications;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.galdaro.mas.android.library.utils.IoUtils;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;

public final class Utils {

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		// With no active network the manager gives null, which counts as offline.
		return networkInfo != null && networkInfo.isConnected();
	}

	private static String readText(InputStream in) throws IOException {
		// Decodes with the platform default charset and adds a newline after every line, so input
		// "a\r\nb" becomes "a\nb\n".
		BufferedReader reader = new BufferedReader(new InputStreamReader(in));
		StringBuilder buffer = new StringBuilder();
		String line;
		while ((line = reader.readLine()) != null) {
			buffer.append(line).append('\n');
		}
		IoUtils.closeQuietly(reader);
		return buffer.toString();
	}

	public static String readFile(String path) throws IOException {
		File file = new File(path);
		FileInputStream stream = new FileInputStream(file);
		String content = readText(stream);
		IoUtils.closeQuietly((Closeable) stream);
		return content;
	}

	public static String readStream(InputStream stream) throws IOException {
		if (stream == null) {
			return "";
		}
		// Unlike readFile this decodes UTF-8 explicitly and copies 1024 chars at a time, keeping
		// the original line endings; a null stream gives an empty string, and both reader and
		// stream are closed even when reading fails.
		Reader reader = new InputStreamReader(stream, "UTF-8");
		final char[] buffer = new char[1024];
		final StringBuilder builder = new StringBuilder();
		int read;
		try {
			while ((read = reader.read(buffer)) != -1) {
				builder.append(buffer, 0, read);
			}

		} finally {
			reader.close();
			stream.close();
		}

		return builder.toString();
	}

	/**
	 * The file is renamed to a name with the current time appended, then removed recursively, so
	 * directories go too. The rename is awaited; the removal starts without waiting, so the file
	 * may still exist on return.
	 */
	public static void deleteFile(String path) {
		File file = new File(path);
		// A missing path does nothing; shell failures are only logged, and an interrupt restores
		// the thread's interrupted flag.
		if (file.exists()) {
			Runtime runtime = Runtime.getRuntime();

			try {
				String tmpname = path + System.currentTimeMillis();
				runtime.exec(new String[] {"mv", path, tmpname}).waitFor();
				runtime.exec(new String[] {"rm", "-r", tmpname});

			} catch (IOException e) {
				Log.w("Utils", e);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				Log.w("Utils", e);
			}

		}

	}

	public static Date parseDate(String dateString, String format) throws ParseException {
		// A new formatter per call, because SimpleDateFormat is not thread-safe; Locale.US keeps
		// month and day names parsing the same whatever the device locale.
		SimpleDateFormat df = new SimpleDateFormat(format, Locale.US);
		return df.parse(dateString);
	}

	/**
	 *
	 * @param c Application context
	 * @return package name
	 */
	public static String getPackageName(final Context c) {
		try {
			// Reads the package name back from the application info of the context's own package;
			// if the lookup fails it returns null.
			return c.getPackageManager().getApplicationInfo(
					c.getPackageName(), 0).packageName;
		} catch (final PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return null;
		}
	}

    public static String join(Collection c, String delim) {
        String result = "";
        // The delimiter goes only between elements: "a", "b", "c" with "," gives "a,b,c", and an
        // empty collection gives an empty string.
        for ( Iterator i = c.iterator(); i.hasNext(); ) {
            result += i.next().toString();
            if ( i.hasNext() ) {
                result += delim;
            }
        }

        return result;
    }
}
