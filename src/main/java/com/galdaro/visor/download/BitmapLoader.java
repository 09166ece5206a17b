/*
 * Decodes a named image from one of four places: the app's drawable resources, or the global, TPU
 * or issue payload files that ResourcesManager resolves. Each loader returns null when its source
 * has nothing, so ResourceHelper.loadBitmap can try them one after another.
 */
package com.galdaro.visor.download;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.galdaro.visor.util.FileUtils;
import com.galdaro.visor.util.ResourceUtils;

import java.io.File;

public class BitmapLoader {

    public static Bitmap loadResourceBitmap(Context context, String pResource) {
        Bitmap bmp = null;
        String mImageName = pResource;
        // Nine-patch names drop the whole ".9.png" suffix, so "button.9.png" becomes "button".
        // Other names go through FileUtils.removeExtension, because drawable identifiers carry no
        // extension.
        if (ResourceUtils.isNinePatchName(pResource)) {
            int dot = pResource.lastIndexOf(".9.png");
            mImageName = pResource.substring(0, dot);
        } else {
            mImageName = FileUtils.removeExtension(mImageName);
        }
        int resourceId = context.getResources().getIdentifier(mImageName, "drawable", context
                .getPackageName());
        // getIdentifier returns 0 when no drawable has that name, and the result then stays null.
        if (resourceId != 0) {
            bmp = BitmapFactory.decodeResource(context.getResources(), resourceId);
        }
        return bmp;
    }

    public static Bitmap loadCachedBitmap(Context context, String pResource) {
        File resourceFile = ResourcesManager.getInstance().getGlobalPayloadFile(pResource, true);
        Bitmap bmp = null;
        // A null file yields null. BitmapFactory.decodeFile also returns null for a file it cannot
        // decode.
        if (resourceFile != null) {
            bmp = BitmapFactory.decodeFile(resourceFile.getAbsolutePath());
        }
        return bmp;
    }

    public static Bitmap loadTempBitmap(Context context, String pResource) {
        File resourceFile = ResourcesManager.getInstance().getTpuPayloadFile(pResource, true);
        Bitmap bmp = null;
        if (resourceFile != null) {
            bmp = BitmapFactory.decodeFile(resourceFile.getAbsolutePath());
        }
        return bmp;
    }

    public static Bitmap loadStoredBitmap(Context context, String pResource) {
        File payloadFile = ResourcesManager.getInstance().getIssuePayloadFile(pResource, true);
        Bitmap bmp = null;
        if (payloadFile != null) {
            bmp = BitmapFactory.decodeFile(payloadFile.getAbsolutePath());
        }
        return bmp;
    }
}
