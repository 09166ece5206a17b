// Stand-in for the XML plist parser library (no registry serves it), under the names the callers use;
// parsing is handed on to dd-plist (com.googlecode.plist).
package com.longevitysoft.android.b.a.a;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** A plist array. */
public class a_2 extends i {

	private final List<i> items = new ArrayList<i>();

	public a_2() {
		super(j.ARRAY);
	}

	public void add(i item) {
		items.add(item);
	}

	public int size() {
		return items.size();
	}

	public i b(int index) {
		return items.get(index);
	}

	public Object[] toArray() {
		return items.toArray();
	}

	public Iterator<i> iterator() {
		return items.iterator();
	}
}
