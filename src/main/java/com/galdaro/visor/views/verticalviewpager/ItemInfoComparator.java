/*
 * Orders ItemInfo records by ascending position, through an untyped Comparator that casts both
 * arguments to ItemInfo.
 */
package com.galdaro.visor.views.verticalviewpager;

import java.util.Comparator;

final class ItemInfoComparator implements Comparator {
	@Override
	public int compare(Object a, Object b) {
		return compareByPosition((ItemInfo) a, (ItemInfo) b);
	}

	public int compareByPosition(ItemInfo a, ItemInfo b) {
		return a.position - b.position;
	}
}
