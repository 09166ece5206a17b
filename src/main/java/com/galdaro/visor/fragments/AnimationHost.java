/*
 * Holds the callbacks that the adapter's removal animation needs from its host: a row view looked
 * up by position, and notice that removal has finished.
 */
package com.galdaro.visor.fragments;

import android.view.View;

public interface AnimationHost {

    void onRemovalDone();


    View getViewAt(int index);
}
