/*
 * Holds an indexed colour palette as planar red, green and blue byte blocks, and converts between
 * palette indices and 32-bit ARGB colours. Every constructor path ends in one that stores the
 * bytes and builds a PaletteMapper from the same colours; getStart then uses that mapper to turn a
 * colour into an index. An optional transparent index, kept only when it lies inside the palette,
 * maps to and from ARGB 0. The alpha flag is stored and reported through isClosed but changes no
 * conversion here.
 */
package app.psd.document;

import app.imaging.Color2;
import app.imaging.PathSegments;
import app.imaging.Readable;
import app.geometry.util.PaletteMapper;
import app.convert.ArgumentOutOfRangeException;
import app.convert.NullArgumentException;

public class IndexedColorPalette implements Readable {
    /**
     * Length is three times the entry count, since every count divides the byte length by 3; bytes
     * left over by a length not divisible by 3 are never read.
     */
    private final byte[] entries;
    private final PaletteMapper mapper;
    /**
     * Meaningful only while hasTransparentIndex is true; otherwise it stays 0.
     */
    private short transparentIndex;
    private boolean hasTransparentIndex;
    private final boolean alpha;

    public IndexedColorPalette(byte[] entries) {
        this(entries, false);
    }

    public IndexedColorPalette(byte[] entries, short transparentIndex) {
        this(entries, transparentIndex, false);
    }

    public IndexedColorPalette(byte[] entries, short transparentIndex, boolean alpha) {
        this(entries, alpha);
        // Example: 9 bytes give 3 entries, so index 2 is kept, while 3 or -1 is silently ignored
        // and the palette has no transparent index.
        int entryCount = this.entries.length / 3;
        boolean inRange;
        if(transparentIndex >= 0 && transparentIndex < entryCount) {
            inRange = true;
        } else {
            inRange = false;
        }

        if(inRange) {
            this.transparentIndex = transparentIndex;
            this.hasTransparentIndex = true;
        }

    }

    public IndexedColorPalette(byte[] entries, boolean alpha) {
        if(entries == null) {
            throw new NullArgumentException("rawEntriesData");
        } else {
            this.entries = entries;
            // getBreaks reads this.entries, so the assignment above must come first; the mapper
            // sees every colour as opaque ARGB.
            this.mapper = new PaletteMapper(this.getBreaks());
            this.alpha = alpha;
        }
    }

    private IndexedColorPalette(int[] argb32Entries, boolean alpha) {
        if(argb32Entries == null) {
            throw new NullArgumentException("colorPaletteArgb32Entries");
        } else {
            this.entries = toByteEntries(argb32Entries);
            this.mapper = new PaletteMapper(argb32Entries);
            this.alpha = alpha;
        }
    }

    /**
     * Returns null for a null palette. A Readable palette has its bytes cloned, and its
     * transparent index is kept only when isEnabled is true. Any other palette is rebuilt from its
     * getBreaks colours.
     */
    public static IndexedColorPalette fromPalette(PathSegments palette) {
        boolean alpha = palette != null && palette.isClosed();
        IndexedColorPalette result = null;
        if(palette instanceof Readable) {
            Readable readablePalette = (Readable)palette;
            byte[] entriesCopy = readablePalette.getBytes().clone();
            if(readablePalette.isEnabled()) {
                result = new IndexedColorPalette(entriesCopy, readablePalette.getShortValue(), alpha);
            } else {
                result = new IndexedColorPalette(entriesCopy, alpha);
            }
        } else if(palette != null) {
            int[] argb32Entries = palette.getBreaks();
            result = new IndexedColorPalette(argb32Entries, alpha);
        }

        return result;
    }

    // Entries are stored as three planar blocks: all reds, then all greens, then all blues.
    private static byte[] toByteEntries(int[] argb32) {
        // Example: {0xFF102030, 0xFF405060} becomes [0x10, 0x40, 0x20, 0x50, 0x30, 0x60]; the
        // alpha byte is dropped.
        byte[] bytes = new byte[argb32.length * 3];
        int greenOffset = argb32.length;
        int blueOffset = greenOffset << 1;

        for(int i = 0; i < argb32.length; ++i) {
            int color = argb32[i];
            bytes[i] = (byte)(color >> 16);
            bytes[greenOffset + i] = (byte)(color >> 8);
            bytes[blueOffset + i] = (byte)color;
        }

        return bytes;
    }

    @Override
    public int getStart(int argb32) {
        // Only exact ARGB 0 hits the transparent index; every other colour, including other fully
        // transparent ones, goes to the mapper's nearest match.
        return this.hasTransparentIndex && argb32 == 0? this.transparentIndex:this.mapper.nearestIndex(argb32);
    }

    @Override
    public int getEnd(int index) {
        int entryCount = this.entries.length / 3;
        int argb;
        if(index >= entryCount || index < 0) {
            throw new ArgumentOutOfRangeException("index", "The specified index lies out of the entries length.");
        }

        // The transparent entry reads back as 0, whatever bytes it stores.
        if(this.hasTransparentIndex && this.transparentIndex == index) {
            argb = 0;
        } else {
            // With 2 entries, index 1 reads red from byte 1, green from byte 3 and blue from byte
            // 5. For the example above this gives 0xFF405060, with alpha forced to 255.
            int redGreen = -16777216 | (this.entries[index] & 255) << 16 | (this.entries[entryCount + index] & 255) << 8;
            argb = this.entries[(entryCount << 1) + index] & 255 | redGreen;
        }

        return argb;
    }

    @Override
    public int[] getBreaks() {
        int entryCount = this.entries.length / 3;
        int[] colors = new int[entryCount];

        for(int i = 0; i < entryCount; ++i) {
            colors[i] = -16777216 | (this.entries[i] & 255) << 16 | (this.entries[entryCount + i] & 255) << 8 | this.entries[(entryCount << 1) + i] & 255;
        }

        return colors;
    }

    @Override
    public final boolean isEnabled() {
        return this.hasTransparentIndex;
    }

    @Override
    public int getLength() {
        return this.entries.length / 3;
    }

    @Override
    public boolean isClosed() {
        return this.alpha;
    }

    @Override
    public final short getShortValue() {
        return this.transparentIndex;
    }

    @Override
    public Color2 getSegment(int index) {
        return Color2.fromArgb(this.getEnd(index));
    }

    @Override
    public Color2[] getSegments() {
        int entryCount = this.entries.length / 3;
        Color2[] colors = new Color2[entryCount];

        // Unlike getEnd, this makes no transparent-index substitution: each entry is built opaque
        // from its stored bytes.
        for(int i = 0; i < entryCount; ++i) {
            colors[i] = Color2.fromRgb(this.entries[i] & 255, this.entries[entryCount + i] & 255, this.entries[(entryCount << 1) + i] & 255);
        }

        return colors;
    }

    @Override
    public final int getIntValue() {
        // Byte length, not entry count; getLength gives the entry count.
        return this.entries.length;
    }

    @Override
    public final byte[] getBytes() {
        // Returns the stored array itself: the one passed to a public constructor, or the clone
        // made in fromPalette.
        return this.entries;
    }
}
