/*
 * Keeps two default texts in the engine-data dictionary syntax and returns them by name. Both are
 * built once, when the class loads. The grid text is a plain literal. The resources text calls
 * engineString for every string value, so each name is stored as encoded bytes inside parentheses.
 * lookup compares names exactly and throws on anything else, so a caller gets one of the two
 * constants or an exception, never null.
 */
package app.pdf.resources;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * Texts the library keeps by name, in the dictionary syntax of a text layer's engine data
 * (ResourceDictionary parses them).
 */
public final class SharedResources {
    /**
     * The text grid a text layer has when its engine data names none. The figures are the
     * defaults of the npm package ag-psd 31.0.2 (dist/text.js: defaultGridInfo, size 18, leading
     * 22, grid off and hidden, colour r 0 g 0 b 255, written by its encodeColor as Type 1 with
     * Values [alpha red green blue] = [1 0 0 1]).
     */
    private static final String DEFAULT_TY_SH_GRID_INFO = "<<\n"
            + "\t/GridIsOn false\n"
            + "\t/ShowGrid false\n"
            + "\t/GridSize 18.0\n"
            + "\t/GridLeading 22.0\n"
            + "\t/GridColor\n"
            + "\t<<\n"
            + "\t\t/Type 1\n"
            + "\t\t/Values [ 1.0 0.0 0.0 1.0 ]\n"
            + "\t>>\n"
            + "\t/GridLeadingFillColor\n"
            + "\t<<\n"
            + "\t\t/Type 1\n"
            + "\t\t/Values [ 1.0 0.0 0.0 1.0 ]\n"
            + "\t>>\n"
            + "\t/AlignLineHeightToGridFlags false\n"
            + ">>";

    /**
     * The resources a text layer's engine data carries as DocumentResources when it names none. The
     * figures are the defaults of the npm package ag-psd 31.0.2 (dist/text.js: encodeEngineData
     * writes DocumentResources as a copy of its defaultResources, with the font set it starts from,
     * AdobeInvisFont and defaultFont MyriadPro-Regular, the style sheet "Normal RGB" from
     * defaultStyle and the paragraph sheet "Normal RGB" from defaultParagraphStyle). Only the
     * Kinsoku sets are left out: their character lists are not in the Windows-1251 text that
     * ResourceDictionary parses. Strings are written as the format writes them (ag-psd's
     * serializeEngineData): UTF-16 big-endian bytes after the byte order mark FE FF.
     */
    private static final String DEFAULT_DOCUMENT_RESOURCES = "<<\n"
            + "\t/MojiKumiSet\n"
            + "\t[\n"
            + "\t\t<<\n\t\t\t/InternalName " + engineString("Photoshop6MojiKumiSet1") + "\n\t\t>>\n"
            + "\t\t<<\n\t\t\t/InternalName " + engineString("Photoshop6MojiKumiSet2") + "\n\t\t>>\n"
            + "\t\t<<\n\t\t\t/InternalName " + engineString("Photoshop6MojiKumiSet3") + "\n\t\t>>\n"
            + "\t\t<<\n\t\t\t/InternalName " + engineString("Photoshop6MojiKumiSet4") + "\n\t\t>>\n"
            + "\t]\n"
            + "\t/TheNormalStyleSheet 0\n"
            + "\t/TheNormalParagraphSheet 0\n"
            + "\t/ParagraphSheetSet\n"
            + "\t[\n"
            + "\t\t<<\n"
            + "\t\t\t/Name " + engineString("Normal RGB") + "\n"
            + "\t\t\t/DefaultStyleSheet 0\n"
            + "\t\t\t/Properties\n"
            + "\t\t\t<<\n"
            + "\t\t\t\t/Justification 0\n"
            + "\t\t\t\t/FirstLineIndent 0.0\n"
            + "\t\t\t\t/StartIndent 0.0\n"
            + "\t\t\t\t/EndIndent 0.0\n"
            + "\t\t\t\t/SpaceBefore 0.0\n"
            + "\t\t\t\t/SpaceAfter 0.0\n"
            + "\t\t\t\t/AutoHyphenate true\n"
            + "\t\t\t\t/HyphenatedWordSize 6\n"
            + "\t\t\t\t/PreHyphen 2\n"
            + "\t\t\t\t/PostHyphen 2\n"
            + "\t\t\t\t/ConsecutiveHyphens 8\n"
            + "\t\t\t\t/Zone 36.0\n"
            + "\t\t\t\t/WordSpacing [ 0.8 1.0 1.33 ]\n"
            + "\t\t\t\t/LetterSpacing [ 0.0 0.0 0.0 ]\n"
            + "\t\t\t\t/GlyphSpacing [ 1.0 1.0 1.0 ]\n"
            + "\t\t\t\t/AutoLeading 1.2\n"
            + "\t\t\t\t/LeadingType 0\n"
            + "\t\t\t\t/Hanging false\n"
            + "\t\t\t\t/Burasagari false\n"
            + "\t\t\t\t/KinsokuOrder 0\n"
            + "\t\t\t\t/EveryLineComposer false\n"
            + "\t\t\t>>\n"
            + "\t\t>>\n"
            + "\t]\n"
            + "\t/StyleSheetSet\n"
            + "\t[\n"
            + "\t\t<<\n"
            + "\t\t\t/Name " + engineString("Normal RGB") + "\n"
            + "\t\t\t/StyleSheetData\n"
            + "\t\t\t<<\n"
            + "\t\t\t\t/Font 1\n"
            + "\t\t\t\t/FontSize 12.0\n"
            + "\t\t\t\t/FauxBold false\n"
            + "\t\t\t\t/FauxItalic false\n"
            + "\t\t\t\t/AutoLeading true\n"
            + "\t\t\t\t/Leading 0.0\n"
            + "\t\t\t\t/HorizontalScale 1.0\n"
            + "\t\t\t\t/VerticalScale 1.0\n"
            + "\t\t\t\t/Tracking 0\n"
            + "\t\t\t\t/AutoKerning true\n"
            + "\t\t\t\t/Kerning 0\n"
            + "\t\t\t\t/BaselineShift 0.0\n"
            + "\t\t\t\t/FontCaps 0\n"
            + "\t\t\t\t/FontBaseline 0\n"
            + "\t\t\t\t/Underline false\n"
            + "\t\t\t\t/Strikethrough false\n"
            + "\t\t\t\t/Ligatures true\n"
            + "\t\t\t\t/DLigatures false\n"
            + "\t\t\t\t/BaselineDirection 2\n"
            + "\t\t\t\t/Tsume 0.0\n"
            + "\t\t\t\t/StyleRunAlignment 2\n"
            + "\t\t\t\t/Language 0\n"
            + "\t\t\t\t/NoBreak false\n"
            + "\t\t\t\t/FillColor\n"
            + "\t\t\t\t<<\n"
            + "\t\t\t\t\t/Type 1\n"
            + "\t\t\t\t\t/Values [ 1.0 0.0 0.0 0.0 ]\n"
            + "\t\t\t\t>>\n"
            + "\t\t\t\t/StrokeColor\n"
            + "\t\t\t\t<<\n"
            + "\t\t\t\t\t/Type 1\n"
            + "\t\t\t\t\t/Values [ 1.0 0.0 0.0 0.0 ]\n"
            + "\t\t\t\t>>\n"
            + "\t\t\t\t/FillFlag true\n"
            + "\t\t\t\t/StrokeFlag false\n"
            + "\t\t\t\t/FillFirst true\n"
            + "\t\t\t\t/YUnderline 1\n"
            + "\t\t\t\t/OutlineWidth 1.0\n"
            + "\t\t\t\t/CharacterDirection 0\n"
            + "\t\t\t\t/HindiNumbers false\n"
            + "\t\t\t\t/Kashida 1\n"
            + "\t\t\t\t/DiacriticPos 2\n"
            + "\t\t\t>>\n"
            + "\t\t>>\n"
            + "\t]\n"
            + "\t/FontSet\n"
            + "\t[\n"
            + "\t\t<<\n"
            + "\t\t\t/Name " + engineString("AdobeInvisFont") + "\n"
            + "\t\t\t/Script 0\n"
            + "\t\t\t/FontType 0\n"
            + "\t\t\t/Synthetic 0\n"
            + "\t\t>>\n"
            + "\t\t<<\n"
            + "\t\t\t/Name " + engineString("MyriadPro-Regular") + "\n"
            + "\t\t\t/Script 0\n"
            + "\t\t\t/FontType 0\n"
            + "\t\t\t/Synthetic 0\n"
            + "\t\t>>\n"
            + "\t]\n"
            + "\t/SuperscriptSize 0.583\n"
            + "\t/SuperscriptPosition 0.333\n"
            + "\t/SubscriptSize 0.583\n"
            + "\t/SubscriptPosition 0.333\n"
            + "\t/SmallCapSize 0.7\n"
            + ">>";

