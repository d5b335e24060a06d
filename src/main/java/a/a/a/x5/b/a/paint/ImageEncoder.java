/*
 * Holds an image as a list of frames and encodes it through a codec writer into a stream. Frames
 * come from the constructor or addFrame, and the size, resolution, palette and format queries all
 * read the frame the list currently points to, which setActiveFrame moves. Saving runs from save
 * through encodeWithFormat, which picks the codec for the requested format, to encodeTo, which
 * opens the writer and passes the subclass's writeImage a memory-cached output stream. When the
 * SAVE_FLAG parameter with value 18 is present, the writer, output stream and target are kept in
 * fields instead of the writer being disposed.
 */
package a.a.a.x5.b.a.paint;

import app.convert.ArgumentException;
import app.convert.NotSupportedException;
import app.convert.NullArgumentException;
import app.convert.NotLockedException;
import app.convert.IOException2;
import a.a.a.x5.b.a.array.Copyable;
import app.convert.Disposable2;
import a.a.a.x5.b.a.array.Guid;
import a.a.a.x5.b.a.array.SystemArray;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.graphics.units.ImageUnits;
import app.image.factory.ImageFactory;
import app.io.files.Stream;
import app.pdf.graphics.ColorModel2;
import app.pdf.graphics.ColorOptions;
import app.pdf.graphics.ColorPalette;
import app.pdf.graphics.EncoderParam;
import app.pdf.graphics.EncoderParamKey;
import app.pdf.graphics.FrameList;
import app.imaging.bitmask.ImageFormat;
import app.pdf.graphics.ImageFrame;
import app.imaging.bitmask.ImageKind;
import app.pdf.graphics.PixelFormats;
import image.codec.registry.ImageCodec;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.IndexColorModel;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import javax.imageio.ImageIO;
import javax.imageio.stream.ImageInputStream;
import javax.imageio.stream.ImageOutputStream;
import javax.imageio.stream.MemoryCacheImageOutputStream;

public abstract class ImageEncoder implements Copyable, Disposable2 {

    /**
     * Frames of the image; every size, resolution, format and palette query reads the current one,
     * whose position setActiveFrame sets.
     */
    private final FrameList frames = new FrameList();
    /**
     * Used as a bit set: setResolution ORs 0x1000 into it.
     */
    protected int frameIndex = 0;
    /**
     * Set by encodeTo from the encoder parameters; true turns on the writer's sequence mode and
     * makes encodeTo keep the writer and streams in the fields below instead of disposing the
     * writer.
     */
    protected boolean finishWhenDone = false;
    /**
     * Assigned only by encodeTo, after a successful write with finishWhenDone true; otherwise
     * these keep their earlier values.
     */
    private ImageCodec codecWriter = null;
    private ImageOutputStream outputStream = null;
    private Stream source = null;

    protected ImageEncoder() {
    }

    /**
     * Wraps the image as the sole frame, with resolutions taken from its dpiX and dpiY properties
     * or the default dpi.
     */
    protected ImageEncoder(Image image, ImageFormat format) {
        addFrame(new ImageFrame(image, null, format,
                getImageResolution(image, "dpiX"), getImageResolution(image, "dpiY"), ImageKind.raster()), false);
    }

    /**
     * Throws unless the kind is allowed for the current frame's format: GIF allows only bitmap,
     * icon allows raster, bitmap and metafile, and memory BMP and every other format allow only
     * raster. Kinds are compared by GUID.
     */
    private void validatePixelFormat(ImageKind kind) {
        ImageFormat thisFormat = getFormatType();

        ImageKind[] types = null;
        if (!thisFormat.equals(ImageFormat.getMemoryBmp())) {
            if (thisFormat.equals(ImageFormat.getGif())) {
                types = new ImageKind[]{ImageKind.bitmap()};
            } else if (thisFormat.equals(ImageFormat.getIcon())) {
                types = new ImageKind[]{ImageKind.raster(), ImageKind.bitmap(), ImageKind.metafile()};
            } else {
                types = new ImageKind[]{ImageKind.raster()};
            }
        } else {
            types = new ImageKind[]{ImageKind.raster()};
        }

        for (ImageKind type : types) {
            if (Guid.matches(kind.getGuid(), type.getGuid())) {
                return;
            }
        }
        throw new NotLockedException("A generic error occurred in GDI+.");
    }

