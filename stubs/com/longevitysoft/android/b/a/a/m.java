// Stand-in for the XML plist parser library (no registry serves it), under the names the callers use;
// parsing is handed on to dd-plist (com.googlecode.plist).
package com.longevitysoft.android.b.a.a;

/** A plist boolean: &lt;true/&gt; here, &lt;false/&gt; in its subclass e. */
public class m extends i implements f {

	private final boolean value;

	public m() {
		this(j.TRUE, true);
	}

	protected m(j type, boolean value) {
		super(type);
		this.value = value;
	}

	public Boolean a() {
		return Boolean.valueOf(value);
	}

	public Object b() {
		return a();
	}
}
