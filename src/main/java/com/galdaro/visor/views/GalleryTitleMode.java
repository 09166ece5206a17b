/*
 * Three constants naming how a gallery slide's title is arranged.
 */
package com.galdaro.visor.views;

public enum GalleryTitleMode {
	IMAGE_TOP_TITLE, IMAGE_BOTTOM_TITLE, IMAGE_TOP_TITLE_BOTTONS
}