    /**
     * Tests bit 0x10000 alone; other bits are ignored, so 0x30101 gives true.
     */
    public static boolean isIndexedFormat(int format) {
        return (format & 0x10000) != 0;
    }

    /**
     * Tests bit 0x40000, the same bit (262144) that getColorPalette checks through
     * PixelFormats.hasFlag.
     */
    public static boolean hasAlpha(int format) {
        return (format & 0x40000) != 0;
    }

    /** Whether the pixel format holds premultiplied alpha (the GDI+ PAlpha bit, 0x80000). */
    public static boolean isPremultipliedFormat(int format) {
        return (format & 0x80000) != 0;
    }

    /**
     * Returns the property only when it is a Float; a missing, undefined or otherwise typed value
     * yields the default dpi.
     */
    private static float getImageResolution(Image image, String name) {
        Object dpiProp = image.getProperty(name, null);
        float dpi = ImageUnits.getDefaultDpi();

        if ((dpiProp == null) || Image.UndefinedProperty.equals(dpiProp)) {
            return dpi;
        }

        if (dpiProp instanceof Float) {
            return (float) dpiProp;
        }

        return dpi;
    }

    /**
     * Extracts bits 8 to 15 of the pixel format. For 0x21808, 0x21808 & 0xff00 is 0x1800, so the
     * result is 0x18, that is 24. When those bits are zero the result is 0.
     */
    public static int bitsPerPixel(int pixelFormat) {
        int pf = pixelFormat & 0xff00;
        if (pf > 0) {
            pf = (pixelFormat >> 8) & 0xff;
        }

        return pf;
    }

    /**
     * First tries to decode the stream as Bitmap2. If that throws anything, the stream is rewound
     * to position 0 so ImageIO reads it from the start. Only an IOException from this second
     * attempt is wrapped in IOException2.
     */
    public static ImageEncoder read(Stream stream) {
        try {
            return new Bitmap2(stream);
        } catch (Throwable t) {
            try {
                stream.setPosition(0);
                return Bitmap2.fromBufferedImage(ImageIO.read(stream.asInputStream()));
            } catch (java.io.IOException e1) {
                throw new IOException2(e1.getMessage(), e1);
            }
        }
    }

    /**
     * Build an ImageEncoder from an AWT Image.
     */
    static ImageEncoder fromImage(final Image image, final ImageFormat format, int pixelFormat) {
        // A BufferedImage is wrapped as is; any other image is first drawn at the origin into a
        // new BufferedImage of the given pixel format.
        if (image instanceof BufferedImage) {
            return new Bitmap2(image, format);
        }

        final BufferedImage result =
                ImageFactory.createImage(image.getWidth(null), image.getHeight(null), pixelFormat);
        final Graphics2D g = result.createGraphics();
        g.drawImage(image, 0, 0, null);
        g.dispose();

        return new Bitmap2(result, format);
    }

    /**
     * Reads the input to its end (a negative count from read) in 10240-byte chunks, then returns
     * all of the bytes as an in-memory stream.
     */
    public static InputStream copyToInputStream(ImageInputStream input) throws java.io.IOException {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        final byte[] b = new byte[10240];
        int bytesRead = 0;
        while ((bytesRead = input.read(b)) >= 0) {
            output.write(b, 0, bytesRead);
        }

        output.close();

        final byte[] result = output.toByteArray();

        return new ByteArrayInputStream(result);
    }

