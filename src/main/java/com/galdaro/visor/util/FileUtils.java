/*
 * Gathers file and path helpers: stream copying and closing, name splitting, directory lookup and
 * deletion, ancestor paths and free space. The name helpers share lastSeparatorIndex and
 * lastExtensionIndex, so a dot counts as an extension only when it comes after the last separator.
 * getCacheDirectory prefers an app folder on mounted external storage, created with a .nomedia
 * marker, and otherwise uses the internal files directory. deleteDirectory renames a folder before
 * deleting its contents bottom-up.
 */
package com.galdaro.visor.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import com.galdaro.visor.application.VisorApp;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

    /**
     * Returns true only when a non-null object closed without IOException. Null input gives false,
     * and a failed close is printed, not thrown.
     */
    public static boolean closeQuietly(Closeable c) {
        boolean result = false;

        if (c != null) {
            try {
                c.close();
                result = true;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    /**
     * Copies in 1024-byte chunks until read returns -1. Each write uses exactly count bytes,
     * because a read may fill only part of the buffer. Neither stream is closed or flushed here,
     * and read or write errors propagate.
     */
    public static void copyStream(
            InputStream input,
            OutputStream output)
            throws IOException {
        final int bufferSize = 1024;
        byte[] buffer = new byte[bufferSize];
        for (; ; ) {
            int count = input.read(buffer, 0, bufferSize);
            if (count == -1) {
                break;
            }
            output.write(buffer, 0, count);
        }
    }

    private static int lastSeparatorIndex(String filename) {
        return filename == null ? -1 : filename.lastIndexOf(File.separator);
    }

    /**
     * Example: "dir.v2/readme" has its last dot at 3 and its separator at 6, so it gives -1 and no
     * extension; "dir/a.tar.gz" gives the index of the last dot.
     */
    private static int lastExtensionIndex(String filename) {
        if (filename == null) {
            return -1;
        }

        int extensionPos = filename.lastIndexOf(".");
        int lastSeparator = lastSeparatorIndex(filename);
        return lastSeparator > extensionPos ? -1 : extensionPos;
    }

    /**
     * Strips only the last extension, so "a.tar.gz" becomes "a.tar"; a name without an extension
     * comes back unchanged.
     */
    public static String removeExtension(String filename) {
        if (filename == null) {
            return null;
        }

        int index = lastExtensionIndex(filename);
        return index == -1 ? filename : filename.substring(0, index);
    }

    /**
     * With no separator, lastIndexOf gives -1, so +1 yields index 0 and the whole name;
     * "a/b/c.txt" gives "c.txt".
     */
    public static String getFileName(String filename) {
        return filename == null ? null : filename.substring(lastSeparatorIndex(
                filename) + 1);
    }

    /**
     * Returns "" for null input or no extension; a name ending in a dot also gives "".
     */
    public static String getExtension(String filename) {
        int index = lastExtensionIndex(filename);
        return index == -1 ? "" : filename.substring(index + 1);
    }

    /**
     * Builds external-root/Android/data/<package>/files/ by hand. The .nomedia file is attempted
     * only when the folder is newly created, and a failure there is logged without affecting the
     * returned folder. Null is returned only when mkdirs fails.
     */
    private static File getAppExternalFilesDir(Context context) {
        final String cacheDir = "/Android/data/" + context.getPackageName()
                + "/files/";
        File appCacheDir = new File(Environment.getExternalStorageDirectory()
                                               .getPath() + cacheDir);
        if (!appCacheDir.exists()) {
            if (!appCacheDir.mkdirs()) {
                com.nostra13.universalimageloader.utils.L.w(
                        "Unable to create external cache directory");
                return null;
            }
            try {
                new File(appCacheDir, ".nomedia").createNewFile();
            } catch (IOException e) {
                com.nostra13.universalimageloader.utils.L.i(
                        "Can't create \".nomedia\" file in application external cache directory");
            }
        }
        return appCacheDir;
    }

    public static boolean fileExists(final String fileName) {
        return new File(fileName).exists();
    }

    /**
     * Returns a valid cache directory.
     *
     * @return Cache {@link File directory}
     */
    public static File getCacheDirectory() {
        File appCacheDir = null;
        // External storage is used only in the MEDIA_MOUNTED state. Otherwise, or when the
        // external folder cannot be created, the internal files directory is returned.
        if (Environment.getExternalStorageState()
                       .equals(android.os.Environment.MEDIA_MOUNTED)) {
            appCacheDir = getAppExternalFilesDir(VisorApp.getInstance());
        }
        if (appCacheDir == null) {
            appCacheDir = VisorApp.getInstance()
                                  .getFilesDir();
        }
        if (appCacheDir == null) {
            com.nostra13.universalimageloader.utils.L.w(
                    "Can't define system cache directory!");
            appCacheDir = VisorApp.getInstance()
                                  .getFilesDir();

        }
        return appCacheDir;
    }

    /**
     * Renames the folder to its path plus the current time in millis, then deletes the renamed
     * tree, so the original path is free as soon as the rename succeeds. A missing path does
     * nothing.
     */
    public static void deleteDirectory(final String path) throws IOException {
        File d = new File(path);
        if (d.exists()) {
            String deleteTmpDir = path + System.currentTimeMillis();
            File deleteTmpDirFile = new File(deleteTmpDir);
            d.renameTo(deleteTmpDirFile);
            deleteRecursive(deleteTmpDirFile);
        }
    }

    /**
     * Deletes children before the folder itself, because File.delete removes a directory only when
     * it is empty; delete results are not checked.
     */
    private static void deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory()) {
            for (File child : fileOrDirectory.listFiles()) {
                deleteRecursive(child);
            }
        }

        fileOrDirectory.delete();
    }

    /**
     * Splits on the last '/': "/a/b/c" gives "/a/b", while "/a" (index 0) and a path with no slash
     * (index -1) both give "/".
     */
    public static String getParentPath(String path) {
        final char SLASH = '/';
        int parentIndex = path.lastIndexOf(SLASH);
        return parentIndex > 0 ? path.substring(0, parentIndex)
                : String.valueOf(SLASH);
    }

    /**
     * Applies getParentPath degree times and stops once "/" is reached. "/a/b/c" with degree 2
     * gives "/a", and a degree of 0 or less returns the path unchanged.
     */
    public static String getAncestorPath(
            String path,
            int degree) {
        final char SLASH = '/';
        for (int i = 0; i < degree; i++) {
            path = getParentPath(path);
            if (String.valueOf(SLASH)
                      .equals(path)) {
                break;
            }
        }

        return path;
    }

    /**
     * Joins with '/' and returns the File only when it exists; otherwise it returns null.
     */
    public static File getExistingFile(String path, String filename) {
        File file = new File(path + '/' + filename);
        return file != null && file.exists() ? file : null;
    }

    /**
     * Returns the free bytes for the path as a double. Casting the first operand to double makes
     * the older int-based branch multiply in floating point, so large volumes do not wrap; API 18
     * and later use the long getters.
     */
    @SuppressLint("NewApi")
    public static double getAvailableSpace(String path) {
        StatFs stat = new StatFs(path);
        if (AndroidVersion.sdkAtLeast18()) {
            return (double) stat.getAvailableBlocksLong()
                    * stat.getBlockSizeLong();
        } else {
            return (double) stat.getAvailableBlocks()
                    * stat.getBlockSize();
        }
    }

}
