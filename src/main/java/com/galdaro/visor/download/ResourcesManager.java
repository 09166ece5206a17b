package com.galdaro.visor.download;

import android.content.pm.PackageManager;
import android.util.DisplayMetrics;

import com.galdaro.visor.application.VisorApp;
import com.galdaro.visor.flowmanager.FlowContext;
import com.galdaro.visor.util.DisplayUtils;
import com.galdaro.visor.util.FileUtils;
import com.galdaro.visor.util.Logger;
import com.galdaro.visor.util.ResourceUtils;
import com.galdaro.visor.util.ZipUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Lazily created singleton that owns the cache layout: "recursos" for payloads and "quioscos" for
 * kiosks, both under the cache directory.
 */
public class ResourcesManager implements ResourceOperations {

	private static ResourcesManager instance;

	private String basePath;
	private String resolutionDir = "res/";

	/**
	 * Picks the drawable folder for this screen density once. XXHIGH shares the xhdpi folder, and
	 * any other density falls back to mdpi.
	 */
	private ResourcesManager() {
		int dpi = DisplayUtils.getDensityDpi();
		switch (dpi) {
			case DisplayMetrics.DENSITY_HIGH:
				resolutionDir = "drawable-hdpi";
				break;
			case DisplayMetrics.DENSITY_XHIGH:
			case DisplayMetrics.DENSITY_XXHIGH:
				resolutionDir = "drawable-xhdpi";
				break;
			default:
				resolutionDir = "drawable-mdpi";
				
		}
		// Must run after the density switch so that basePath is set before any path helper is
		// used.
		createResourceDirs();
	}
	
	/**
	 * Permite obtener la instancia del manager, que se instancia de forma
	 * perezosa.
	 * 
	 * @return la instancia única.
	 */
	public static ResourcesManager getInstance() {
		// Double-checked lazy creation. The field is not volatile, so publication to other threads
		// depends on the monitor in this method.
		if (instance == null) {
			synchronized (ResourcesManager.class) {
				/*
				 * Check again, after locking, so that two threads which executed 
				 * earlier the latest if statement do not create a second object.
				 */
				if(instance == null)
					instance = new ResourcesManager();
			}
		}
		return instance;
	}

	/**
	 * Crea las carpetas necesarios para la gestión del resto de recursos
	 */
	private void createResourceDirs() {
		// Every payload and kiosk path is built by appending to this absolute cache path.
		basePath = FileUtils.getCacheDirectory().getAbsolutePath();
		new File(basePath + "/recursos").mkdirs();
		new File(basePath + "/quioscos").mkdirs();
	}

	/**
	 * Creates the singleton if it does not exist yet, so a first call also creates the resource
	 * directories.
	 */
	public static String getBasePath() {
		return getInstance().basePath;
	}
	
	/**
	 * path is relative to basePath. The file name comes from the URL, and failures surface
	 * unchecked from the loader.
	 */
	public File downloadFile(final String url, final String path) {
		File destinationDir = new File(basePath + "/" + path);
		HttpResourceLoader loader = new HttpResourceLoader();
		return loader.downloadToDir(url, destinationDir);
	}

	@Override
	public File downloadAndRename(final String url, final String path, final String newName) throws IOException {
		File destinationDir = new File(basePath + "/" + path);
		HttpResourceLoader loader = new HttpResourceLoader();
		File target = loader.downloadToDir(url, destinationDir);
		// Renames within the folder the file was downloaded to, so newName must be a bare name,
		// not a path.
		File destination = new File(target.getParent() + "/" + newName);
		target.renameTo(destination);
		if(!destination.exists()) {
			throw new IOException("No se ha podido renombrar el archivo.");
		}
		return destination;
	}

	/**
	 * Extracts into the same folder the archive was downloaded to, without overwriting, and
	 * removes the archive only if it exists.
	 */
	public void downloadAndExtractDefault(String url, String path) throws IOException {
		File recursos = downloadFile(url, path);
		if (recursos.exists()) {
			// Finalmente descomprimimos el archivo de recursos.
			// y luego lo borramos
			ZipUtils.unzip(recursos.getAbsolutePath(), basePath + "/" + path, false);
			recursos.delete();
		}
	}
	
