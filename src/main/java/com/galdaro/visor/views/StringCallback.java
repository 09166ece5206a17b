package com.galdaro.visor.views;

/**
 * Interface for callback events that deliver a String
 */
public interface StringCallback {

    /**
     * Called when the event occurs and gives back its String
     */
    void onSelected(String text);
}
