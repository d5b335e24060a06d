/*
 * Encodes a bitmap into a stream with the codec of the default image format, taking the
 * compression parameter from a fixed table keyed by the mode. For modes 2, 3 and 4 the bitmap is
 * first converted by AWTBitmapConverter, unless it already has pixel format 196865. init records
 * whether that conversion produced a new bitmap. dispose then frees only such a converted bitmap
 * and leaves the caller's own bitmap alone.
 */
package app.fonts.render;

import app.convert.Disposable2;
import a.a.a.x5.b.a.array.Disposer;
import app.lib.core.common.engine.impl.codec.AWTBitmapConverter;
import image.codec.CodecRegistry;
import app.collections.Attributes;
import app.pdf.graphics.ColorModel2;
import app.pdf.graphics.ColorOptions;
import app.pdf.graphics.EncoderParam;
import app.pdf.graphics.EncoderParamKey;
import app.imaging.bitmask.ImageFormat;
import a.a.a.x5.b.a.paint.Bitmap2;
import a.a.a.x5.b.a.paint.ImageEncoder;
import app.io.files.Stream;

public class GlyphRenderer implements Disposable2 {
    /**
     * Maps a mode to a compression value: 1 to 6, 2 to 5, and 5 to 2, while 3 and 4 map to
     * themselves.
     */
    private static final Attributes hintMap = new Attributes();
    static {
        hintMap.put(1, 6);
        Integer two = 2;
        Integer five = 5;
        hintMap.put(two, five);
        hintMap.put(five, two);
        Integer three = 3;
        hintMap.put(three, three);
        Integer four = 4;
        hintMap.put(four, four);
    }

    private static Bitmap2 wrapForMode(Bitmap2 font, int mode) {
        if (mode == 2 || mode == 3 || mode == 4) {
            if (font.getPixelFormat() != 196865) {
                AWTBitmapConverter c = new AWTBitmapConverter();
                font = c.convert(font);
            }
        }
        return font;
    }

    private boolean disposed;
    private int mode;
    private ImageEncoder font;
    private ColorOptions attributes;
    private boolean replaced;

    /**
     * Creates a new instance of the {@link GlyphRenderer} class.
     */
    public GlyphRenderer() {
        this.disposed = false;
    }

    @SuppressWarnings("javadoc")
    public void init(Bitmap2 bitmap, Stream out, int mode,
        boolean inverse) {
        this.mode = mode;
        font = wrapForMode(bitmap, mode);
        ColorModel2 c = CodecRegistry.getCodec(ImageFormat.getDefault());
        EncoderParam h = new EncoderParam(EncoderParamKey.COMPRESSION,
            (Integer)hintMap.get(mode));
        // With inverse set, two parameters are passed: the save flag with value 18 first, then the
        // compression parameter.
        if (inverse) {
            ColorOptions result = new ColorOptions(2);
            result.getParams()[0] = new EncoderParam(EncoderParamKey.SAVE_FLAG, 18);
            result.getParams()[1] = h;
            attributes = result;
        } else {
            attributes = new ColorOptions();
            attributes.getParams()[0] = h;
        }
        this.font.encodeTo(out, c, this.attributes);
        // True only when wrapForMode returned a converted copy, which this object then owns and
        // must dispose.
        replaced = font != bitmap;
    }

    @Override
    public void dispose() {
        if (!disposed) {
            if (replaced) {
                if (font != null) {
                    font.dispose();
                    font = null;
                }
            }
            disposed = true;
        }
        Disposer.register(this);
    }
}
