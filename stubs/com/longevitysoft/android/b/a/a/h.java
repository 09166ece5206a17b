// Stand-in for the XML plist parser library (no registry serves it), under the names the callers use;
// parsing is handed on to dd-plist (com.googlecode.plist).
package com.longevitysoft.android.b.a.a;

import java.io.Serializable;

/** A parsed plist document. */
public class h implements Serializable {

	private final i root;

	public h(i root) {
		this.root = root;
	}

	public i a() {
		return root;
	}
}
