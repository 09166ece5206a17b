/*
 * Plain record of one pager page's object, position, scroll flag and layout fractions.
 */
package com.galdaro.visor.views.verticalviewpager;

class ItemInfo {
	Object	object;
	int		position;
	boolean	scrolling;
	float	offset;
	float	widthFactor;
	float	positionOffset;
}
