/*
 * Maps between font index and name through one fixed array whose order defines the indices. A
 * lookup removes every hyphen on both sides and returns the first name that is then equal.
 */
package com.privetor.sdk.core.standard;

/**
 * The fourteen standard Type 1 fonts of PDF, by index: FontResolver maps each index to an installed
 * substitute (0 Times-Roman, 1 Helvetica, 2 Courier, 3 Symbol, then the bold, italic and bold-italic
 * faces of the three families, 7 ZapfDingbats).
 */
public final class StandardFonts {

    private static final String[] NAMES = {
            "Times-Roman", "Helvetica", "Courier", "Symbol",
            "Times-Bold", "Helvetica-Bold", "Courier-Bold", "ZapfDingbats",
            "Times-Italic", "Helvetica-Oblique", "Courier-Oblique",
            "Times-BoldItalic", "Helvetica-BoldOblique", "Courier-BoldOblique"};

    private StandardFonts() {
    }

    /** The number of standard fonts. */
    public static int getCount() {
        return NAMES.length;
    }

    /** The PostScript name of the standard font at index. */
    public static String getName(int index) {
        // Any index outside 0 to 13 throws ArrayIndexOutOfBoundsException.
        return NAMES[index];
    }

    /**
     * Looks name up among the standard fonts; the hyphen is optional ("TimesRoman" matches
     * "Times-Roman"). On success index[0] receives the font's index and true is returned; else
     * index[0] is 0 and false is returned.
     */
    public static boolean tryGetIndex(String name, int[] index) {
        // Reset first, so a miss leaves 0, which is also Times-Roman's index. Only the return
        // value tells a miss from a match.
        index[0] = 0;
        if (name == null) {
            return false;
        }
        // Case and spaces still count: "timesroman" and "Times Roman" both miss.
        String key = name.replace("-", "");
        for (int i = 0; i < NAMES.length; i++) {
            // For example, "Helvetica-BoldOblique" becomes "HelveticaBoldOblique" and matches at
            // index 12.
            if (NAMES[i].replace("-", "").equals(key)) {
                index[0] = i;
                return true;
            }
        }
        return false;
    }
}
