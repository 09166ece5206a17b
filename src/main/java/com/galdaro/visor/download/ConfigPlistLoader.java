/*
 * Loads IPVconfig.plist from one of four places: the bundled assets, or the global, TPU or issue
 * payload folders that ResourcesManager resolves under the cache directory. Each loader passes the
 * opened stream to XmlModelParser.parseStream and returns its result. Each returns null when the
 * file cannot be opened; open failures are reported through Logger.reportWtf. The payload variants
 * also return null, without logging, when ResourcesManager finds no file.
 */
package com.galdaro.visor.download;

import android.content.Context;
import android.content.res.AssetManager;

import com.galdaro.visor.util.Logger;
import com.galdaro.visor.util.XmlModelParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class ConfigPlistLoader {

	/**
	 * The asset is opened by its fixed name. If AssetManager.open throws, the failure is reported
	 * and null is returned instead of the IOException propagating.
	 */
	public static com.longevitysoft.android.b.a.a.h loadAssetConfig(Context context) {
		AssetManager manager = context.getAssets();
		InputStream stream = null;
		try {
			stream = manager.open("IPVconfig.plist");
		} catch (IOException e) {
			Logger.reportWtf(ConfigPlistLoader.class.getCanonicalName(), "No se ha podido abrir el archivo IPVConfig.plist de la carpeta assets");
			return null;
		}
		return XmlModelParser.parseStream(stream);
	}

	public static com.longevitysoft.android.b.a.a.h loadGlobalPayloadConfig(Context context) {
		com.longevitysoft.android.b.a.a.h config = null;
		ResourcesManager manager = ResourcesManager.getInstance();
		// Passing false looks the name up at the payload root rather than in the density drawable
		// folders, so the plist must sit directly in the global payload directory.
		File file = manager.getGlobalPayloadFile("IPVconfig.plist", false);
		if (file != null) {
			try {
				config = XmlModelParser.parseStream(new FileInputStream(file));
			} catch (FileNotFoundException e) {
				Logger.reportWtf(ConfigPlistLoader.class.getCanonicalName(),
						"No se ha podido abrir el archivo IPVConfig.plist de la carpeta globalpayload_appandroid");
			}
		}
		return config;
	}

	public static com.longevitysoft.android.b.a.a.h loadTpuConfig(Context context) {
		com.longevitysoft.android.b.a.a.h config = null;
		ResourcesManager manager = ResourcesManager.getInstance();
		// The TPU folder is built from the current FlowContext base path, so the file read depends
		// on the flow context active at call time.
		File file = manager.getTpuPayloadFile("IPVconfig.plist", false);
		if (file != null) {
			try {
				config = XmlModelParser.parseStream(new FileInputStream(file));
			} catch (FileNotFoundException e) {
				Logger.reportWtf(ConfigPlistLoader.class.getCanonicalName(),
						"No se ha podido abrir el archivo IPVConfig.plist de la carpeta tpupayload_appandroid");
			}
		}
		return config;
	}

	public static com.longevitysoft.android.b.a.a.h loadIssueConfig(Context context) {
		com.longevitysoft.android.b.a.a.h config = null;
		ResourcesManager manager = ResourcesManager.getInstance();
		// The issue folder is keyed by the flow context's state key, so this reads the plist for
		// whichever state is active when called.
		File file = manager.getIssuePayloadFile("IPVconfig.plist", false);
		if (file != null) {
			try {
				config = XmlModelParser.parseStream(new FileInputStream(file));
			} catch (FileNotFoundException e) {
				Logger.reportWtf(ConfigPlistLoader.class.getCanonicalName(),
						"No se ha podido abrir el archivo IPVConfig.plist de la carpeta issuepayload_appandroid");
			}
		}
		return config;
	}
}
