/*
 * On each addonlist element, gives the current AddonInfo a new empty add-on list, so a second
 * addonlist within the same dummy replaces the earlier list.
 */
package com.galdaro.visor.xml.base.addons;

import android.sax.ElementListener;

import com.galdaro.visor.xml.objects.AddonInfo;

import java.util.ArrayList;

import org.xml.sax.Attributes;

class AddonsStartListener implements ElementListener {

	final AddonListReader	owner;

	AddonsStartListener(AddonListReader owner) {
		this.owner = owner;
	}

	@Override
	public void end() {}

	@Override
	public void start(Attributes attributes) {
		((AddonInfo) owner.result).setAddons(new ArrayList());
	}
}
