/*
 * Checks the andrversion attribute on the root tpus element and aborts parsing with
 * XmlParseException when VersionComparer returns -1 or throws.
 */
package com.galdaro.visor.xml.tpus;

import android.sax.ElementListener;
import android.text.TextUtils;

import com.galdaro.visor.util.DeviceUtils;
import com.galdaro.visor.util.VersionComparer;
import com.galdaro.visor.xml.base.XmlParseException;

import org.xml.sax.Attributes;

class VersionCheckListener implements ElementListener {
	final TpuParser parser;

	VersionCheckListener(TpuParser parser) {
		this.parser = parser;
	}
	
	@Override
	public void start(Attributes attrs) {
		// Si la comparacion falla se cancela igualmente
		boolean cancel = true;
		String versionNumber = attrs.getValue("andrversion");
		// A missing or empty value, or exactly 0, skips the check, and parsing goes on.
		if (!TextUtils.isEmpty(versionNumber) && versionNumber.compareTo("0") != 0) {
			try {
				cancel = VersionComparer.compareVersion(versionNumber) == -1;
			} catch (Exception e) {
				// After the exception is reported, cancel is still true, so the throw below always
				// follows.
				DeviceUtils.reportException(e);
			}
			if (cancel) {
				throw new XmlParseException("la TPUS tiene una version mayor");
			}
		}
	}

	@Override
	public void end() {
	}

}
