package a.a.a.x5.image;

import a.a.a.x5.b.a.array.DateTime;
import a.a.a.x5.b.a.array.StringUtils2;
import app.convert.ArgumentOutOfRangeException;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.chart.settings.PngOptions;
import app.debug.Log2;
import app.error.EncodeException;
import app.imaging.AdjustableImage;
import app.imaging.Color2;
import app.imaging.ColorModel2;
import app.imaging.PathSegments;
import app.imaging.Point2D2;
import app.imaging.Renderer;
import app.io.files.Stream;
import app.png.encode.PngWriter;
import app.rdf.RdfDocument;
import j2k.header.CodingParams;

/**
 * Wraps a CodingParams; nearly every getter and setter delegates to the png field.
 */
public class PngImage extends AdjustableImage {
    private CodingParams png;

    /**
     * Initializes a new instance of the {@link PngImage} class with color type 2.
     *
     * @param width  the width of PngImage
     * @param height the height of PngImage
     */
    public PngImage(int width, int height) {
        // Color type 2 is used when none is given.
        this(width, height, 2);
    }

    /**
     * Initializes a new instance of the {@link PngImage} class.
     *
     * @param width     the width of PngImage
     * @param height    the height of PngImage
     * @param colorType the ColorType of PngImage
     */
    public PngImage(int width, int height, int colorType) {
        // Check of incorrect height
        if (height <= 0) {
            // Height is checked before width, so when both are invalid the height error is
            // reported.
            throw new EncodeException("The height should be positive.");
        }
        // Check of incorrect width
        if (width <= 0) {
            throw new EncodeException("The width should be positive.");
        }
        // The image data must be assigned first, because the setters below go through the png
        // field.
        setImage(new CodingParams());
        // Set CodingParams properties
        png.setColorType(colorType);
        png.setHeight(ValueConverter.toUnsignedLongByType(height, 9));
        png.setWidth(ValueConverter.toUnsignedLongByType(width, 9));
        // Default bit depth of 8
        png.setBitDepth((byte) 8);
        // Calls setImage again so that setColorSpace reads the header after the properties are
        // set.
        setImage(png);
    }

    /**
     * Initializes a new instance of the {@link PngImage} class.
     *
     * @param source   the image data
     * @param settings the source settings
     */
    private PngImage(final CodingParams source, Renderer settings) {
        // Settings are applied before the data. The size and color-type checks of the public
        // constructors are skipped.
        setSourceChecked(settings);
        // Set CodingParams properties without checking
        setImage(source);
    }

    /**
     * Initializes a new instance of the {@link PngImage} class.
     *
     * @param options    rendering options
     * @param pageWidth  the pageWidth of image
     * @param pageHeight the pageHeight of image
     */
    public PngImage(final PngOptions options, int pageWidth, int pageHeight) {
        // Set CodingParams properties
        setImage(new CodingParams(options));
        png.setWidth(ValueConverter.toUnsignedLongByType(pageWidth, 9));
        png.setHeight(ValueConverter.toUnsignedLongByType(pageHeight, 9));

        setImage(png);
    }

    /**
     * Wraps existing data as is; no dimension or color-type validation takes place.
     */
    public static PngImage wrap(final CodingParams source, Renderer settings) {
        return new PngImage(source, settings);
    }

    @Override
    protected final void updateMetadata() {
        // Check if EnableMetadataUpdate is enabled
        if (isMetadataUpdateEnabled()) {
            // A failure here is logged and swallowed so that super.updateMetadata still runs.
            try {
                String modifiedValue;
                // Set ModifiedValue
                if (!StringUtils2.isNullOrEmpty(png.getName())) {
                    modifiedValue = png.getName();
                }
                else {
                    modifiedValue = DateTime.utcNow().format("G");
                }
                png.setName(modifiedValue);
            }
            catch (RuntimeException ex) {
                // Exception was caught
                Log2.logLine(StringUtils2.concatStrings("Exception on PngImage.UpdateMetadata: ", ex.toString()));
            }
        }
        // Process base UpdateMetadata method
        super.updateMetadata();
    }

    @Override
    protected final void onColorSpaceChanged(PathSegments oldColorSpace, PathSegments newColorSpace) {
        // The image data takes the new color space before the base handler runs.
        png.setSegments(newColorSpace);

        super.onColorSpaceChanged(oldColorSpace, newColorSpace);
    }

    /**
     * Apply metadata to image
     *
     * @param metadata the metadata
     */
    @Override
    public void applyMetadata(final RdfDocument metadata) {
        png.setMetadata(metadata);
    }

    @Override
    protected final boolean supportsPixelFormat(int format) {
        // Formats 1 and 2 are always accepted; any other format is decided by the base class.
        if (format == 2 || format == 1) {
            return true;
        }
        return super.supportsPixelFormat(format);
    }

    /**
     * Sets the image width and height as unsigned 32-bit values.
     *
     * @param width  the new width
     * @param height the new height
     */
    @Override
    protected final void renderRegion(int width, int height) {
        final CodingParams currentOptions = png;
        // The mask keeps the low 32 bits as an unsigned value, so a width of -1 is stored as
        // 4294967295.
        currentOptions.setHeight(height & 4294967295L);
        currentOptions.setWidth(width & 4294967295L);
    }