    /**
     * Private, so the class is only used through its static lookup.
     */
    private SharedResources() {
    }

    /**
     * A string value of the engine data: the byte order mark FE FF and the UTF-16 big-endian bytes
     * of value in parentheses, a ')' byte escaped with a backslash. Each byte is given as the
     * character that Windows-1251, the encoding ResourceDictionary reads the text with, maps to it.
     */
    private static String engineString(String value) {
        // UTF-16 big-endian gives two bytes per character for these names, high byte first; e.g.
        // "Normal RGB" gives 20 bytes.
        byte[] utf16 = value.getBytes(StandardCharsets.UTF_16BE);
        // Sized for the worst case, the two-byte mark plus every byte doubled by an escape, e.g.
        // 42 for 20 bytes; n counts the bytes actually used.
        byte[] out = new byte[2 * utf16.length + 2];
        int n = 0;
        // The mark is written before any value byte, so a reader sees the byte order before the
        // text.
        out[n++] = (byte) 0xFE;
        out[n++] = (byte) 0xFF;
        for (byte b : utf16) {
            // The test is on single bytes, so any byte equal to ')' gets the backslash, whichever
            // half of a character it is; a ')' character becomes 00 5C 29.
            if (b == ')') {
                out[n++] = '\\';
            }
            out[n++] = b;
        }
        // Only the first n bytes are decoded, which leaves out the unused slack of out. The
        // parentheses are added as characters after decoding, so they are never escaped.
        return "(" + new String(out, 0, n, Charset.forName("windows-1251")) + ")";
    }

    /** The text kept under the name; an unknown name throws IllegalArgumentException. */
    public static String lookup(String name) {
        // Calling equals on the literal makes a null name fall through to the exception instead of
        // throwing NullPointerException, and the comparison is case-sensitive.
        if ("DefaultTyShGridInfo".equals(name)) {
            return DEFAULT_TY_SH_GRID_INFO;
        }
        if ("DefaultDocumentResources".equals(name)) {
            return DEFAULT_DOCUMENT_RESOURCES;
        }
        // An unknown name is an error rather than an empty result, so callers must pass one of the
        // two names.
        throw new IllegalArgumentException("No shared resource named '" + name + "'.");
    }
}
