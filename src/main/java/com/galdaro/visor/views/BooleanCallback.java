package com.galdaro.visor.views;

/**
 * Interface for callback events that have a boolean value
 */
public interface BooleanCallback {
    
    /**
     * Called with the boolean value of the event
     */
    void onChanged(boolean value);
}
