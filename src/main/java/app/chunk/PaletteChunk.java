/*
 * Serializes a palette's entries as packed 3-byte RGB triples after the type code and can rebuild
 * a palette with new alpha values. toBytes reads the int colors from getBreaks, and applyBytes
 * works on the Color2 objects from getSegments, overwriting them in place before wrapping them in
 * an IndexedPalette.
 */
package app.chunk;

import app.geometry.util.BigEndianCodec;
import app.imaging.Color2;
import app.imaging.IndexedPalette;
import app.imaging.PathSegments;

public class PaletteChunk extends Chunk {
    private PathSegments palette;

    public PaletteChunk(PathSegments palette) {
        this.palette = palette;
    }

    @Override
    protected final byte[] toBytes() {
        int size = this.palette.getLength();
        // Three bytes per entry plus the 4-byte type, so 16 entries give 52 bytes.
        byte[] result = new byte[size * 3 + 4];
        int j = 0;
        BigEndianCodec.writeIntFromLong(1347179589, result, j);
        j += 4;
        int[] breaks = this.palette.getBreaks();
        for (int i = 0; i < size; i++) {
            int color = breaks[i];
            // The top byte of each packed color is dropped, so 0x80FF8000 is written as FF 80 00.
            result[j++] = (byte) (color >> 16);
            result[j++] = (byte) (color >> 8);
            result[j++] = (byte) color;
        }
        return result;
    }

    public PathSegments getPalette() {
        return palette;
    }

    /**
     * Gives segment i the alpha colors[i] while keeping its red, green and blue; colors must not
     * be longer than the segment array, or the index throws.
     */
    public PathSegments applyBytes(byte[] colors) {
        Color2[] result = palette.getSegments();
        for (int i = 0; i < colors.length; ++i)
            Color2.fromArgbComponents(colors[i] & 0xFF, result[i].getRed() & 0xFF, result[i].getGreen() & 0xFF, result[i].getBlue() & 0xFF).copyTo(result[i]);
        return new IndexedPalette(result);
    }
}