    /**
     * Resolves the codec for the requested format and passes it to encodeTo with no encoder
     * parameters.
     */
    private void encodeWithFormat(
            final Stream stream, ImageFormat format, boolean validateFormat) {

        // An icon target is honoured only when the image itself is an icon; otherwise the default
        // format is used instead.
        if (!getFormatType().getGuid().equals(ImageFormat.getIcon().getGuid()) &&
                ImageFormat.getIcon().getGuid().equals(format.getGuid())) {
            format = ImageFormat.defaultFormat();
        }

        // If no writer info exists for the format, encoder is null, the check below is skipped and
        // encodeTo throws NullArgumentException.
        final ColorModel2 encoder = ImageCodec.getWriterInfo(ImageCodec.idForFormat(format).copy());

        // With validation on, a writer whose codec id differs from the one derived from the format
        // is rejected.
        if (validateFormat && (encoder != null)) {
            if (!encoder.getCodecId().equals(ImageCodec.idForFormat(format).copy())) {
                throw new NullArgumentException("codec not found (" + format.getGuid().toString() +
                        ") codec=" + encoder.getName() + ":" + encoder.getVersion());
            }
        }

        encodeTo(stream, encoder, null);
    }

    /**
     * True when any parameter has key SAVE_FLAG and a value equal to saveFlag. The loop does not
     * stop at a match, so a null entry anywhere in the array throws. Null options or a null
     * parameter array give false.
     */
    private static boolean hasEncoderParameter(ColorOptions options, int saveFlag) {
        boolean result = false;
        if (options != null) {
            if (options.getParams() != null) {
                for (EncoderParam param : options.getParams()) {
                    if (param == null) {
                        throw new NullArgumentException("param can't be null");
                    }
                    if (param.getKey().equals(EncoderParamKey.SAVE_FLAG) && param.getValue() == saveFlag) {
                        result = true;
                    }
                }
            }
        }
        return result;
    }

    /**
     * Builds one ColorValue per colour-map entry, in index order, from its ARGB int; a map of size
     * 0 gives an empty array.
     */
    private static ColorValue[] buildPalette(IndexColorModel colorModel) {
        final ColorValue[] colors = (ColorValue[]) SystemArray.unwrap(SystemArray.newArray(
                ValueConverter.typeOf( ColorValue.class), colorModel.getMapSize()));

        for (int i = 0; i < colors.length; i++) {
            int rgb = colorModel.getRGB(i);
            colors[i] = ColorValue.fromArgbInt(rgb);
        }

        return colors;
    }

    /**
     * Maps a pixel format to an image type index.
     */
    public static int toCodecIndex(int pixelFormat) {
        // Each listed format maps to a fixed index, and 196865 and 197634 both give 12. Any
        // unlisted value, including 0, gives 2.
        switch (pixelFormat) {
            case 196865:
            case 197634:
                return 12;
            case 198659:
                return 13;
            case 135173:
                return 9;
            case 135174:
                return 8;
            case 137224:
                return 5;
            case 2498570:
                return 6;
            case 925707:
                return 7;
            case 1052676:
                return 11;
            case 139273:
                return 1;
            default:
                return 2;
        }
    }

    public IntSize getSize() {
        return new IntSize(getWidth(), getHeight());
    }

    /**
     * A stored resolution of 1 or less, 0 included, is treated as unset and replaced by the
     * default dpi.
     */
    public float getVerticalResolution() {
        return getCurrentFrame().getVerticalResolution() <= 1 ? ImageUnits.getDefaultDpi() :
                getCurrentFrame().getVerticalResolution();
    }

    public int getImageWidth() {
        return getWidth();
    }

    public int getImageHeight() {
        return getHeight();
    }

    public int getWidth() {
        return getCurrentFrame().getImage().getWidth(null);
    }

    public FrameList getFrames() {
        return frames;
    }

    /**
     * Reads the frame list's current position, which setActiveFrame sets.
     */
    protected ImageFrame getCurrentFrame() {
        return getFrames().current();
    }

    public int getHeight() {
        return getCurrentFrame().getImage().getHeight(null);
    }

