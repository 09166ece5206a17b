/*
 * Decides whether activity transition animations should play by reading the system's window and
 * transition animation scales. It applies a transition only when both scales are on.
 */
package com.galdaro.visor.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.provider.Settings;
import android.text.TextUtils;

import com.galdaro.visor.application.VisorApp;

public class AnimationUtils2
{
    
    /**
     * The activity's default transition stays in place whenever animationsEnabled returns false.
     */
    public static void overrideTransition(Activity activity, int enterAnim, int exitAnim)
    {
        if (animationsEnabled())
        {
            activity.overridePendingTransition(enterAnim, exitAnim);
        }
    }

    @SuppressLint("NewApi")
    public static boolean animationsEnabled()
    {
        boolean enabled = true;
        ContentResolver resolver = VisorApp.getInstance().getContentResolver();
        boolean global = false;

        if (AndroidVersion.sdkAtLeast17())
        {
            String animationString = Settings.Global.getString(resolver, Settings.Global.WINDOW_ANIMATION_SCALE);
            boolean animation = !TextUtils.isEmpty(animationString) && Float.valueOf(animationString) != 0.0f;
            String transitionString = Settings.Global.getString(resolver, Settings.Global.TRANSITION_ANIMATION_SCALE);
            boolean transition = !TextUtils.isEmpty(transitionString) && Float.valueOf(transitionString) != 0.0f;
            enabled = animation && transition;
            global = transitionString != null;
        }

        // Fall back to the legacy system settings when the global ones are missing
        if (!global)
        {
            String animationString = Settings.System.getString(resolver, Settings.System.WINDOW_ANIMATION_SCALE);
            boolean animation = !TextUtils.isEmpty(animationString) && Float.valueOf(animationString) != 0.0f;
            String transitionString = Settings.System.getString(resolver, Settings.System.TRANSITION_ANIMATION_SCALE);
            boolean transition = !TextUtils.isEmpty(transitionString) && Float.valueOf(transitionString) != 0.0f;
            enabled = animation && transition;
        }

        return enabled;

    }
}
