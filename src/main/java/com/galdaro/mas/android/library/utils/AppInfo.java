package com.galdaro.mas.android.library.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.Arrays;

/**
 * Reads the app's name, version and declared permissions from its package.
 */
public class AppInfo {

    /**
     * True when the manifest asks for the permission.
     */
    public static boolean hasPermission(Context context, String permission) {
        String[] requested = getPackageInfo(context, PackageManager.GET_PERMISSIONS).requestedPermissions;
        return requested != null && Arrays.asList(requested).contains(permission);
    }

    public static String getAppVersion(Context context) {
        return getPackageInfo(context, 0).versionName;
    }

    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    private static PackageInfo getPackageInfo(Context context, int flags) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), flags);
        } catch (PackageManager.NameNotFoundException e) {
            throw new WrappedException(e);
        }
    }
}