    public float getHorizontalResolution() {
        return getCurrentFrame().getHorizontalResolution() <= 1 ? ImageUnits.getDefaultDpi() :
                getCurrentFrame().getHorizontalResolution();
    }

    /**
     * Only BufferedImage frames are handled; anything else throws NotSupportedException. An
     * IndexColorModel gives a palette of its entries. A non-indexed image with pixel format 198659
     * gives a 256-entry palette, and all others give an empty palette.
     */
    public ColorPalette getColorPalette() {
        if(getCurrentFrame().getImage() instanceof BufferedImage) {
            final ColorModel colorModel = ((BufferedImage) getCurrentFrame().getImage()).getColorModel();
            if (colorModel instanceof IndexColorModel) {
                final IndexColorModel indexed = (IndexColorModel) colorModel;
                final int pixelFormat = getPixelFormat();
                // Format 196865 with the frame in the default format gets flags 0.
                if (pixelFormat == 196865 && ImageFormat.defaultFormat().equals(getCurrentFrame().getFormat())) {
                    return ColorPalette.of(0,
                            buildPalette(indexed));
                } else {
                    // Flags are ORed together: 1 when the model has alpha and the pixel format has
                    // bit 262144, 2 for 196865, and 4 unless the format is 196865 or 197634.
                    // Without alpha, 197634 gives 0, 198659 gives 4, and 196865 in a non-default
                    // format gives 2.
                    return ColorPalette.of(
                            (indexed.hasAlpha() && PixelFormats.hasFlag(pixelFormat, 262144) ?
                                    1 : 0) |
                                    (pixelFormat == 196865 ? 2 : 0) |
                                    (pixelFormat == 196865 || pixelFormat == 197634 ? 0 :
                                            4),
                            buildPalette(indexed));
                }
            } else if (getPixelFormat() == 198659) {
                return ColorPalette.ofSize(256);
            }
        } else {
            throw new NotSupportedException("Only raster formats are supported");
        }

        return ColorPalette.empty();
    }

    @Override
    public void dispose() {
        // Only empties the frame list.
        frames.clear();
    }

    public int getFrameCount(ImageKind kind) {
        // The kind is checked against the format first, so a disallowed kind throws even when
        // frames exist.
        validatePixelFormat(kind);
        return getFrames().size();
    }

    /**
     * The index must lie in 0..size-1. A valid call moves the frame list's position and always
     * returns 0.
     */
    public int setActiveFrame(ImageKind kind, int i) {
        validatePixelFormat(kind);
        if (i < 0 || i >= getFrames().size()) {
            throw new NotLockedException("A generic error occurred in GDI+.");
        }

        getFrames().setPosition(i);
        return 0;
    }

    public FloatRect getBoundsInUnit(int[] unit) {
        // unit is an out-parameter, so it needs at least one element. The rectangle covers the
        // current frame from the origin.
        unit[0] = 2;
        return new FloatRect(0, 0, getWidth(), getHeight());
    }

    public void setResolution(float xdpi, float ydpi) {
        // NaN is checked separately because NaN <= 0 is false, so it would otherwise pass.
        if (xdpi <= 0 || ydpi <= 0 || Float.valueOf(xdpi).isNaN() || Float.valueOf(ydpi).isNaN()) {
            throw new ArgumentException("Parameter is not valid");
        }

        // Only the current frame's resolution changes; other frames keep theirs.
        getCurrentFrame().setHorizontalResolution(xdpi);
        getCurrentFrame().setVerticalResolution(ydpi);
        frameIndex = frameIndex | 0x1000;
    }

    /**
     * When removeExisting is false the list is cleared first, so the frame becomes the only one;
     * when it is true the frame is appended after the existing ones.
     */
    protected final void addFrame(ImageFrame frame, boolean removeExisting) {
        if (!removeExisting) {
            getFrames().clear();
        }

        getFrames().add(frame);
    }

