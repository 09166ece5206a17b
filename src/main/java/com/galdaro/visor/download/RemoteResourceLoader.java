/*
 * Contract for fetching remote resources: download into a directory, open a stream, or query the
 * content length. HttpResourceLoader implements it.
 */
package com.galdaro.visor.download;

import java.io.File;
import java.io.InputStream;

public interface RemoteResourceLoader {

	File downloadToDir(final String urlSource, final File destinationFile);

	InputStream openStream(final String url);

	/**
	 * HttpResourceLoader returns -1 when the length is missing or the resource gives 404.
	 */
	long getContentLength(final String urlSource);

}
