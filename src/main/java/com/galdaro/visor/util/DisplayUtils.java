/*
 * Reads screen metrics for layout decisions from the application singleton's resources and window
 * manager. Real width and height come from Display.getRealSize on API 17 and later. Below that
 * they come from the Display raw-size methods found by reflection, falling back to the
 * DisplayMetrics size if reflection fails. The diagonal in inches is derived from those real sizes
 * and the per-axis dpi. It feeds the two device-class checks together with the configuration's
 * screen-size bucket. Orientation, dp conversion, density and a minimum touch size are read
 * straight from the current resources.
 */
package com.galdaro.visor.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.WindowManager;

import com.galdaro.visor.R;
import com.galdaro.visor.application.VisorApp;

public class DisplayUtils {

    /**
     * Height in pixels as reported by DisplayMetrics, which can be smaller than the real panel
     * height that getRealHeight reads.
     */
    public static int getDisplayHeight() {
        return VisorApp.getInstance()
                       .getApplicationContext()
                       .getResources()
                       .getDisplayMetrics()
                       .heightPixels;
    }

    @SuppressLint("NewApi")
    public static int getRealWidth() {
        int realWidth;

        if (AndroidVersion.sdkAtLeast17()) {
            /* For 4.2+ this is much simpler */
            Point realSize = new Point();
            ((WindowManager) VisorApp.getInstance()
                                     .getSystemService(
                                             Context.WINDOW_SERVICE))
                    .getDefaultDisplay()
                    .getRealSize(realSize);
            realWidth = realSize.x;
        } else {
            /* Below Android 4.2 we need to use a hack to get the real pixel count */
            try {
                // getRawWidth is looked up by name at run time, so the broad catch below handles
                // any failure to find or call it, and also a null result on unboxing.
                realWidth = (Integer) Display.class.getMethod(
                        "getRawWidth")
                                                   .invoke(
                                                           ((WindowManager) VisorApp.getInstance()
                                                                                    .getSystemService(
                                                                                            Context.WINDOW_SERVICE))
                                                                   .getDefaultDisplay());
            } catch (Exception ex) {
                // The DisplayMetrics width is the fallback, so callers always receive a number.
                realWidth = getDisplayWidth();
            }
        }

        return realWidth;
    }

    /**
     * Returns the theme's action bar height in pixels, or 0 when the attribute does not resolve.
     * API 11 and later read the framework attribute; older versions read the app's own
     * actionBarSize attribute from R.
     */
    public static int getActionBarHeight() {
        int actionBarHeight = 0;
        TypedValue tv = new TypedValue();
        Context context = VisorApp.getInstance()
                                  .getApplicationContext();

        if (AndroidVersion.sdkAtLeast11()) {
            if (context.getTheme()
                       .resolveAttribute(
                               android.R.attr.actionBarSize,
                               tv,
                               true)) {
                // Converts the packed dimension to pixels for the current density; for example,
                // 56dp at density 3.0 becomes 168 pixels.
                actionBarHeight = TypedValue.complexToDimensionPixelSize(
                        tv.data,
                        context.getResources()
                               .getDisplayMetrics());
            }
        } else {
            if (context.getTheme()
                       .resolveAttribute(
                               R.attr.actionBarSize,
                               tv,
                               true)) {
                actionBarHeight = TypedValue.complexToDimensionPixelSize(
                        tv.data,
                        context.getResources()
                               .getDisplayMetrics());
            }
        }

        return actionBarHeight;
    }

    @SuppressLint("NewApi")
    public static int getRealHeight() {
        int realHeight;

        if (AndroidVersion.sdkAtLeast17()) {
            /* For 4.2+ this is much simpler */
            Point realSize = new Point();
            ((WindowManager) VisorApp.getInstance()
                                     .getSystemService(
                                             Context.WINDOW_SERVICE))
                    .getDefaultDisplay()
                    .getRealSize(realSize);
            realHeight = realSize.y;
        } else {
            /* Below Android 4.2 we need to use a hack to get the real pixel count */
            try {
                realHeight = (Integer) Display.class.getMethod(
                        "getRawHeight")
                                                    .invoke(
                                                            ((WindowManager) VisorApp.getInstance()
                                                                                     .getSystemService(
                                                                                             Context.WINDOW_SERVICE))
                                                                    .getDefaultDisplay());
            } catch (Exception ex) {
                // As in getRealWidth, the fallback is the DisplayMetrics value, here the height.
                realHeight = getDisplayHeight();
            }
        }

        return realHeight;
    }

    /**
     * The mask keeps only the size bits of screenLayout. Because the bucket constants rise with
     * size, the >= comparison counts both the large and xlarge buckets.
     */
    public static boolean isLargeScreen() {
        int screenSize = VisorApp.getInstance()
                                 .getResources()
                                 .getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK;
        return screenSize >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * A large-bucket screen whose diagonal is 7 inches or less; a result of exactly 7.0 still
     * counts because of the <=.
     */
    public static boolean isSmallTablet() {
        return isLargeScreen() && getScreenDiagonalInches() <= 7.0d;
    }

    /**
     * Needs only one of the two conditions, unlike isSmallTablet. With ||, the diagonal is
     * computed only when the bucket check fails.
     */
    public static boolean isLargeDevice() {
        return isLargeScreen() || getScreenDiagonalInches() > 7.0d;
    }

    public static double getScreenDiagonalInches() {
        DisplayMetrics dm = VisorApp.getInstance()
                                    .getResources()
                                    .getDisplayMetrics();

        // Each axis is converted to inches separately because xdpi and ydpi may differ. Example:
        // 1080 x 1920 px at 440 dpi on both axes gives about 2.45 and 4.36 inches, and a diagonal
        // of about 5.0.
        float x = ((float) getRealWidth()) / dm.xdpi;
        float y = ((float) getRealHeight()) / dm.ydpi;

        return Math.sqrt(y * y + x * x);
    }

    public static int getDisplayWidth() {
        return VisorApp.getInstance()
                       .getApplicationContext()
                       .getResources()
                       .getDisplayMetrics()
                       .widthPixels;
    }

    /**
     * Returns null for any configuration value other than landscape or portrait, such as
     * undefined.
     */
    public static Orientation getOrientation() {
        Orientation orientation = null;
        switch (VisorApp.getInstance()
                        .getApplicationContext()
                        .getResources()
                        .getConfiguration().orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                orientation = Orientation.LANDSCAPE;
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                orientation = Orientation.PORTRAIT;
                break;
        }
        return orientation;
    }

    public static String getOrientationName() {
        // A null orientation also maps to "PORT".
        return getOrientation() == Orientation.LANDSCAPE ? "LAND" : "PORT";
    }

    /**
     * Multiplies dp by the display density and returns the result unrounded; for example, 16 dp at
     * density 2.0 gives 32.0.
     */
    public static float dpToPx(int dp) {
        return TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                dp,
                VisorApp.getInstance()
                        .getResources()
                        .getDisplayMetrics());
    }

    public static int getDensityDpi() {
        return VisorApp.getInstance()
                       .getResources()
                       .getDisplayMetrics().densityDpi;
    }

    /**
     * Example: at density 1.5, 25 * 1.5 = 37.5, which the ceiling turns into 38 pixels.
     */
    public static int getMinTouchSizePixels() {
        // 25dp converted to pixels, rounded up
        return (int) Math.ceil(25.0F * VisorApp.getInstance()
                                               .getApplicationContext()
                                               .getResources()
                                               .getDisplayMetrics().density);
    }


}
