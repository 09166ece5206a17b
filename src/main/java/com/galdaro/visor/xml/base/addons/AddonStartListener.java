/*
 * On each addons element, appends an Addons entry built from its attributes to the current
 * AddonInfo's list, which an enclosing addonlist element must already have created.
 */
package com.galdaro.visor.xml.base.addons;

import android.sax.ElementListener;

import com.galdaro.visor.xml.objects.AddonInfo;
import com.galdaro.visor.xml.objects.Addons;

import org.xml.sax.Attributes;

class AddonStartListener implements ElementListener {

	final AddonListReader	owner;

	AddonStartListener(AddonListReader owner) {
		this.owner = owner;
	}

	@Override
	public void end() {}

	@Override
	public void start(Attributes attributes) {
		Addons addon = owner.parseAddon(attributes);
		((AddonInfo) owner.result).getAddons().add(addon);
	}
}
