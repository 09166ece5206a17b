/*
 * Three choices: embedded only, fullscreen only, or both.
 */
package com.galdaro.visor.xml.objects;

public enum DisplayMode {
    ONLY_EMBEDDED, ONLY_FULLSCREEN, FULLSCREEN_AND_EMBEDDED
}
