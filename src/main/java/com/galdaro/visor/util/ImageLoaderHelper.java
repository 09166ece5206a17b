package com.galdaro.visor.util;

import android.widget.ImageView;

import com.b.a.a.a.a.c_2;
import com.b.a.b.a.e;
import com.b.a.b.d_2;
import com.b.a.b.f_2;
import com.b.a.b.g;
import com.b.a.b.h;
import com.b.a.b.j;
import com.b.a.c.f;
import com.galdaro.visor.R;
import com.galdaro.visor.application.VisorApp;

import java.io.File;

public class ImageLoaderHelper {

    public static g getImageLoader() {
        g imageLoader = g.a();

        // Lazily configures the shared loader on first use.
        if (!imageLoader.b()) {
            initImageLoader();
        }

        return imageLoader;
    }

    public static void displayImage(ImageView imageView) {
        g imageLoader = ImageLoaderHelper.getImageLoader();
        imageLoader.a(imageView);
    }

    public static void clearMemoryCache() {
        g imageLoader = ImageLoaderHelper.getImageLoader();
        imageLoader.d();
    }

    public static void pauseLoading() {

    }

    private static void initImageLoader() {
        File cacheDir = f.a(VisorApp.getInstance());

        // Image files are kept in an "images" subfolder of the cache directory.
        File reusedImagesDirTest = new File(cacheDir.getAbsolutePath() + "/"
                + "images");

        d_2 defaultOptions = new f_2().a(R.drawable.image_placeholder)
                                      .a(true)
                                      .b(true)
                                      .a();

        h config = new j(
                VisorApp.getInstance()).a(defaultOptions)
                                       .a(
                                               new c_2(
                                                       reusedImagesDirTest))
                                       .b(
                                               50 * 1024 * 1024).a(15)
                                       .a();

        g.a()
         .a(config);
    }

    public static void resumeLoading() {

    }

    public static void displayImageUrl(
            String imageUrl,
            ImageView imageView) {

        g imageLoader = ImageLoaderHelper.getImageLoader();
        imageLoader.a(imageUrl, imageView);
    }

    public static void displayImageUrlWithOptions(
            String imageUrl,
            ImageView imageView,
            d_2 options) {
        g imageLoader = ImageLoaderHelper.getImageLoader();
        imageLoader.a(imageUrl, imageView, options);
    }

    public static void loadImageUrl(String url, e listener) {
        g imageLoader = ImageLoaderHelper.getImageLoader();
        imageLoader.a(url, listener);
    }

    public static void clearAllCaches() {
        g imageLoader = ImageLoaderHelper.getImageLoader();
        // Clears the disk cache before the memory cache.
        imageLoader.e();
        clearMemoryCache();
    }

}
