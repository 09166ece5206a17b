/*
 * Starts the PDFNet library once a Context is available, passing the license key string resource
 * and its name.
 */
package com.galdaro.visor.util;

import android.content.Context;

import com.galdaro.visor.R;

import pdftron.Common.PDFNetException;
import pdftron.PDF.PDFNet;

public class PdfInitializer {

    private static final String logTag = Logger.tagOf(PdfInitializer.class);

    /**
     * An initialisation failure is not rethrown. It goes to Logger.reportWtf, which outputs
     * nothing while both Logger flags are off.
     */
    public static void initPdfNet(Context context) {
        try {
            PDFNet.initialize(context,
                    R.string.pdfNetLicenseKey,
                    "PDFNET_LICENSE_KEY");
        } catch (PDFNetException exc) {
            Logger.reportWtf(logTag,
                    exc.getMessage());
        }
    }

}
