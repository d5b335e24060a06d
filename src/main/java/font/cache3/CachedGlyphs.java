/*
 * Keeps a process-wide map from arbitrary key objects to entries that pair a GlyphRenderer with
 * the payload it was built from, and one lock guards the map. register walks a raster image up to
 * its outermost container and reads that container's tag as an EncodedPayload. If its checksum,
 * version and fields pass, the decoded text lines are drawn into a bitmap, which is packed into a
 * one-bit mask for the renderer; otherwise a renderer built with no source is stored. lookup and
 * unregister read and remove entries, and the draw methods forward to the stored renderer.
 */
package font.cache3;

import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.array.SystemArray;
import a.a.a.x5.b.a.array.UserDirectories;
import a.a.a.x5.b.a.convert.ValueConverter;
import a.a.a.x5.b.a.memory.NativeMemory;
import a.a.a.x5.b.a.paint.Bitmap2;
import a.a.a.x5.b.a.paint.ColorValue;
import a.a.a.x5.b.a.paint.FloatRect;
import a.a.a.x5.b.a.paint.FloatSize;
import a.a.a.x5.b.a.paint.FontSpec;
import a.a.a.x5.b.a.paint.GraphicsContext;
import a.a.a.x5.b.a.paint.Pen;
import a.a.a.x5.b.a.paint.SolidBrush;
import a.a.a.x5.b.a.paint.StringFormat;
import app.text.buffer.Encoding;
import app.collections.Attributes;
import app.imaging.Bounded;
import app.imaging.IntRect;
import app.imaging.PathSegments;
import app.imaging.RasterImage;
import app.imaging.RenderSettings;
import app.pdf.graphics.ColorInfo;
import decode.image.pixels.GlyphRenderer;
import decode.image.pixels.ImageRegionWriter;
import decode.image.pixels.ImageSource;
import decode.image.pixels.MemoryImageSource;

/**
 * Maintains cached glyph renderers per key. A renderer uses a
 * one-bit-per-pixel mask built from text rasterised out of an
 * {@link EncodedPayload}.
 */
public class CachedGlyphs {
    /**
     * Shared by all callers and threads; every access goes through lock.
     */
    private static final Attributes cache = new Attributes();
    private static final Object lock = new Object();

    private final GlyphRenderer renderer;
    /**
     * Root tag the renderer came from, or null; only drawBytes hands it on to the renderer.
     */
    private final Object payload;

    private CachedGlyphs(GlyphRenderer renderer, Object payload) {
        this.renderer = renderer;
        this.payload = payload;
    }

    /**
     * Retrieves the cached glyph state associated with the supplied key.
     *
     * @param key arbitrary identity object
     * @return cached glyph state or {@code null} when unavailable
     */
    public static CachedGlyphs lookup(Object key) {
        synchronized (lock) {
            return (CachedGlyphs) cache.get(key);
        }
    }

    /**
     * Registers a mask derived from the source's root payload for the supplied key.
     *
     * @param key identity object
     * @param source image whose root container carries the payload
     */
    public static void register(Object key, Object source) {
        // Both stay null unless source converts to a RasterImage.
        GlyphRenderer renderer = null;
        Object payload = null;

        if (source != null) {
            RasterImage image = ValueConverter.coerce(source, RasterImage.class);
            if (image != null) {
                RasterImage current = image;
                // Climbs the container chain, so only the outermost image's tag is read and a tag
                // on an inner image is ignored.
                while (current.getContainer() != null) {
                    RasterImage parent = current.getContainer();
                    if (parent == null) {
                        break;
                    }
                    current = parent;
                }
                payload = current.getTag();

                // buildRenderer returns null whenever a check fails, and that falls through to the
                // empty renderer below, so register always stores an entry.
                renderer = buildRenderer(ValueConverter.coerce(payload, EncodedPayload.class));
            }
        }

        if (renderer == null) {
            renderer = new GlyphRenderer();
        }

        // The renderer is built before the lock is taken, so bitmap work does not hold up lookups.
        CachedGlyphs entry = new CachedGlyphs(renderer, payload);
        synchronized (lock) {
            cache.put(key, entry);
        }
    }

    /**
     * Removes cached glyph state for the supplied key.
     *
     * @param key identity object to clear
     */
    public static void unregister(Object key) {
        synchronized (lock) {
            cache.remove(key);
        }
    }

    /**
     * Draws the glyph mask for byte data.
     *
     * @param clip clip bounds
     * @param rect destination rectangle
     * @param bytes byte data
     * @param settings rendering settings
     * @param writer output writer
     */
    public void drawBytes(Bounded clip, IntRect rect, byte[] bytes, RenderSettings settings, ImageRegionWriter writer) {
        renderer.renderBytes(bytes, settings, rect.bounds(), clip, writer, this.payload);
    }