	@Override
	public void downloadAndExtract(final String url, final String path, final boolean overwrite) throws IOException {
		File recursos = downloadFile(url, path);
		if (recursos.exists()) {
			// Finalmente descomprimimos el archivo de recursos.
			// y luego lo borramos
			ZipUtils.unzip(recursos.getAbsolutePath(), basePath + "/" + path, overwrite);
			recursos.delete();
		}
	}

	/**
	 * Permite obtener la longitud (en bytes) de la respuesta correspondiente a una URL remota, obtenida por HEAD.
	 *
	 * @param url un String con la URL a investigar
	 * @return el valor del header Content-Length, o 0 si no estaba informado.
	 */
	public long getRemoteSize(String url) {
		// A 404, a missing header or an unparsable value all come back as -1, and that maps to 0
		// here.
		long length = new HttpResourceLoader().getContentLength(url);
		if (length == -1) {
			length = 0;
		}
		return length;
	}

	/**
	 * The caller must close the returned stream. A 404 is thrown unchecked rather than returned as
	 * null.
	 */
	public InputStream openRemoteStream(String url) {
		HttpResourceLoader loader = new HttpResourceLoader();
		return loader.openStream(url);
	}

	@Override
	public void deleteGlobalPayload() {
		try {
			FileUtils.deleteDirectory(basePath + "/recursos/globalpayload_appandroid");
		} catch (IOException e) {
			Logger.logWtfThrowable("ResourcesManager", e);
		}
	}

	/**
	 * appStateKey names the per-state subfolder under "recursos". Deletion failures are only
	 * logged.
	 */
	public void deleteTpuPayload(String appStateKey) {
		try {
			FileUtils.deleteDirectory(basePath + "/recursos/" + appStateKey + "/tpupayload_appandroid");
		} catch (IOException e) {
			Logger.logWtfThrowable("ResourcesManager", e);
		}
	}

	/**
	 * Lookup order for drawables: a nine-patch name goes only to res/drawable. Any other name
	 * tries the density folder first, then drawable-nodpi. Returns null when nothing exists.
	 */
	public File getGlobalPayloadFile(String fileName, boolean drawableDir) {
		String dirGlobalPayload = basePath + "/recursos/globalpayload_appandroid/";
		File resourceFile = null;
		if (drawableDir) {
			if (ResourceUtils.isNinePatchName(fileName)) {
				resourceFile = FileUtils.getExistingFile(dirGlobalPayload + "res/drawable/", fileName);
			} else {
				resourceFile = FileUtils.getExistingFile(dirGlobalPayload + "res/" + resolutionDir + "/", fileName);
				if (resourceFile == null) {
					resourceFile = FileUtils.getExistingFile(dirGlobalPayload + "res/drawable-nodpi/", fileName);
				}
			}
		} else {
			resourceFile = FileUtils.getExistingFile(dirGlobalPayload, fileName);
		}
		return resourceFile;
	}

	/**
	 * Same lookup as getGlobalPayloadFile, but rooted at the folder named by the current flow
	 * context's base path.
	 */
	public File getTpuPayloadFile(String fileName, boolean drawableDir) {
		FlowContext context = VisorApp.getFlowContext();
		String dirTpuPayload = basePath + "/recursos/" + context.getBasePath() + "/tpupayload_appandroid/";
		File resourceFile = null;
		if (drawableDir) {
			if (ResourceUtils.isNinePatchName(fileName)) {
				resourceFile = FileUtils.getExistingFile(dirTpuPayload + "res/drawable/", fileName);
			} else {
				resourceFile = FileUtils.getExistingFile(dirTpuPayload + "res/" + resolutionDir + "/", fileName);
				if (resourceFile == null) {
					resourceFile = FileUtils.getExistingFile(dirTpuPayload + "res/drawable-nodpi/", fileName);
				}
			}
		} else {
			resourceFile = FileUtils.getExistingFile(dirTpuPayload, fileName);
		}
		return resourceFile;
	}

	/**
	 * Elimina los recursos de edición asociados a un número específico.
	 *
	 * @param issueKey el Key del número cuyos recursos de edición se deberían eliminar.
	 */
	public void deleteIssuePayload(String issueKey) {
		try {
			FileUtils.deleteDirectory(basePath + "/recursos/" + issueKey + "/issuepayload_appandroid/");
		} catch (IOException e) {
			Logger.logWtfThrowable("ResourcesManager", e);
		}
	}

