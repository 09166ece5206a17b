// Stand-in for the XML plist parser library (no registry serves it), under the names the callers use;
// parsing is handed on to dd-plist (com.googlecode.plist).
package com.longevitysoft.android.b.a.a;

import java.io.Serializable;

/** A node of a parsed plist. */
public abstract class i implements Serializable {

	private final j type;

	protected i(j type) {
		this.type = type;
	}

	public j c() {
		return type;
	}
}
