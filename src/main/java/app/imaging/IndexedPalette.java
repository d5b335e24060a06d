/*
 * Palette over a fixed ARGB int array: indexed lookups read the array directly, and getStart
 * delegates to a PaletteMapper built from the same array at construction.
 */
package app.imaging;

import app.convert.ArgumentOutOfRangeException;
import app.convert.NullArgumentException;
import app.geometry.util.ColorUtils;
import app.geometry.util.PaletteMapper;

/**
 * Palette construite à partir d'un tableau fixe de couleurs ARGB.
 */
public final class IndexedPalette implements PathSegments {

    private int[] argbEntries;
    private PaletteMapper lookup;
    private final boolean opaque;

    public IndexedPalette(int[] argb32Entries) {
        this(argb32Entries, false);
    }

    public IndexedPalette(int[] argb32Entries, boolean alpha) {
        if (argb32Entries == null) {
            throw new NullArgumentException("argb32Entries");
        }
        // Keeps the caller's array without copying, whereas getBreaks hands out a clone, so
        // callers cannot change entries through that result.
        this.argbEntries = argb32Entries;
        this.lookup = new PaletteMapper(argb32Entries);
        // The flag given at construction is what isClosed reports; the single-argument
        // constructors pass false.
        this.opaque = alpha;
    }

    public IndexedPalette(Color2[] sColors) {
        this(sColors, false);
    }

    public IndexedPalette(Color2[] sColors, boolean alpha) {
        this(ColorUtils.toIntArray(sColors), alpha);
    }

    @Override
    public final int getStart(int index) {
        return this.lookup.nearestIndex(index);
    }

    @Override
    public final int getEnd(int index) {
        // Valid indexes run from 0 to length minus 1; with four entries, index 4 or -1 throws.
        if (index >= this.argbEntries.length || index < 0) {
            throw new ArgumentOutOfRangeException("index", "The specified index lies out of the entries length.");
        }
        return this.argbEntries[index];
    }

    @Override
    public final int[] getBreaks() {
        return this.argbEntries.clone();
    }

    @Override
    public final int getLength() { return this.argbEntries.length; }

    @Override
    public final boolean isClosed() {
        return this.opaque;
    }

    @Override
    public final Color2 getSegment(int index) {
        return Color2.fromArgb(this.getEnd(index));
    }

    @Override
    public final Color2[] getSegments() {
        // Builds a new Color2 for each entry on every call, in entry order.
        int count = this.argbEntries.length;
        Color2[] list = new Color2[count];
        for (int i = 0; i < count; ++i) {
            list[i] = Color2.fromArgb(this.argbEntries[i]);
        }
        return list;
    }
}
