// Stand-in for the XML plist parser library (no registry serves it), under the names the callers use;
// parsing is handed on to dd-plist (com.googlecode.plist).
package com.longevitysoft.android.b.a.a;

/** A plist real. */
public class k extends i implements f {

	private final float value;

	public k(float value) {
		super(j.REAL);
		this.value = value;
	}

	public float a() {
		return value;
	}

	public Object b() {
		return Float.valueOf(value);
	}
}
