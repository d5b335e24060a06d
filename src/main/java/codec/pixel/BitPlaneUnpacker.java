/*
 * Expands 1-bit-per-pixel data into int colors, most significant bit first. A static table, built
 * once, holds the eight colors for each byte value, so copyRow only copies slices of table rows.
 * For the first byte only, the slice starts at bitOffset.
 */
package codec.pixel;

import a.a.a.x5.b.a.layout.PixelRowCopier;
import app.geometry.util.ColorUtils;
import a.a.a.x5.b.a.array.MathOps;

/**
 * Expands packed bit rows into color rows using a precomputed lookup table.
 */
public class BitPlaneUnpacker implements PixelRowCopier {

    private static int[][] bitExpansionTable = new int[256][];

    static {
        int[] colorTable = {ColorUtils.invalidColor(), ColorUtils.opaqueBlack()};

        for (int i = 0; i < bitExpansionTable.length; i++) {
            bitExpansionTable[i] = new int[8];
            for (int bit = 0; bit < 8; bit++) {
                // A 0 bit maps to the invalid color and a 1 bit to opaque black. For example, 0xA0
                // gives black, invalid, black, then five invalid.
                bitExpansionTable[i][bit] = colorTable[(i >> (7 - bit)) & 0x01];
            }
        }
    }

    @Override
    public void copyRow(int channelIndex, int[] destination, int destinationIndex, int pixelCount, byte[] data, int dataIndex, int bitOffset) {
        int remaining = pixelCount;
        int offset = bitOffset;
        
        while (remaining > 0) {
            // The copy ends at the byte boundary or after the remaining pixels, whichever comes
            // first. For example, offset 5 with 10 pixels left copies 3 bits and ends at bit 8.
            int endBit = MathOps.minInt(8 - offset, remaining) + offset;
            int[] expanded = bitExpansionTable[data[dataIndex] & 0xff];
            int bitsToCopy = endBit - offset;
            System.arraycopy(expanded, offset, destination, destinationIndex, bitsToCopy);

            destinationIndex += bitsToCopy;
            offset = 0;
            remaining -= bitsToCopy;

            // The index advances only when the whole byte was used. A short last copy ends
            // mid-byte, which also brings remaining to zero and ends the loop.
            if (endBit % 8 == 0) {
                dataIndex++;
            }
        }
    }
}
