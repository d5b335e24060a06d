package codec.pixel;

import a.a.a.x5.b.a.layout.PixelRowCopier;
import app.convert.NullArgumentException;
import app.imaging.PathSegments;

/**
 * Maps palette indices in the source data to actual ARGB pixel values using a palette.
 */
public class PaletteIndexMapper implements PixelRowCopier {

    private PathSegments palette = null;

    /**
     * Creates a new converter with the specified palette.
     */
    public PaletteIndexMapper(PathSegments p) {
        // Rejected here, so copyRow never sees a null palette.
        if (p == null)
        	throw new NullArgumentException("colorPalette");
  
        palette = p;
    }

    @Override
    public void copyRow(int channelIndex, int[] destination, int destinationIndex, int length, byte[] data, int dataIndex, int bitIndex) {
        for (int i = 0; i < length; i++, dataIndex++, destinationIndex++) {
            byte index = data[dataIndex];
            // The signed byte becomes an index 0..255, e.g. -1 gives 255; the palette must cover
            // every index present in the data.
            destination[destinationIndex] = palette.getEnd((index + 0x100) & 0xff);
        }
    }
}
