/*
 * Pairs a key string with an AddonInfo and compares pairs by value, so AddonIndex can find an
 * existing entry by equals and reuse its slot instead of storing a duplicate.
 */
package com.galdaro.visor.flowmanager.addon;

import com.galdaro.visor.xml.objects.AddonInfo;

public class AddonEntry {
	
	String key;
	AddonInfo addon;
	
	public AddonEntry(String key, AddonInfo addon) {
		super();
		this.key = key;
		this.addon = addon;
	}
	
	public String getKey() {
		return key;
	}
	
	public AddonInfo getAddon() {
		return addon;
	}
	
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((addon == null) ? 0 : addon.hashCode());
		result = prime * result + ((key == null) ? 0 : key.hashCode());
		return result;
	}
	
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		AddonEntry other = (AddonEntry) obj;
		// Each field is compared null-safely: two null addons or two null keys count as equal, but
		// null against non-null does not.
		if (addon == null) {
			if (other.addon != null)
				return false;
		} else if (!addon.equals(other.addon))
			return false;
		if (key == null) {
			if (other.key != null)
				return false;
		} else if (!key.equals(other.key))
			return false;
		return true;
	}
}
