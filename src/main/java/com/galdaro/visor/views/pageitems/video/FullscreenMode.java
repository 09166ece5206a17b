/*
 * Chooses which icon the controller's fullscreen button shows, enter or exit.
 */
package com.galdaro.visor.views.pageitems.video;

public enum FullscreenMode {
    EXIT_FULLSCREEN, START_FULLSCREEN
}
