/*
 * Brackets each dummy element: start builds a new AddonInfo into the reader's result field, and
 * end appends that same object to the reader's items list.
 */
package com.galdaro.visor.xml.base.addons;

import android.sax.ElementListener;

import com.galdaro.visor.xml.objects.AddonInfo;

import org.xml.sax.Attributes;

class DummyStartListener implements ElementListener {

	final AddonListReader owner;

	DummyStartListener(AddonListReader owner) {
		this.owner = owner;
	}

	@Override
	public void end() {
		owner.items.add((AddonInfo) owner.result);
	}

	@Override
	public void start(Attributes attributes) {
		owner.result = owner.parseDummy(attributes);
	}
}