    /**
     * Draws the glyph mask for 32-bit words.
     *
     * @param clip clip bounds
     * @param rect destination rectangle
     * @param words payload words
     * @param settings path segments
     * @param writer output writer
     */
    public void drawInts(Bounded clip, IntRect rect, int[] words, PathSegments settings, ImageRegionWriter writer) {
        renderer.renderInts(words, rect, clip, settings, writer);
    }

    /**
     * Draws the glyph mask for 64-bit words.
     *
     * @param clip clip bounds
     * @param rect destination rectangle
     * @param words payload words
     * @param settings path segments
     * @param writer output writer
     */
    public void drawLongs(Bounded clip, IntRect rect, long[] words, PathSegments settings, ImageRegionWriter writer) {
        renderer.renderLongs(words, rect, clip, settings, writer);
    }

    /**
     * Packs the pixels one bit each, least significant bit first, in row order with no padding
     * between rows. A bit is set for every pixel whose 32-bit value is not -1. Example: width 3
     * and height 3 need (9 + 7) / 8 = 2 bytes, and the ninth pixel ends up alone in bit 0 of the
     * second byte.
     */
    private static byte[] renderMask(Bitmap2 bitmap, int width, int height) {
        byte[] mask = new byte[(width * height + 7) / 8];

        ColorInfo lockInfo = bitmap.lockRegion(
            new a.a.a.x5.b.a.paint.IntRect(0, 0, width, height),
            1,
            139273
        );

        try {
            int maskIndex = 0;
            int bitIndex = 0;
            byte buffer = 0;

            for (int y = 0; y < height; y++) {
                int offset = 0;
                for (int x = 0; x < width; x++) {
                    // Each row starts at stride·y bytes and each pixel takes 4 bytes, which is why
                    // offset restarts on every row.
                    int pixel = NativeMemory.readInt(lockInfo.getAddress(), lockInfo.getStride() * y + offset);
                    offset += 4;

                    if (pixel != -1) {
                        buffer = (byte) (buffer | (byte) (1 << bitIndex));
                    }

                    bitIndex++;

                    // The last-pixel test flushes a partly filled byte; without it the final bits
                    // would be lost whenever width·height is not a multiple of 8.
                    if (bitIndex > 7 || (x == width - 1 && y == height - 1)) {
                        mask[maskIndex++] = buffer;
                        buffer = 0;
                        bitIndex = 0;
                    }
                }
            }
        } finally {
            bitmap.unlockRegion(lockInfo);
        }

        return mask;
    }

