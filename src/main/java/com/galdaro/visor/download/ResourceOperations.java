/*
 * Operations ResourcesManager implements for payload files: download and rename, download and
 * unzip, and deleting the global payload.
 */
package com.galdaro.visor.download;

import java.io.File;
import java.io.IOException;

public interface ResourceOperations {

	 public abstract File downloadAndRename(String url, String path, String newFileName) throws IOException;

	public abstract void deleteGlobalPayload();

	/**
	 * ResourcesManager passes this boolean to ZipUtils.unzip as its overwrite flag.
	 */
	void downloadAndExtract(String url, String path, boolean keepZip) throws IOException;

}