    /**
     * Stores the pixel format, its bitsPerPixel value and both resolutions as frame properties.
     * Each encoder parameter becomes a four-element array of key GUID, value, type and count, in
     * the parameters' order.
     */
    protected final void writeProperties(ColorOptions parameters, ImageFrame frame) {
        int pixelFormat = getPixelFormat();
        frame.setProperty("pixelFormat", pixelFormat);
        frame.setProperty("bitspPixel", bitsPerPixel(pixelFormat));
        frame.setProperty("dpiX", getHorizontalResolution());
        frame.setProperty("dpiY", getVerticalResolution());

        if (parameters != null) {
            EncoderParam[] p = parameters.getParams();
            Object[] param = new Object[p.length];
            int i = 0;
            for (EncoderParam curr : p) {
                Object[] keyVal = new Object[4];
                keyVal[0] = curr.getKey().getGuid();
                keyVal[1] = curr.getValue();
                keyVal[2] = curr.getType();
                keyVal[3] = curr.getCount();
                param[i++] = keyVal;
            }

            frame.setProperty("encoderParameters", param);
        }
    }

    /**
     * codecInfo is required. SAVE_FLAG with value 18 turns on the writer's sequence mode. After a
     * successful write, it also keeps the writer, the memory-cached stream and the target in
     * fields instead of the writer being disposed.
     */
    public void encodeTo(Stream pureOutputStream, ColorModel2 codecInfo, ColorOptions encoderParams) {
        if (codecInfo == null) {
            throw new NullArgumentException("encoder", "Value cannot be null.");
        }

        finishWhenDone = hasEncoderParameter(encoderParams, 18);

        final ImageCodec createdWriter = ImageCodec.openWriter(codecInfo.getCodecId().copy());
        boolean closeWriter = true;
        createdWriter.setSequenceMode(finishWhenDone);

        try {
            final MemoryCacheImageOutputStream outputStream =
                    new MemoryCacheImageOutputStream(pureOutputStream.asOutputStream());
            writeImage(outputStream, pureOutputStream, createdWriter, encoderParams);
            // Both the cached stream and the target are flushed after writeImage, so the encoded
            // bytes reach the target before the method returns.
            outputStream.flush();
            pureOutputStream.flush();

            if (finishWhenDone) {
                closeWriter = false;
                this.outputStream = outputStream;
                source = pureOutputStream;
                codecWriter = createdWriter;
            }
        } catch (java.io.IOException e) {
            // The checked java.io.IOException is rethrown as the unchecked IOException2, keeping
            // the cause.
            throw new IOException2(e.getMessage(), e);
        } finally {
            // The writer is disposed only when sequence mode is off; with it on, the writer is not
            // disposed here even if writing threw.
            if (closeWriter && !finishWhenDone) {
                createdWriter.dispose();
            }
        }
    }

    public  void save(Stream targetStream, ImageFormat format) {
        // Validation is on here, so a codec whose id does not match the format's throws before
        // anything is written.
        encodeWithFormat(targetStream, format, true);
    }

    /** Saves into a stream of the app.io4 family: the encoded bytes are written to it at its position. */
    public void save(app.io4.SeekableStream targetStream, ImageFormat format) {
        // The whole image is encoded into memory first, then copied to the target in one write.
        // The buffer is disposed even if encoding fails.
        app.io.files.ByteArraySource buffer = new app.io.files.ByteArraySource();
        try {
            save(buffer, format);
            byte[] bytes = buffer.toArray();
            targetStream.write(bytes, 0, bytes.length);
        } finally {
            buffer.dispose();
        }
    }

    /**
     * Subclasses write the image through writer into outputStream, which wraps target.
     */
    protected abstract void writeImage(ImageOutputStream outputStream, Stream target,
                                       ImageCodec writer, ColorOptions encoderParams);

    /**
     * Backs getPixelFormat, whose value the palette, property and codec-index logic switch on.
     */
    protected abstract int getNativeFormat();

    @Override
    public abstract Object copy();

    public int getPixelFormat() {
        return getNativeFormat();
    }

    public ImageFormat getFormatType() {
        return getCurrentFrame().getFormat();
    }
}
