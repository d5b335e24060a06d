/*
 * Replaces colors by lookup: mapColor returns the mapped color, or the color it was given when no
 * mapping exists. Mappings are added one by one or from a Map, and each pair is checked before it
 * is stored.
 */
package codec.bytes;

import app.graphics.hints.HintKey;
import font.table.BlockException;

import java.awt.Color;
import java.awt.RenderingHints;
import java.util.HashMap;
import java.util.Map;

public final class ColorMap {
    private HashMap colorMap = null;

    public static RenderingHints.Key keyHint = null;
    /**
     * keyHint is declared first, so this chained assignment runs after it is set to null and
     * leaves both fields holding the same key object.
     */
    public static RenderingHints.Key defaultKey = keyHint = new HintKey(1, "");

    public ColorMap(int initialCapacity) {
        colorMap = new HashMap<Color, Color>();
    }

    public ColorMap(Map colors) throws BlockException {
        this(16);
        putAllMappings(colors);
    }

    public final Color mapColor(Color color) {
        // Lookup uses Color.equals, so a mapping matches only a color with the same red, green,
        // blue and alpha.
        Color mapped = (Color) colorMap.get(color);
        if (mapped != null) {
            return mapped;
        }
        return color;
    }

    public final void putMapping(Color key, Color value) throws BlockException {
        if (key == null) {
            throw new BlockException("key can't be null");
        }
        if (value == null) {
            throw new BlockException("value can't be null");
        }
        // Mapping a color onto itself removes any existing mapping
        if (key.equals(value)) {
            colorMap.remove(key);
        } else {
            colorMap.put(key, value);
        }
    }

    public final void putAllMappings(Map colors) throws BlockException {
        // Entries stored before a rejected one stay mapped, since each pair is stored as soon as
        // it is checked.
        for (Object o : colors.entrySet()) {
            Map.Entry entry = (Map.Entry) o;
            if ((entry.getKey() instanceof Color) && (entry.getValue() instanceof Color)) {
                putMapping((Color) entry.getKey(), (Color) entry.getValue());
            } else {
                throw new BlockException("colorMap must contain Color to Color entries only.");
            }
        }
    }

}
