/*
 * Loads a resource of packed 8-byte hatch patterns once, at class load, and turns a brush into an
 * encoded 8x8 image. The image is cached under a key built from the brush width and its two
 * colors. getMask reads the cache under the lock. On a miss it takes the lock again, checks again,
 * and only then builds the mask with createMask, so callers racing on one key store a single mask.
 * createMask takes the pattern at offset width times 8. It paints set bits with the end color and
 * clear bits with the start color.
 */
package image.codec;

import app.draw.style.Color2;
import app.draw.style.GradientBrush2;
import app.collections.Attributes;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.fonts.render.FontUtils;
import app.fonts.render.ImageBuffer;
import a.a.a.x5.b.a.array.StringUtils2;
import app.util.BinaryUtils;
import app.io.files.ByteArraySource;
import app.io.files.Stream;

/**
 * Creates bitmap masks for hatch brushes.
 */
public final class HatchMaskFactory {
    private static final Attributes cache = new Attributes();
    private static final Object lock = new Object();
    private static final byte[] hatchMasks;

    static {
        Stream stream = FontUtils.loadResource("Aspose.Resources.HatchMasks.dat");
        try {
            // The whole resource is held in one array, sized from the stream length and filled by
            // a single read call.
            hatchMasks = new byte[(int) stream.getLength()];
            stream.read(hatchMasks, 0, hatchMasks.length);
        } finally {
            // The stream is released in the finally block, so it is freed even when allocation or
            // reading throws.
            stream.dispose();
        }
    }

    /**
     * Gets a pattern mask for the specified hatch.
     *
     * @param brush
     *            Brush describing the hatch.
     *
     * @return The hatch mask.
     */
    public static byte[] getMask(GradientBrush2 brush) {
        // The key joins the width in decimal with both ARGB values in hex. Two brushes with the
        // same width and the same colors therefore share one cached mask.
        String key = StringUtils2.formatMessage("{0}{1:X}{2:X}", brush.getWidth(), brush.getStartColor().getArgb(),
                brush.getEndColor().getArgb());

        byte[] result;
        synchronized (lock) {
            result = ValueConverter.castTo(cache.get(key), byte[].class);
        }
        if (result == null) {
            synchronized (lock) {
                result = ValueConverter.castTo(cache.get(key), byte[].class);
                if (result == null) {
                    result = HatchMaskFactory.createMask(brush);
                    cache.put(key, result);
                }
            }
        }

        return result;
    }

    /**
     * Creates an 8x8 pattern mask from the specified hatch.
     *
     * @param brush
     *            Hatch pattern information.
     *
     * @return The hatch mask.
     */
    private static byte[] createMask(GradientBrush2 brush) {
        final int qtySize = 8;

        byte[] currItem = new byte[qtySize];
        // Each pattern takes eight consecutive bytes, so width 2 selects bytes 16 to 23 of the
        // resource.
        System.arraycopy(hatchMasks, brush.getWidth() << 3, currItem, 0, currItem.length);

        // Each byte holds one row of the pattern; rows are written bottom-up.
        ImageBuffer buffer = new ImageBuffer(qtySize, qtySize);
        try {
            Color2 endColor = brush.getEndColor();
            Color2 startColor = brush.getStartColor();

            for (int y = 0; y < 8; y++) {
                int currBit = 0x80;
                for (int x = 0; x < 8; x++) {
                    // The mask starts at 0x80, so the high bit of each byte becomes pixel x = 0
                    // and the low bit becomes x = 7.
                    boolean flag = (((currItem[y] & 0xff) & currBit) > 0);
                    buffer.setPixel(x, 7 - y, flag ? endColor : startColor);
                    currBit >>= 1;
                }
            }

            ByteArraySource target = new ByteArraySource();
            // The buffer is encoded into an in-memory stream, and the cached value is those
            // encoded bytes rather than raw pixels.
            buffer.saveWithFormat(target, 5);

            return BinaryUtils.readAll(target);
        } finally {
            // The image buffer is disposed after its bytes are read out, and also when painting or
            // encoding throws.
            buffer.dispose();
        }
    }
}
