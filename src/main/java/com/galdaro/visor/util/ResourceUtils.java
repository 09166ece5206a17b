/*
 * Looks up resource ids by name within the application's own package and checks file names for the
 * nine-patch suffix.
 */
package com.galdaro.visor.util;

import com.galdaro.visor.application.VisorApp;

public class ResourceUtils {

    /**
     * getIdentifier returns 0 when no resource of that name and type exists.
     */
    private static int getResourceId(
            String resourceName,
            String category) {
        return VisorApp.getInstance()
                       .getResources()
                       .getIdentifier(resourceName,
                               category,
                               VisorApp.getInstance()
                                       .getPackageName());
    }

    public static int getStringResourceId(String resourceName) {
        return getResourceId(resourceName,
                "string");
    }

    /**
     * The check is case-sensitive: "btn.9.png" matches, while "btn.9.PNG" and "btn.png" do not.
     */
    public static boolean isNinePatchName(String fileName) {
        return fileName.endsWith(".9.png");
    }

}
