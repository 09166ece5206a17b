/*
 * Sets view backgrounds through the API that matches the running platform level, and detaches
 * drawables from views.
 */
package com.galdaro.visor.util;

import android.annotation.SuppressLint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

public class ViewBackgrounds
{
    
    /**
     * Below API 16 the older setBackgroundDrawable is used, because setBackground is missing
     * there. A null view is ignored.
     */
    @SuppressLint("NewApi")
    public static void setBackground(View view, Drawable background)
    {
        if (view != null)
        {
            if (AndroidVersion.sdkBelow16())
            {
                view.setBackgroundDrawable(background);
            }
            else
            {
                view.setBackground(background);
            }
        }
    }

    /**
     * Chosen at compile time when the argument's static type is BitmapDrawable; it behaves the
     * same as the Drawable overload.
     */
    @SuppressLint("NewApi")
    public static void setBackground(View view, BitmapDrawable background)
    {
        if (view != null)
        {
            if (AndroidVersion.sdkBelow16())
            {
                view.setBackgroundDrawable(background);
            }
            else
            {
                view.setBackground(background);
            }
        }
    }

    /**
     * Clearing the callback stops the drawable from invalidating or scheduling on the view it was
     * attached to.
     */
    public static void releaseCallback(Drawable drawable)
    {
        if (drawable != null)
            drawable.setCallback(null);
    }
}
