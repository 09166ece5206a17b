/*
 * Caches the views of one two-item kiosk row; the date views stay null unless dated mosaics are
 * enabled.
 */
package com.galdaro.visor.views.adapters;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.galdaro.visor.views.ImageSashView;

class KioskRowHolder {
    public TextView firstDate;
    public LinearLayout secondContainer;
    public ImageSashView firstSash;
    public TextView firstName;
    public ImageSashView secondSash;
    public TextView secondName;
    public TextView secondDate;
}
