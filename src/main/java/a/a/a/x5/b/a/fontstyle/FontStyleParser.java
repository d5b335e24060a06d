/*
 * Turns a font style name into style bits. The name is cut before each capital letter, and each
 * piece is either looked up in a fixed table or parsed as flags. The bits of all pieces are ORed
 * together.
 */
package a.a.a.x5.b.a.fontstyle;

import a.a.a.x5.collections.GrowableList;
import a.a.a.x5.b.a.paint.ColorConverter;
import a.a.a.x5.b.a.array.CharHelper2;
import app.fax.tasks.BitFlags;

import java.util.HashMap;

public final class FontStyleParser {
    public static final HashMap<String, Integer> styleWeights;

    static {
        // The "Bold Italic" key can only match a direct parseStyle call, because countStyleBits
        // splits that name before the capital I.
        styleWeights = new HashMap(10);
        styleWeights.put("Bold Italic", 3);
        styleWeights.put("Regular", 0);
        styleWeights.put("Bold", 1);
        styleWeights.put("Italic", 2);
        styleWeights.put("Normal", 0);
        styleWeights.put("Negreta", 1);
        styleWeights.put("Bol", 1);
    }

    // Splits the name into words and combines the style flags of each word.
    public static int countStyleBits(String s) {
        StringBuilder builder = new StringBuilder(s.length());
        GrowableList<String> parts = new GrowableList<>();
        int length = s.length();
        for (int index = 0; index < length; index++) {
            char ch = s.charAt(index);
            // A capital starts a new piece only when the current one is non-empty, so a leading
            // capital creates no empty piece; for example, "BoldItalic" splits into "Bold" and
            // "Italic".
            if (CharHelper2.isUpperCase(ch) && builder.length() > 0) {
                parts.add(builder.toString());
                builder = new StringBuilder(s.length());
            }
            builder.append(ch);
        }
        // The last piece is always added, so even an empty name yields one piece.
        parts.add(builder.toString());
        int size = parts.size();
        int style = 0;
        for (int index = 0; index < size; index++) {
            if (index == 0) {
                // Example: "BoldItalic" gives 1 for the first piece, then 1 | 2 = 3.
                style = parseStyle(parts.get(index));
            } else {
                style |= parseStyle(parts.get(index));
            }
        }
        return style;
    }

    public static int parseStyle(String style) {
        if (styleWeights.containsKey(style)) {
            return styleWeights.get(style).intValue();
        }
        try {
            // A piece that is not in the table is parsed as ColorConverter flags and narrowed to
            // int; any RuntimeException counts as 0.
            return Long.valueOf(BitFlags.parseFlags(ColorConverter.class, style)).intValue();
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
