// Stand-in for the XML plist parser library (no registry serves it), under the names the callers use;
// parsing is handed on to dd-plist (com.googlecode.plist).
package com.longevitysoft.android.b.a.a;

/** A plist string. */
public class l extends i implements f {

	private String value;

	public l() {
		super(j.STRING);
	}

	public String a() {
		return value;
	}

	public void a(String value) {
		this.value = value;
	}

	public Object b() {
		return value;
	}
}
