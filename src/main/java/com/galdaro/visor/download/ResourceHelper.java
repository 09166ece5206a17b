package com.galdaro.visor.download;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.longevitysoft.android.b.a.a.d;
import com.longevitysoft.android.b.a.a.h;
import com.longevitysoft.android.b.a.a.i;
import com.longevitysoft.android.b.a.a.j;
import com.galdaro.visor.application.VisorApp;
import com.galdaro.visor.ninepatch.NinePatchException;
import com.galdaro.visor.flowmanager.AppConfig;
import com.galdaro.visor.util.NinePatchChunk;
import com.galdaro.visor.util.ResourceUtils;
import com.galdaro.visor.util.XmlModelParser;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.Collection;

/**
 * Centraliza el acceso a los métodos que extraen los recursos almacenados en los files locales para
 * uso directo en la interfaz.
 */
public class ResourceHelper {

    /**
     * @param name nombre del recurso.
     * @return un {@link Drawable Drawable} con la imagen.
     */
    public static Drawable loadDrawable(Context ctx, String name, ResourceKind kind) {
        Bitmap bitmap = loadBitmap(ctx, name, kind);
        Drawable result;
        // For nine-patch names the patch data comes from the loaded bitmap, or else from the APK
        // copy of the same name, while the loaded bitmap is still the one drawn.
        if (ResourceUtils.isNinePatchName(name)) {
            byte[] chunk = bitmap.getNinePatchChunk();
            if (!NinePatch.isNinePatchChunk(chunk)) {
                // lo intenta en los datos de aplicación
                chunk = loadBitmap(ctx, name, ResourceKind.APPLICATION_RESOURCE).getNinePatchChunk();
                if (!NinePatch.isNinePatchChunk(chunk)) {
                    throw NinePatchException.newInvalidImage(name);
                }
            }
            // Padding is read from the same chunk passed to the drawable.
            NinePatchChunk nche = NinePatchChunk.fromBytes(chunk);
            Rect padding = nche.padding;
            result = new NinePatchDrawable(VisorApp.getInstance().getResources(), bitmap, chunk, padding, null);
        } else {
            result = new BitmapDrawable(ctx.getResources(), bitmap);
        }
        return result;
    }

    /**
     * Establece la imagen a partir del nombre de un recurso.
     *
     * @param image image view de referencia.
     * @param name nombre del recurso.
     */
    public static void setImageFromResource(ImageView image, String name, ResourceKind kind) {
        image.setImageBitmap(loadBitmap(image.getContext(), name, kind));
    }

    /**
     * Recupera el bitmap en cache, de archivos locales de la publicación o desde el APK.
     *
     * @param pContext contexto.
     * @param pResource nombre del recurso.
     * @return Bitmap.
     */
    public static Bitmap loadBitmap(Context pContext, String pResource, ResourceKind pResourceKind) {
        Bitmap bitmap = null;
        // Each case falls through when nothing was found. ISSUE tries the issue, publication type
        // and global payload, then the APK; each later kind starts further down. Any other kind
        // goes straight to the APK.
        switch (pResourceKind) {
            case ISSUE:
                bitmap = BitmapLoader.loadStoredBitmap(pContext, pResource);
                if (bitmap != null) {
                    return bitmap;
                }
            case PUBLICATION_TYPE:
                bitmap = BitmapLoader.loadTempBitmap(pContext, pResource);
                if (bitmap != null) {
                    return bitmap;
                }
            case GLOBAL_PAYLOAD:
                bitmap = BitmapLoader.loadCachedBitmap(pContext, pResource);
                if (bitmap != null) {
                    return bitmap;
                }
            default:
                bitmap = BitmapLoader.loadResourceBitmap(pContext, pResource);
                break;
        }
        return bitmap;
    }

    /**
     * Obtiene el texto para la key indicada, traducido si existe una traducción.
     *
     * @param pKeyString la key del strings.
     * @return el texto del strings.
     */
    public static String resolveResourceName(String pKeyString) {
        String stringsValue = StringResources.getStringResource(pKeyString);
        // The translation is looked up by the resolved text, not by the key. Without a
        // translation, the untranslated text is returned.
        String translation = StringResources.getTranslation(stringsValue);
        return translation != null ? translation : stringsValue;
    }

    /**
     * Reads the same plist from the global payload and from the assets.
     */
    public static d loadThemeDictionary() {
        // load global payload data
        d globalPayloadDict = null;
        InputStream filepayload =
                ResourcesManager.getInstance().openGlobalPayloadFile("MCM_U_VISUAL_ANDROID.plist");
        if (filepayload != null) {
            // Of the top-level entries whose c() is j.DICT, the last one found is kept.
            for (i dictEntry : (Collection<i>) ((d) XmlModelParser.parseStream(filepayload).a()).a().values()) {
                if (dictEntry.c() == j.DICT) {
                    globalPayloadDict = (d) dictEntry;
                }
            }
        }
        // load asset data
        d assetsDict = null;
        InputStream fileAssets =
                ResourcesManager.getInstance().openAssetStream("MCM_U_VISUAL_ANDROID.plist");
        if (fileAssets != null) {
            for (i dictEntry : (Collection<i>) ((d) XmlModelParser.parseStream(fileAssets).a()).a().values()) {
                if (dictEntry.c() == j.DICT) {
                    assetsDict = (d) dictEntry;
                }
            }
        }
        // merge dictionaries
        d result;
        // Both sources are combined with the payload copy first and the asset copy second. With
        // neither source, an empty d is returned.
        if (globalPayloadDict != null && assetsDict != null) {
            result = XmlModelParser.mergeInto(globalPayloadDict, assetsDict);
        } else if (globalPayloadDict != null) {
            result = globalPayloadDict;
        } else if (assetsDict != null) {
            result = assetsDict;
        } else {
            result = new d();
        }
        return result;
    }

