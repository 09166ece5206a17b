/*
 * Receives foreground and background transitions and activity starts from ForegroundDetector.
 */
package com.galdaro.mas.android.library.utils;

import android.app.Activity;

public interface ForegroundListener {
    public void onBecameForeground(Activity activity);
    public void onBecameBackground();
    public void onActivityStarted(Activity activity);
}
