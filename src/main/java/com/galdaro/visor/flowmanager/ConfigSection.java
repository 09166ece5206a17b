/*
 * Names the sections of the configuration plist; AppConfig.sectionKey maps each to its key.
 */
package com.galdaro.visor.flowmanager;

public enum ConfigSection {
	OPTIONS,FONT,EVENTS,URL,BACKGROUNDS,CUSTOM_BUTTONS
}
