/*
 * Maps colour space kinds to PDF family names and back, and tests font names against the 14
 * standard Type 1 names. Lookups are linear scans over small fixed arrays, with null or 0 for
 * anything unknown; only the standard-font name by index goes to the library.
 */
package app.document.model;

import a.a.a.v5.pdfobject.Named;

/**
 * PDF names used by the object factory: colour space families by kind (1 DeviceGray, 2 DeviceRGB,
 * 4 DeviceCMYK, 16 CalGray, 32 CalRGB, 64 Lab, 128 ICCBased, 256 Indexed, 512 Pattern,
 * 1024 Separation, 2048 DeviceN) and the names of the 14 standard Type 1 fonts.
 */
public final class PdfConstants {

    /**
     * Parallel to colorSpaceNames: index i pairs a kind with its name, so both arrays need the
     * same order and length; each kind is a distinct power of two.
     */
    private static final int[] colorSpaceKinds = {1, 2, 4, 16, 32, 64, 128, 256, 512, 1024, 2048};

    private static final String[] colorSpaceNames = {"DeviceGray", "DeviceRGB", "DeviceCMYK", "CalGray",
            "CalRGB", "Lab", "ICCBased", "Indexed", "Pattern", "Separation", "DeviceN"};

    private static final String[] standardFontNames = {"Courier", "Courier-Bold", "Courier-BoldOblique",
            "Courier-Oblique", "Helvetica", "Helvetica-Bold", "Helvetica-BoldOblique", "Helvetica-Oblique",
            "Times-Roman", "Times-Bold", "Times-BoldItalic", "Times-Italic", "Symbol", "ZapfDingbats"};

    private PdfConstants() {
    }

    /** The family name of a colour space kind, or null for an unknown kind. */
    public static String getColorSpaceName(int kind) {
        // For example 32 is found at index 4 and gives "CalRGB"; 8 is not listed and gives null.
        for (int i = 0; i < colorSpaceKinds.length; i++) {
            if (colorSpaceKinds[i] == kind)
                return colorSpaceNames[i];
        }
        return null;
    }

    /** The kind of a colour space family name, or 0 when the name is not a family name. */
    public static int getColorSpaceType(Named name) {
        // Exact, case-sensitive match, so "devicergb" gives 0.
        String s = name.getName();
        for (int i = 0; i < colorSpaceNames.length; i++) {
            if (colorSpaceNames[i].equals(s))
                return colorSpaceKinds[i];
        }
        return 0;
    }

    /**
     * The name of a standard Type 1 font by the library's standard-font index (StandardFonts:
     * 0 Times-Roman, 1 Helvetica, 2 Courier, ...).
     */
    public static String getStandardFontName(int index) {
        // The index follows the library's order, not the order of standardFontNames, which serves
        // only isStandardFontName.
        return com.privetor.sdk.core.standard.StandardFonts.getName(index);
    }

    public static boolean isStandardFontName(String name) {
        // Exact, case-sensitive match; a null name gives false.
        for (String s : standardFontNames) {
            if (s.equals(name))
                return true;
        }
        return false;
    }
}
