// Stand-in for the XML plist parser library (no registry serves it), under the names the callers use;
// parsing is handed on to dd-plist (com.googlecode.plist).
package com.longevitysoft.android.b.a.a;

/** A plist &lt;false/&gt;. */
public class e extends m {

	public e() {
		super(j.FALSE, false);
	}
}