    /**
     * Returns null unless the payload passes every check, which lets register fall back to an
     * empty renderer.
     */
    private static GlyphRenderer buildRenderer(EncodedPayload payload) {
        if (payload == null) {
            return null;
        }

        int[] magic = {
            1193222, 9068029, 2,
            157404678, 3, 67885733,
            1024, 863
        };

        // EncodedPayload does not override hashCode, so this is Object's identity hash, and the
        // check ties validity to this exact object rather than to its contents.
        int checksum = payload.hashCode()
            ^ (magic[0] + magic[1] * magic[2] + 1)
            ^ (magic[3] / magic[4])
            ^ (magic[5] - magic[6] + magic[7]);

        if (checksum != payload.checksum) {
            return null;
        }

        Object[] values = ValueConverter.coerce(payload.data, Object[].class);
        // version must be an Integer: another type throws ClassCastException and null throws
        // NullPointerException.
        int version = ((Integer) payload.version).intValue();
        // Slots 0 to 3 are required and hold the text bytes, the font size, the width and the
        // height.
        if (values == null || values.length <= 3 || version != 1) {
            return null;
        }

        if (
            !ValueConverter.isInstanceOfType(values[0], byte[].class)
                || !ValueConverter.isInstanceOfType(values[1], Float.class)
                || !ValueConverter.isInstanceOfType(values[2], Integer.class)
                || !ValueConverter.isInstanceOfType(values[3], Integer.class)
        ) {
            return null;
        }

        byte[] encodedText = ValueConverter.castTo(values[0], byte[].class);
        byte[] decodedText = new byte[encodedText.length];
        // Each byte is masked to 8 bits, XORed with 417 and narrowed back before decoding with the
        // default encoding; the font name in slot 4 goes through the same step.
        for (int i = 0; i < encodedText.length; i++) {
            decodedText[i] = (byte) ((encodedText[i] & 255) ^ 417);
        }
        String text = Encoding.getDefault().decode(decodedText, 0, decodedText.length);
        float scale = ValueConverter.castNonNull(values[1], Float.TYPE).floatValue();
        int width = ValueConverter.castNonNull(values[2], Integer.TYPE).intValue();
        int height = ValueConverter.castNonNull(values[3], Integer.TYPE).intValue();

        // Empty text, a size that is not positive or is NaN, or a width or height that is not
        // positive ends with null before any bitmap is allocated.
        if (text.length() <= 0 || !(scale > 0.0f) || width <= 0 || height <= 0) {
            return null;
        }

        // Each occurrence of the string from UserDirectories.getCachedName() is turned into a line
        // break before the text is split into lines.
        text = StringUtils2.replaceString(text, UserDirectories.getCachedName(), "\n");
        String[] lines = StringUtils2.split(text, '\n');

        // Slots 4 to 6 are optional: the font name (default Arial), the string trimming (default
        // 1) and the vertical alignment (default 1).
        String fontName = "Arial";
        if (values.length >= 5 && ValueConverter.isInstanceOfType(values[4], byte[].class)) {
            byte[] encodedFont = ValueConverter.castTo(values[4], byte[].class);
            byte[] decodedFont = new byte[encodedFont.length];
            for (int i = 0; i < encodedFont.length; i++) {
                decodedFont[i] = (byte) ((encodedFont[i] & 255) ^ 417);
            }
            fontName = Encoding.getDefault().decode(decodedFont, 0, decodedFont.length);
        }

        int trimming = 1;
        if (values.length >= 6 && ValueConverter.isInstanceOfType(values[5], Integer.class)) {
            trimming = ValueConverter.castNonNull(values[5], Integer.TYPE).intValue();
        }

        int alignment = 1;
        if (values.length >= 7 && ValueConverter.isInstanceOfType(values[6], Integer.class)) {
            alignment = ValueConverter.castNonNull(values[6], Integer.TYPE).intValue();
        }

        Bitmap2 bitmap = new Bitmap2(width, height);
        try {
            // The nested try/finally blocks dispose of the brush, font, pen, context and bitmap on
            // every exit path.
            GraphicsContext context = GraphicsContext.fromTarget(bitmap);
            try {
                context.setTextRenderingHint(1);
                context.clear(ColorValue.getPalette164());

                FontSpec font = new FontSpec(fontName, scale, 0, 3);
                try {
                    FloatSize[] measurements = (FloatSize[]) SystemArray.unwrap(
                        SystemArray.newArray(ValueConverter.typeOf(FloatSize.class), lines.length)
                    );

                    // All line heights are measured first because the starting offset depends on
                    // the total height of the block.
                    double totalHeight = 0.0d;
                    for (int i = 0; i < lines.length; i++) {
                        FloatSize size = context.measureString(lines[i], font);
                        size.copyTo(measurements[i]);
                        totalHeight += (double) size.getHeight();
                    }

                    StringFormat format = new StringFormat();
                    format.setTrimming(trimming);

                    double offsetY;
                    // Alignment 1 centres the block, 2 places it at the bottom and any other value
                    // at the top. Example: with height 100 and a total of 40, drawing starts at 30
                    // for 1 and at 60 for 2.
                    switch (alignment) {
                        case 1:
                            offsetY = ((double) height - totalHeight) / 2.0d;
                            break;
                        case 2:
                            offsetY = ((double) height - totalHeight);
                            break;
                        default:
                            offsetY = 0.0d;
                            break;
                    }

                    SolidBrush brush = new SolidBrush(ColorValue.getPalette35());
                    try {
                        for (int i = 0; i < lines.length; i++) {
                            // Each line gets a full-width box as tall as its measured height,
                            // stacked downward from offsetY.
                            FloatRect rect = new FloatRect(0.0f, (float) offsetY, width, measurements[i].getHeight());
                            offsetY += (double) measurements[i].getHeight();
                            context.drawString(lines[i], font, brush, rect, format);
                        }
                    } finally {
                        brush.dispose();
                    }
                } finally {
                    font.dispose();
                }

                Pen pen = new Pen(ColorValue.getPalette35(), 1.0f);
                try {
                    // Draws a one-pixel border just inside the edges of the whole bitmap.
                    context.drawRectangle(pen, 0, 0, width - 1, height - 1);
                } finally {
                    pen.dispose();
                }
            } finally {
                context.dispose();
            }

            ImageSource source = new MemoryImageSource();
            // The mask is read after the context is disposed and before the outer finally disposes
            // of the bitmap.
            byte[] mask = renderMask(bitmap, width, height);
            source.setData(mask);
            // The stride is the width in pixels, which matches renderMask packing rows back to
            // back.
            source.setStride(width);
            source.setRows(height);
            return new GlyphRenderer(source);
        } finally {
            bitmap.dispose();
        }
    }

}