	/**
	 * Permite obtener un fichero de recursos  basándose en el nombre del mismo, y en la carpeta asociada al número.
	 *
	 * @param fileName el nombre del archivo de recursos a obtener.
	 * @param drawableDir <code>true</code> si es un recurso situado en la carpeta drawable
	 * @return el archivo con los recursos.
	 */
	public File getIssuePayloadFile(String fileName, boolean drawableDir) {
		// The folder is keyed by the current context's state key, so the result depends on which
		// issue is currently active.
		FlowContext context = VisorApp.getInstance().flowManager.getContext();
		String dirIssuePayload = basePath + "/recursos/" + context.getStateKey() + "/issuepayload_appandroid/";
		File resourceFile = null;
		if (drawableDir) {
			if (ResourceUtils.isNinePatchName(fileName)) {
				resourceFile = FileUtils.getExistingFile(dirIssuePayload + "res/drawable/", fileName);
			} else {
				resourceFile = FileUtils.getExistingFile(dirIssuePayload + "res/" + resolutionDir + "/", fileName);
				if (resourceFile == null) {
					resourceFile = FileUtils.getExistingFile(dirIssuePayload + "res/drawable-nodpi/", fileName);
				}
			}
		} else {
			resourceFile = FileUtils.getExistingFile(dirIssuePayload, fileName);
		}
		return resourceFile;
	}

	/**
	 * Permite obtener un stream desde el GlobalPayload.
	 * @param pathTxt el path del archivo dentro del GlobalPayload.
	 * @return un InputStream al archivo, o null si no se ha encontrado.
	 */
	public InputStream openGlobalPayloadFile(String pathTxt) {
		// Returns null when the file is missing, and the caller owns closing the stream.
		InputStream is = null;
		String pathTxtPl = basePath + "/recursos/globalpayload_appandroid/assets/" + pathTxt;
		try {
			is =  new FileInputStream(pathTxtPl);
		} catch (FileNotFoundException e) {
			Logger.logInfo("ResourcesManager", "getPlistWithTextFromGlobalpaylod. No existe el fichero "
					+ pathTxtPl);
		}
		return is;
	}

	/**
	 * Permite obtener el Stream asociado a un recurso dado en la carpeta assets.
	 *
	 * @param pathTxt el path relativo dentro de assets.
	 * @return el InputStream asociado al recurso,
	 * o null si hubo alguna excepción
	 */
	public InputStream openAssetStream(String pathTxt) {
		// Both exceptions are logged and give null, so callers cannot tell a missing asset from a
		// read error.
		InputStream IS = null;
		try {
        	IS = VisorApp.getInstance().getAssets().open(pathTxt);
        } catch (FileNotFoundException e) {
        	Logger.logInfo("ResourcesManager", "getPlistWithTextFromAssets. No existe el fichero en Assets");
        } catch (IOException e) {
        	Logger.logInfo("ResourcesManager", "getPlistWithTextFromAssets. No existe el fichero en Assets");
        }
		return IS;
	}

	public String getKioskDir() {
	    return basePath + "/quioscos/";
    }

    public void deleteKiosk(final String sourceUrl) {
        // The kiosk key is the URL's third ancestor path, used as a folder under "quioscos".
        String kioskKey = FileUtils.getAncestorPath(sourceUrl, 3);
        String kioskDirPath = getKioskDir() + kioskKey;
        File kioskDir = new File(FileUtils.getParentPath(kioskDirPath));
        try {
            // When the parent folder holds only this kiosk, the whole parent is removed so no
            // empty folder is left behind. Otherwise only the kiosk folder is removed.
            if (kioskDir.exists() && kioskDir.list().length == 1) {
                FileUtils.deleteDirectory(kioskDir.getPath());
            } else {
                FileUtils.deleteDirectory(kioskDirPath);
            }
        } catch (IOException e) {
            Logger.logWtfThrowable("ResourcesManager", e);
        }
    }

    /**
     * Throws if the package manager cannot resolve this app's own package.
     */
    public String getAppDataDir() throws PackageManager.NameNotFoundException {
        VisorApp visorApp = VisorApp.getInstance();
        return visorApp.getPackageManager().
                getPackageInfo(visorApp.getPackageName(), 0).applicationInfo.dataDir;
    }

}
