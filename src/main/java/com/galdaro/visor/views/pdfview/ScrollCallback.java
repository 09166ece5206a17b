/*
 * Lets an owner decide, from the old and new scroll positions, whether IPVScrollView.scrollTo
 * redraws its child.
 */
package com.galdaro.visor.views.pdfview;

public interface ScrollCallback {

	public boolean shouldInvalidate(float oldX, float oldY, float newX, float newY);

}
