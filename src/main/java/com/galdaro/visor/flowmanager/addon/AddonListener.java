/*
 * Receives each parser task's outcome: the parsed list, or its failure.
 */
package com.galdaro.visor.flowmanager.addon;

import java.util.List;

public interface AddonListener {
	public void onAddonLoaded(AddonParserTask task, List addons);
	public void onAddonError(AddonParserTask task, Throwable error);
}
