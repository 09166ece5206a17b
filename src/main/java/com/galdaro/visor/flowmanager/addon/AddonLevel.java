/*
 * Chooses the AddonIndex table for loaded addons: tpu, pub, else combined.
 */
package com.galdaro.visor.flowmanager.addon;

public enum AddonLevel {
	TPU_LEVEL, PUB_LEVEL, DUMMY_LEVEL
}
