/*
 * Wraps a palette and answers every color-to-index query through indexOf, which asks the palette's
 * getStart once per distinct color and keeps the answer in a HashMap. lookup, getColorIndex, find,
 * getIndex and getStart are all aliases of indexOf; size and the remaining methods forward
 * straight to the palette.
 */
package app.geometry.util;

import app.imaging.Color2;
import app.imaging.PathSegments;

import java.util.HashMap;

/**
 * A palette that remembers, per ARGB color, the index of the nearest entry, so a color met again is
 * not searched for a second time. The search itself and every other member are the wrapped
 * palette's own.
 */
public class PaletteCache implements PathSegments {
    private final PathSegments palette;
    /**
     * Entries are never removed, so the map grows with each distinct color and keeps its answers
     * even if the palette's mapping later changes.
     */
    private final HashMap<Integer, Integer> cache = new HashMap<Integer, Integer>();

    public PaletteCache(PathSegments palette) {
        this.palette = palette;
    }

    public int indexOf(int color) {
        Integer index = this.cache.get(color);
        // Only a miss costs a palette search, e.g. asking for 0xFFFF0000 twice searches once.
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

    @Override
    public int getStart(int color) {
        return indexOf(color);
    }

    @Override
    public int getEnd(int index) {
        return this.palette.getEnd(index);
    }

    @Override
    public int[] getBreaks() {
        return this.palette.getBreaks();
    }

    @Override
    public int getLength() {
        return this.palette.getLength();
    }

    @Override
    public boolean isClosed() {
        return this.palette.isClosed();
    }

    @Override
    public Color2 getSegment(int index) {
        return this.palette.getSegment(index);
    }

    @Override
    public Color2[] getSegments() {
        return this.palette.getSegments();
    }
}
