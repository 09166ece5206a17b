/*
 * Opens a resource by name, either from the global payload folder or from the app's res/raw
 * resources. Both return null when nothing matches.
 */
package com.galdaro.visor.download;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

public class ResourceStreams {
	public static InputStream openResourceFile(Context context, String resourceFile) throws FileNotFoundException {
		ResourcesManager manager = ResourcesManager.getInstance();
		// The name is looked up at the global payload root. A missing file gives null rather than
		// an exception.
		File file = manager.getGlobalPayloadFile(resourceFile, false);
		return file != null ? new FileInputStream(file) : null;
	}
	
	public static InputStream openRawResource (Context context, String resourceFile) {
		// getIdentifier returns 0 for an unknown name, and Android raw resource names carry no
		// file extension, so pass "intro" rather than "intro.mp3".
		int id = context.getResources().getIdentifier(resourceFile,"raw",context.getPackageName());
		if (id != 0){
			return context.getResources().openRawResource(id);
		}else{
			return null;
		}
	}
}
