/*
 * Wraps the Universal Image Loader singleton and configures it lazily. Every public method goes
 * through getImageLoader, which calls initImageLoader the first time the singleton reports it is
 * not initialised, so no caller has to start it. The configuration shows a placeholder drawable
 * while loading and caches both in memory and on disk. Disk files go to an images folder under the
 * library's cache directory, and the memory cache gets 15 percent of the app's memory.
 */
package com.galdaro.visor.util;

import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.galdaro.visor.R;
import com.galdaro.visor.application.VisorApp;

import java.io.File;

public class ImageLoaderHelper {

    /**
     * isInited is checked on every call, so init runs only while the singleton is still
     * unconfigured.
     */
    public static ImageLoader getImageLoader() {
        ImageLoader imageLoader = ImageLoader.getInstance();

        if (!imageLoader.isInited()) {
            initImageLoader();
        }

        return imageLoader;
    }

    public static void displayImage(ImageView imageView) {
        ImageLoader imageLoader = ImageLoaderHelper.getImageLoader();
        imageLoader.cancelDisplayTask(imageView);
    }

    public static void clearMemoryCache() {
        ImageLoader imageLoader = ImageLoaderHelper.getImageLoader();
        imageLoader.clearMemoryCache();
    }

    public static void pauseLoading() {

    }

    /**
     * StorageUtils.getCacheDirectory is the library's helper, not FileUtils.getCacheDirectory. The
     * disk cache size passed below is 50 * 1024 * 1024 = 52,428,800 bytes.
     */
    private static void initImageLoader() {
        File cacheDir = StorageUtils.getCacheDirectory(VisorApp.getInstance());

        File reusedImagesDirTest = new File(cacheDir.getAbsolutePath() + "/"
                + "images");

        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.image_placeholder)
                                      .cacheInMemory(true)
                                      .cacheOnDisk(true)
                                      .build();

        // The default display options apply to every display call made without explicit options,
        // such as displayImageUrl.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                VisorApp.getInstance()).defaultDisplayImageOptions(defaultOptions)
                                       .diskCache(
                                               new UnlimitedDiskCache(
                                                       reusedImagesDirTest))
                                       .diskCacheSize(
                                               50 * 1024 * 1024).memoryCacheSizePercentage(15)
                                       .build();

        ImageLoader.getInstance()
         .init(config);
    }

    public static void resumeLoading() {

    }

    public static void displayImageUrl(
            String imageUrl,
            ImageView imageView) {

        ImageLoader imageLoader = ImageLoaderHelper.getImageLoader();
        imageLoader.displayImage(imageUrl, imageView);
    }

    public static void displayImageUrlWithOptions(
            String imageUrl,
            ImageView imageView,
            DisplayImageOptions options) {
        ImageLoader imageLoader = ImageLoaderHelper.getImageLoader();
        imageLoader.displayImage(imageUrl, imageView, options);
    }

    /**
     * Loads the image without an ImageView and delivers the result to the listener.
     */
    public static void loadImageUrl(String url, ImageLoadingListener listener) {
        ImageLoader imageLoader = ImageLoaderHelper.getImageLoader();
        imageLoader.loadImage(url, listener);
    }

    /**
     * Clears the disk cache first, then the memory cache through clearMemoryCache.
     */
    public static void clearAllCaches() {
        ImageLoader imageLoader = ImageLoaderHelper.getImageLoader();
        imageLoader.clearDiskCache();
        clearMemoryCache();
    }

}
