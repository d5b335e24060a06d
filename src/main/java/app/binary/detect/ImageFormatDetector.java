/*
 * Maps an image file directory's tag values to a category code from 1 to 4, or to 0 when nothing
 * matches. Only render mode 0 is examined. The tests run in order and the first match wins.
 */
package app.binary.detect;

import app.chart.settings.ImageFileDirectory;
import app.convert.NullArgumentException;

public final class ImageFormatDetector {
    public static int classify(ImageFileDirectory options) {
        if (options == null) {
            throw new NullArgumentException("options");
        }
        // Any other render mode skips every test and returns 0.
        if (options.getRenderMode() == 0) {
            int photometric = options.getPhotometricInterpretation();
            int compression = options.getCompression();
            int[] bps = options.getBitsPerSample();
            // Bit depths are masked to their low 16 bits, so a stored 65537 compares as 1. Length
            // checks come before indexing, so an empty array matches nothing. Only this first test
            // accepts compression code 2.
            if ((photometric == 0 || photometric == 1) && (compression == 1 || compression == 32773 || compression == 2) && bps.length == 1 && (65535 & bps[0]) == 1) {
                return 1;
            }
            if ((photometric == 0 || photometric == 1) && (compression == 1 || compression == 32773) && bps.length == 1 && ((65535 & bps[0]) == 4 || (65535 & bps[0]) == 8)) {
                return 2;
            }
            if (photometric == 3 && (compression == 1 || compression == 32773) && bps.length == 1 && ((65535 & bps[0]) == 4 || (65535 & bps[0]) == 8)) {
                return 3;
            }
            if (photometric == 2 && (compression == 1 || compression == 32773) && bps.length >= 3 && (65535 & bps[0]) == 8 && (65535 & bps[1]) == 8 && (65535 & bps[2]) == 8 && (65535 & options.getSamplesPerPixel()) >= 3 && options.getColorMap() == null) {
                return 4;
            }
        }
        return 0;
    }
}
