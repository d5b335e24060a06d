/*
 * Expands a 1-bit-per-pixel image into 32-bit colors. The constructor picks two distinct colors,
 * from the palette when it can, and builds a table mapping every byte value to its eight colors.
 * readPixels then copies slices of table rows into the output, reading each byte from its least
 * significant bit, with image rows running on without byte padding.
 */
package decode.image.pixels;

import app.convert.ArgumentException;
import app.convert.NullArgumentException;
import app.geometry.util.ColorUtils;
import a.a.a.x5.b.a.array.MathOps;
import app.imaging.IntRect;
import app.imaging.PathSegments;

public class OneBitPaletteReader
{

    private final byte[] pixelData;

    private final int[][] paletteLut;
    /**
     * Masks for bits 0 to 7; the last one is a negative byte, so buildLut masks with 0xff before
     * testing.
     */
    private static final byte[] bitMasks = new byte[] { 1, 2, 4, 8, 16, 32, 64, (byte)128 };

    private final int width;

    /**
     * Entry k of each byte's row comes from bit k: colorMapping[0] for a clear bit,
     * colorMapping[1] for a set one. For byte 0x05, entries 0 and 2 get colorMapping[1] and the
     * rest colorMapping[0].
     */
    private static int[][] buildLut(int[] colorMapping)
    {
        int[][] lut = new int[256][];

        for (int l = 0; l < 256; l++)
        {
            lut[l] = new int[8];

            for (int l2 = 0; l2 < 8; l2++)
            {
                lut[l][l2] = colorMapping[(bitMasks[l2] & 0xff & l) >> l2];
            }
        }

        return lut;
    }


    public OneBitPaletteReader(byte palAlpha, byte[] bw1BppIndexedImage, IntRect bounds, PathSegments palette)
    {
        if (bw1BppIndexedImage == null || bw1BppIndexedImage.length == 0)
        {
            throw new NullArgumentException("bw1BppIndexedImage");
        }

        // combine the palette alpha with the RGB of the default colors
        int defaultWhite = ((palAlpha & 0xff) << 24) | (ColorUtils.invalidColor() & 0xffffff);
        int defaultBlack = ((palAlpha & 0xff) << 24) | (ColorUtils.opaqueBlack() & 0xffffff);

        int paletteWhite = defaultWhite;
        int paletteBlack = defaultBlack;

        if (palette != null && palette.getLength() != 0)
        {
            paletteWhite = palette.getEnd(palette.getStart(defaultWhite));
            paletteBlack = palette.getEnd(palette.getStart(defaultBlack));

            // Equal colors would make every pixel alike, so the first and last entries are tried;
            // if those match too, the constructor throws.
            if (paletteBlack == paletteWhite)
            {
                // fall back to the first and last palette entries
                paletteWhite = palette.getEnd(0);
                paletteBlack = palette.getEnd(palette.getLength() - 1);
            }
        }

        if (paletteBlack == paletteWhite)
        {
            throw new ArgumentException("Palette does not have enough color entries", "palette");
        }

        paletteLut = OneBitPaletteReader.buildLut(new int[] { paletteWhite, paletteBlack });

        pixelData = bw1BppIndexedImage;
        width = bounds.width();
    }

    public int[] readPixels(IntRect region)
    {
        int w = region.width();
        int h = region.height();

        int[] data = new int[region.width() * h];

        // Offsets count bits with width as row pitch: width 10 and region (3,1) give dataLoc 13,
        // so each row starts in byte 1 at bit 5 and the first copy takes at most 3 pixels.
        int dataLoc = region.x() + region.y() * width;
        int texLoc = 0;

        // from y1 to y2
        for (int l = 0; l < h; l++)
        {
            // first byte contribution may start inside a byte
            int imgLoc = dataLoc;
            int dataBitPos = imgLoc % 8;
            int dataByteInc = dataLoc / 8; // index of the source byte
            int copyLength = MathOps.minInt(8 - dataBitPos, w);
            int paletteLength = w;

            if (copyLength > 0)
            {
                do
                {
                    // write and offset texLoc (destination color array)
                    System.arraycopy(paletteLut[pixelData[dataByteInc] & 0xff], dataBitPos, data, texLoc, copyLength);

                    texLoc += copyLength;
                    paletteLength -= copyLength;

                    dataByteInc++;
                    dataBitPos = 0;
                    copyLength = MathOps.minInt(8, paletteLength);
                }
                while (copyLength > 0);
            }

            dataLoc += width;
        }

        return data;
    }

}
