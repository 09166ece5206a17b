/*
 * Loads an image resource through ResourceHelper by its fid and kind and puts it on a view, either
 * as the background (stretched or tiled) or as an ImageButton's bitmap; a null view is skipped
 * without loading anything.
 */
package com.galdaro.visor.image;

import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageButton;

import com.galdaro.visor.download.ResourceHelper;
import com.galdaro.visor.download.ResourceKind;
import com.galdaro.visor.util.ViewBackgrounds;

public class ImageLoader {

    public static void setViewBackground(View layout, String fid, ResourceKind resourceKind) {
        if (layout != null) {
            ViewBackgrounds.setBackground(layout, ResourceHelper.loadDrawable(layout.getContext(), fid, resourceKind));
        }
    }

    public static void setButtonImage(ImageButton imageButton, String fid, ResourceKind resourceKind) {
        if (imageButton != null) {
            imageButton.setImageBitmap(ResourceHelper.loadBitmap(imageButton.getContext(), fid, resourceKind));
        }
    }

    public static void setTiledViewBackground(View layout, String fid, ResourceKind resourceKind) {
        if (layout != null) {
            // The cast requires loadDrawable to return a BitmapDrawable for this fid; any other
            // drawable type throws ClassCastException here.
            BitmapDrawable drawable = (BitmapDrawable) ResourceHelper.loadDrawable(layout.getContext(), fid, resourceKind);
            applyTiledDrawable(layout, drawable);
        }
    }

    /**
     * REPEAT on both axes tiles the bitmap across the whole view instead of stretching it.
     */
    public static void applyTiledDrawable(View layout, BitmapDrawable background) {
        background.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        background.setAntiAlias(true);
        ViewBackgrounds.setBackground(layout, background);
    }
}
