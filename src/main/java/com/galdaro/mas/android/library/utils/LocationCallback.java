/*
 * Receives locations that LocationTracker gets on connect and on update.
 */
package com.galdaro.mas.android.library.utils;

import android.location.Location;

public interface LocationCallback {
    public void onLocationAvailable(Location location);
}
