// Stand-in for the XML plist parser library (no registry serves it), under the names the callers use;
// parsing is handed on to dd-plist (com.googlecode.plist).
package com.longevitysoft.android.b.a;

import com.longevitysoft.android.b.a.a.h;

/** Receives the document the parser e builds. */
public class b_2 {

	private h plist;

	public void set(h plist) {
		this.plist = plist;
	}

	public h a() {
		return plist;
	}
}
