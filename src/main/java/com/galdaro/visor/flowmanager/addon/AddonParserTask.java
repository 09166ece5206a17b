/*
 * Downloads and parses one addon list file, then reports the result to a listener. run opens
 * basePath joined with the addon's dummies path through ResourcesManager and reads it with
 * AddonListReader. It hands the parsed list to onAddonLoaded, or passes an IOException or
 * SAXException to onAddonError. The stream is closed whether the task succeeds or fails.
 */
package com.galdaro.visor.flowmanager.addon;

import com.galdaro.visor.download.ResourcesManager;
import com.galdaro.visor.navigation.PositionedTask;
import com.galdaro.visor.util.FileUtils;
import com.galdaro.visor.util.Logger;
import com.galdaro.visor.xml.base.addons.AddonListReader;
import com.galdaro.visor.xml.objects.Addons;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.xml.sax.SAXException;

public class AddonParserTask extends PositionedTask {

	private String tpuId;
	private String pubId;
	private String label;
	private AddonLevel level;
	private String basePath;
	private Addons addon;
	protected AddonListener listener;

	public AddonParserTask(String tpuId, String pubId, String label, int pos, AddonLevel level, String basePath, Addons addon, AddonListener listener) {
		// The position is stored by PositionedTask and read back through getPosition for logging
		// and for the listener's per-position counters.
		super(pos);
		this.tpuId = tpuId;
		this.pubId = pubId;
		this.label = label;
		this.level = level;
		this.basePath = basePath;
		this.addon = addon;
		this.listener = listener;
		Logger.logVerbose("AddonParserTask", "Task Created (" + getPosition() + ") " + label);
	}

	public AddonLevel getLevel() {
		return level;
	}

	public Addons getAddon() {
		return addon;
	}

	public String getLabel() {
		return label;
	}

	public String getTpuId() {
		return tpuId;
	}

	@Override
	public String toString() {
		return "AddonParserTask [mLevel=" + level + ", mAddon=" + addon + "]";
	}

	@Override
	public void run() {
		ResourcesManager rm = ResourcesManager.getInstance();
		InputStream is = null;
		try {
			is = rm.openRemoteStream(this.basePath + addon.getDummies());
			AddonListReader adp = new AddonListReader(is);
			List addons = adp.readAddons();
			listener.onAddonLoaded(this, addons);
			Logger.logVerbose("AddonParserTask", "Task Completed (" + getPosition() + ") " + label);
		} catch (IOException e) {
			// Only these two checked exceptions are caught, and each counts as a finished task for
			// the listener; a runtime exception from parsing or from the listener leaves run.
			listener.onAddonError(this, e);
			e.printStackTrace();
		}  catch (SAXException e) {
			listener.onAddonError(this, e);
			e.printStackTrace();
		} finally {
			FileUtils.closeQuietly(is);
		}
	}

	public String getPubId() {
		return pubId;
	}
}