    /**
     * Saves this {@link PngImage} to the specified {@link Stream} object.
     *
     * @param stream the stream
     */
    @Override
    protected final void readData(final Stream stream) {
        // Update MD info
        updateMetadata();
        // Create PngOptions object for corresponding image encoder
        PngOptions pngOptions = new PngOptions();
        // Set the ColorType value
        pngOptions.setLevel(png.getColorSpace());
        // Set metadata value
        pngOptions.setMetadata(png.getStream());
        // Check if XResolution and YResolution are specified
        if (png.isLocked()) {
            // Set Resolution value
            pngOptions.setResolution(new Point2D2(png.getRate(), png.getRatio()));
        }
        // Check if created PNG image will be interlaced
        pngOptions.setInterlaced(png.getFlags() == 1);
        // Indexed images carry the color profile of the image data
        if (pngOptions.getLevel() == 3) {
            pngOptions.setProfile(png.getHeader());
        }

        // Write PngImage object to the stream
        PngWriter.write(stream, this, pngOptions, getBounds(), false, png.getName());
    }

    /**
     * Sets the image data and takes over its color space.
     *
     * @param png the image data
     */
    public final void setImage(final CodingParams png) {
        // The argument must not be null, because its header is read right after the assignment.
        this.png = png;
        // Sets colorSpace object for corresponding image encoder
        setColorSpace(png.getHeader());
    }

    public final CodingParams getImage() {
        return png;
    }

    @Override
    public boolean attachColorModel(PathSegments segments) {
        // Falls back only when the base class refuses. It then succeeds only if the image data has
        // a header, and stores the segments there.
        boolean success = super.attachColorModel(segments);
        if (!success) {
            // Attach only if the image data has a color model
            if (png.getHeader() != null) {
                success = true;
            }
            else {
                success = false;
            }
            if (success) {
                png.setSegments(segments);
            }
        }
        return success;
    }

    /**
     * @return the corresponding base image height
     */
    @Override
    public int getHeight() {
        // The cast to int keeps the low 32 bits, so a stored 4294967295 returns -1.
        return (int) png.getLength();
    }

    /**
     * @return the corresponding base image width
     */
    @Override
    public int getWidth() {
        // Same narrowing as getHeight: values above Integer.MAX_VALUE come back negative.
        return (int) png.getOffset();
    }

    /**
     * @return the color model matching the PNG color type
     */
    @Override
    public ColorModel2 getDefaultColorModel() {
        // Color types 1, 5 and anything above 6 throw ArgumentOutOfRangeException.
        switch (png.getColorSpace()) {
            case 0:
                return ColorModel2.grayscale();
            case 2:
                return ColorModel2.rgb24Alt();
            case 3:
                return ColorModel2.indexed8();
            case 4:
                return ColorModel2.grayscaleAlpha();
            case 6:
                return ColorModel2.rgba32Bpp();
            default:
                throw new ArgumentOutOfRangeException();
        }
    }

    @Override
    public Color2 getDefaultOptions() {
        return png.getTitle();
    }

    /**
     * @return the bit depth multiplied by the channel count of the color type
     */
    @Override
    public int getFrameCount() {
        // The mask reads the byte as unsigned. With bit depth 8, type 2 gives 24, type 6 gives 32,
        // and types 0 and 3 keep 8.
        int bytesPerPixel = (int) png.getBitDepth() & 0xff;
        switch (png.getColorSpace()) {
            case 2:
                bytesPerPixel = bytesPerPixel * 3;
                break;
            case 4:
                bytesPerPixel = bytesPerPixel << 1;
                break;
            case 6:
                bytesPerPixel = bytesPerPixel << 2;
                break;
        }
        return bytesPerPixel;
    }

    @Override
    public Color2 getColorSpaceDefault() {
        return png.getBuffer();
    }

    /**
     * @return returns the value, indicating the amount of memory used by the PngImage in bytes.
     */
    @Override
    public long getMemoryUsage() {
        // Fixed value that does not depend on width, height or bit depth.
        return (long) 16;
    }

    /**
     * Returns the rdf metadata document of current object.
     *
     * @return metadata of image
     */
    @Override
    public RdfDocument getMetadata() {
        return png.getStream();
    }

    /**
     * @return whether the color type is 6 or 4, the types with an alpha channel
     */
    @Override
    public boolean isFalseFlag() {
        int colorSpace = png.getColorSpace();
        return colorSpace == 6 || colorSpace == 4;
    }

    @Override
    public boolean isDisabledFlag() {
        return this.png.isMarked();
    }

    /**
     * @return the attached color model, or the one of the image data
     */
    @Override
    public PathSegments getAttachedColorModel() {
        PathSegments value = super.getAttachedColorModel();
        // Falls back to the header of the image data only when the base class has no model and png
        // is set.
        if (value == null && this.png != null) {
            value = this.png.getHeader();
        }
        return value;
    }

    @Override
    public boolean isLayered() {
        return png.isInitialized();
    }
}
