/*
 * Reads a count and stores it as the layer count, then reads that many rectangles through
 * RectCodec into the layers array, 16 bytes each.
 */
package app.emf.plus.codec;

import a.a.a.x5.model.LayerState;
import app.imaging.IntRect;
import app.io.BinaryReader;
import app.pdf.stream2.RectCodec;

/**
 * Reads the parameters of the red-eye correction effect: the number of areas, then each area as a
 * rectangle of four 32-bit integers.
 */
public final class ClipDataCodec {

    public static LayerState read(BinaryReader reader) {
        LayerState result = new LayerState();
        int count = reader.readInt32();
        result.setLayerCount(count);
        // A count of 0 gives an empty array; a negative count fails here with
        // NegativeArraySizeException, after setLayerCount has already stored it.
        IntRect[] areas = new IntRect[count];
        for (int i = 0; i < count; i++) {
            areas[i] = RectCodec.readRect(reader);
        }
        result.setLayers(areas);
        return result;
    }

    private ClipDataCodec() {
    }
}
