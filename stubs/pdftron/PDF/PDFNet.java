// Stand-in for the PDFNet SDK (a proprietary PDF renderer that no registry serves): library
// start-up. The stand-in needs no set-up and holds no licence, so there is nothing to do.
package pdftron.PDF;

import android.content.Context;

public class PDFNet {

    public static void initialize(Context context, int licenseResId, String licenseName) {
    }
}
