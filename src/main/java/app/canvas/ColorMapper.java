/*
 * Holds a table of color replacements built from a caller's map and answers lookups, returning the
 * input color when no replacement is stored.
 */
package app.canvas;

import app.error.DecodeException;
import java.awt.Color;
import java.awt.RenderingHints;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Maps colors to replacement colors.
 */
public final class ColorMapper {
	/**
	 * Rendering hint key for the color map.
	 */
	public static final RenderingHints.Key HINT_KEY = new HintKey(1, "");	

	/**
	 * Keys and values are always Color instances, and pairs mapping a color to an equal color are
	 * never kept.
	 */
	private HashMap colorMap = new HashMap();

	public ColorMapper() {
	}

	/**
	 * Rejects the whole map with a DecodeException at the first entry whose key or value is not a
	 * Color.
	 */
	public ColorMapper(Map itemList) throws DecodeException {
		this();
		for (Iterator i = itemList.entrySet().iterator(); i.hasNext();) {
			Map.Entry e = (Map.Entry) i.next();
			if (!(e.getKey() instanceof Color)
					|| !(e.getValue() instanceof Color))
				throw new DecodeException(
						"colorMap must contain Color to Color entries only.");
			Color key = (Color) e.getKey();
			Color value = (Color) e.getValue();
			// Note the keys and values in the map must not be null values.
			if (key == null)
				throw new DecodeException("key can't be null");
			if (value == null)
				throw new DecodeException("value can't be null");
			// A color mapped to an equal color is dropped, since a lookup without an entry already
			// returns the color itself.
			if (key.equals(value)) {
				// Remove it from the map, if it exists, and ignore this entry
				this.colorMap.remove(key);
			} else {
				this.colorMap.put(key, value);
			}
		}
	}

	public final Color mapColor(Color color) {
		// Lookup relies on Color.equals, so any color with the same packed value matches.
		Color result = (Color) this.colorMap.get(color);
		return (result != null) ? result : color;
	}
}
