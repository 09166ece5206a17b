// Stand-in for the XML plist parser library (no registry serves it), under the names the callers use;
// parsing is handed on to dd-plist (com.googlecode.plist).
package com.longevitysoft.android.b.a.a;

/** A plist integer. */
public class g extends i implements f {

	private final int value;

	public g(int value) {
		super(j.INTEGER);
		this.value = value;
	}

	public int a() {
		return value;
	}

	public Object b() {
		return Integer.valueOf(value);
	}
}
