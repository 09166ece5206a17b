// Stand-in for the XML plist parser library (no registry serves it), under the names the callers use;
// parsing is handed on to dd-plist (com.googlecode.plist).
package com.longevitysoft.android.b.a.a;

/** A plist node that holds one value. */
public interface f {

	Object b();
}
