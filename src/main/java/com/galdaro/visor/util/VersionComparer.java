/*
 * Compares a dotted version string with the installed app's version.
 */
package com.galdaro.visor.util;

import android.text.TextUtils;

import com.galdaro.mas.android.library.utils.AppInfo;
import com.galdaro.visor.application.VisorApp;

public class VersionComparer
{
    
    public static final String tag = VersionComparer.class.getSimpleName();

    /**
     * Returns -1 when version is newer than the app, 1 when it is older, and 0 when they are equal
     * or the app version is empty. Non-numeric parts throw NumberFormatException.
     */
    public static int compareVersion(String version)
    {
        int comp = 0;

        String[] vals1 = version.split("\\.");
        String appVersion = AppInfo.getAppVersion(VisorApp.getInstance());

        if (TextUtils.isEmpty(appVersion))
        {
            Logger.reportWtf(tag, "No se encontro el appversion");
        }
        else
        {
            String[] vals2 = appVersion.split("\\.");

            int items = Math.max(1, Math.min(vals2.length, vals1.length));
            // Compares the shared leading parts numerically and stops at the first difference.
            // E.g. "2.0" against app "1.9.5": 2 > 1 gives -1.
            for (int i = 0; i < items && comp == 0; i++)
            {
                int val2 = Integer.parseInt(vals2[i]);
                int val1 = Integer.parseInt(vals1[i]);

                if (val1 > val2)
                {
                    i = items - 1;
                    comp = -1;
                }
                else if (val1 < val2)
                {
                    i = items - 1;
                    comp = 1;
                }
            }

            // When all shared parts match, the version with more parts counts as newer. E.g.
            // "1.2.1" against app "1.2" gives -1.
            if (comp == 0)
            {
                if (vals1.length > vals2.length)
                    comp = -1;
                else if (vals1.length < vals2.length)
                    comp = 1;
                else if (vals1.length == vals2.length)
                {
                    int val2 = Integer.parseInt(vals2[vals1.length - 1]);
                    int val1 = Integer.parseInt(vals1[vals1.length - 1]);
                    if (val1 > val2)
                        comp = -1;
                    else if (val1 < val2)
                        comp = 1;
                }
            }

        }

        return comp;
    }

}
