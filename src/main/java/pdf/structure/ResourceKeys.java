/*
 * Picks a resource name not yet present in a dictionary by counting up from suffix 0.
 */
package pdf.structure;

import a.a.a.v5.pdfobject.PdfDictionary;

/**
 * Names for new entries of a resource dictionary.
 */
public final class ResourceKeys {

    private ResourceKeys() {
    }

    /** The first of prefix0, prefix1, ... that the dictionary does not hold yet. */
    public static String uniqueKey(PdfDictionary dictionary, String prefix) {
        int i = 0;
        // The first gap wins: with F0 and F2 present, prefix F gives F1.
        while (dictionary.hasName(prefix + i))
            i++;
        return prefix + i;
    }
}