    public static TextView applyTextStyle(TextView target, String styleName, ResourceKind kind) {
        return applyTextStyleWithOptions(target, styleName, kind, true);
    }

    /**
     * Aplica la fuente y el color del estilo indicado en la configuración.
     *
     * @param pTargetTextView View a la que le aplicara este estilo.
     * @param pStyleName Nombre del estilo.
     * @param applyDefaultIfNotFound Indica si el estilo por defecto debe ser aplicado en caso de
     *        que el estilo no sea encontrado.
     * @return Text view desde donde fue invocado.
     */
    public static TextView applyTextStyleWithOptions(TextView pTargetTextView, String pStyleName,
            ResourceKind pResourceKind, boolean applyDefaultIfNotFound) {
        AppConfig cfg = AppConfig.getInstance();
        String typeFaceName =
                cfg.getFontProperty(pStyleName, "fontName", pResourceKind, applyDefaultIfNotFound);
        String colorName =
                cfg.getFontProperty(pStyleName, "color", pResourceKind, applyDefaultIfNotFound);
        Typeface tf = loadTypeface(pTargetTextView.getContext(), typeFaceName, pResourceKind);
        if (tf != null) {
            pTargetTextView.setTypeface(tf);
        }
        // Only 7- or 9-character values, as in #RRGGBB or #AARRGGBB, reach Color.parseColor, which
        // throws on text it cannot parse.
        if (colorName != null && (colorName.length() == 7 || colorName.length() == 9)) {
            pTargetTextView.setTextColor(Color.parseColor(colorName));
        }
        return pTargetTextView;
    }

    /**
     * Obtiene la fuente según nombre y tipo de recurso.
     *
     * @param pAppContext Android Context.
     * @param pResourceName nombre del recurso.
     * @param pResourceKind tipo de recurso.
     * @return la fuente encontrada, o Typeface.DEFAULT si no se encuentra.
     */
    public static Typeface loadTypeface(Context pAppContext, String pResourceName,
            ResourceKind pResourceKind) {
        Typeface typeface = null;
        // Same fallback order as loadBitmap, but a found font breaks out of the switch. The APK
        // assets are the last source.
        switch (pResourceKind) {
            case ISSUE:
                typeface = FontLoader.loadFontFromIssuePayload(pAppContext, pResourceName);
                if (typeface != null) {
                    break;
                }
            case PUBLICATION_TYPE:
                typeface = FontLoader.loadFontFromTpuPayload(pAppContext, pResourceName);
                if (typeface != null) {
                    break;
                }
            case GLOBAL_PAYLOAD:
                typeface = FontLoader.loadFontFromGlobalPayload(pAppContext, pResourceName);
                if (typeface != null) {
                    break;
                }
            default:
                typeface = FontLoader.loadFontFromAssets(pAppContext, pResourceName);
                break;
        }
        // Never null: Typeface.DEFAULT stands in when no source has the font.
        return typeface == null ? Typeface.DEFAULT : typeface;
    }

    public static h getThemeForType(Context pContext, ResourceKind pResourceKind) {
        h config = null;
        // Unlike the loaders above, each kind reads only its own source, with no fallback.
        switch (pResourceKind) {
            case ISSUE:
                // Load data from issue payload
                config = ConfigPlistLoader.loadIssueConfig(pContext);
                break;
            case PUBLICATION_TYPE:
                config = ConfigPlistLoader.loadTpuConfig(pContext);
                break;
            case GLOBAL_PAYLOAD:
                config = ConfigPlistLoader.loadGlobalPayloadConfig(pContext);
                break;
            default:
                config = ConfigPlistLoader.loadAssetConfig(pContext);
                break;
        }
        return config;
    }

    /**
     * Abre el <i>Stream</i> del resource, concatenando a su nombre pResourceExtension. En caso
     * de no retornar un <i>stream</i> valido, lo intenta con el nombre del resource.
     * 
     * @param pResourceName nombre del resource
     * @param pResourceExtension sobre extension del archivo a abrir.
     * @return stream
     */
    public static InputStream openResourceStream(Context context, String pResourceName,
            String pResourceExtension) throws FileNotFoundException {
        InputStream stream = null;
        String name = pResourceName;
        // The first attempt uses the name with the extension appended; the raw fallback uses the
        // bare name.
        stream = ResourceStreams.openResourceFile(context, name + pResourceExtension);
        if (stream == null) {
            // Lo intenta desde el raw de aplicacion
            stream = ResourceStreams.openRawResource(context, name);
        }
        return stream;
    }
}
