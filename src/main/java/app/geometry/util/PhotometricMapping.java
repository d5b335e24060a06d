/*
 * A pure switch from one int code to another, with no state.
 */
package app.geometry.util;

/**
 * Maps a TIFF photometric interpretation (TIFF 6.0, tag 262) to the colour type of the JPEG data
 * stored with it (TIFF Technical Note 2): 0 grayscale, 1 YCbCr, 2 CMYK, 3 YCCK, 4 RGB.
 */
public final class PhotometricMapping {
    private PhotometricMapping() {
    }

    /**
     * WhiteIsZero (0) and BlackIsZero (1) give grayscale, YCbCr (6) gives YCbCr, Separated (5)
     * gives CMYK; RGB (2) and every other interpretation give RGB.
     */
    public static int map(int photometricInterpretation) {
        switch (photometricInterpretation) {
            case 0:
            case 1:
                return 0;
            case 6:
                return 1;
            case 5:
                return 2;
            default:
                // Values without a case, negative ones included, end here, so YCCK (3) is never
                // returned.
                return 4;
        }
    }
}
