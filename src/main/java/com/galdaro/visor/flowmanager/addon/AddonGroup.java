/*
 * Holds a key and the AddonInfo items that AddonIndex builds from one list of entry indices;
 * getItems returns the stored raw list typed as AddonInfo.
 */
package com.galdaro.visor.flowmanager.addon;

import java.io.Serializable;
import java.util.List;

public class AddonGroup implements Serializable{
	
	String key;
	List items;
	
	public AddonGroup(String key, List items) {
		super();
		this.key = key;
		this.items = items;
	}
	
	public String getKey() {
		return key;
	}
	
	public List<com.galdaro.visor.xml.objects.AddonInfo> getItems() {
		return items;
	}
	
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Mixes key, then items, with the 31 multiplier, counting a null as 0.
		result = prime * result + ((key == null) ? 0 : key.hashCode());
		result = prime * result + ((items == null) ? 0 : items.hashCode());
		return result;
	}
}
