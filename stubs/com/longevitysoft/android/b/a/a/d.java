// Stand-in for the XML plist parser library (no registry serves it), under the names the callers use;
// parsing is handed on to dd-plist (com.googlecode.plist).
package com.longevitysoft.android.b.a.a;

import java.util.LinkedHashMap;
import java.util.Map;

/** A plist dictionary. A key that is absent, or that holds another kind of node, gives null or a ClassCastException. */
public class d extends i {

	private final Map<String, i> map = new LinkedHashMap<String, i>();

	public d() {
		super(j.DICT);
	}

	public Map<String, i> a() {
		return map;
	}

	public i a(String key) {
		return map.get(key);
	}

	public void a(String key, i value) {
		map.put(key, value);
	}

	public l b(String key) {
		return (l) map.get(key);
	}

	public g c(String key) {
		return (g) map.get(key);
	}

	public a_2 d(String key) {
		return (a_2) map.get(key);
	}
}
