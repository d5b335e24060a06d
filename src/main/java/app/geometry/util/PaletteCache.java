package app.geometry.util;

import app.imaging.PathSegments;

import java.util.HashMap;

/**
 * Remembers, per ARGB color, the index of the nearest palette entry, so a color met again is not
 * searched for a second time. The search itself is the palette's own (getStart).
 */
public class PaletteCache {
    private final PathSegments palette;
    private final HashMap<Integer, Integer> cache = new HashMap<Integer, Integer>();

    public PaletteCache(PathSegments palette) {
        this.palette = palette;
    }

    public int indexOf(int color) {
        Integer index = this.cache.get(color);
        if (index == null) {
            index = this.palette.getStart(color);
            this.cache.put(color, index);
        }
        return index;
    }

    public int lookup(int color) {
        return indexOf(color);
    }

    public int getColorIndex(int color) {
        return indexOf(color);
    }

    public int find(int color) {
        return indexOf(color);
    }

    public int getIndex(int color) {
        return indexOf(color);
    }

    /**
     * Number of palette entries.
     */
    public int size() {
        return this.palette.getLength();
    }
}
