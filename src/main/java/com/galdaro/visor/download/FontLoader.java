/*
 * Builds Typeface objects either from the app's assets under fonts/ or from font files found by
 * ResourcesManager in the global, TPU or issue payload folders. The asset variant returns null on
 * any exception. The payload variants return null only when no file is found.
 */
package com.galdaro.visor.download;

import android.content.Context;
import android.graphics.Typeface;

import java.io.File;

public class FontLoader {

    public static Typeface loadFontFromAssets(Context context, final String assetPath) {
        Typeface customFont;
        try {
            // assetPath is relative to fonts/, so "title.ttf" opens fonts/title.ttf.
            customFont = Typeface.createFromAsset(context.getAssets(), "fonts/" + assetPath);
        } catch (Exception ex) {
            customFont = null;
        }
        return customFont;
    }

    public static Typeface loadFontFromGlobalPayload(Context context, final String fontName) {
        ResourcesManager manager = ResourcesManager.getInstance();
        // drawableDir is false, so the font must sit at the payload root, not in a drawable
        // folder.
        File file = manager.getGlobalPayloadFile(fontName, false);
        return file != null ? Typeface.createFromFile(file) : null;
    }

    public static Typeface loadFontFromTpuPayload(Context context, final String fontName) {
        ResourcesManager manager = ResourcesManager.getInstance();
        File file = manager.getTpuPayloadFile(fontName, false);
        return file != null ? Typeface.createFromFile(file) : null;
    }

    public static Typeface loadFontFromIssuePayload(Context context, final String fontName) {
        ResourcesManager manager = ResourcesManager.getInstance();
        File file = manager.getIssuePayloadFile(fontName, false);
        // Issue fonts resolve against the flow context's current state key, as the plist loader
        // does.
        return file != null ? Typeface.createFromFile(file) : null;
    }
}
