/*
 * Holds an image's size and encoder settings and writes its pixels as JPEG 2000 or TIFF. The
 * constructors fill the ImageParams either from NameSettings or from a decoded region. readData
 * refreshes the metadata and passes this image to drawImage. drawImage copies the pixels into a
 * three-component tile, configures a DecodeContext from the settings and runs the encoder chosen
 * by the format. The stored precision drives getDefaultColorModel and getFrameCount, and
 * applyMetadata and getMetadata share the RdfDocument kept as the color space. drawImage checks
 * the current thread's flag before building the tile and before each row.
 */
package app.image.raster2;

import a.a.a.x5.b.a.array.DateTime;
import app.codec.block.DecodeContext;
import app.codec.block.FrameState;
import app.codec.block.Tile;
import app.codec.block.TileState;
import app.image.box.XmpBox;
import a.a.a.x5.b.a.codec.ImageDecoderBase;
import a.a.a.x5.b.a.codec.MacroBlock;
import a.a.a.x5.b.a.codec.Region;
import app.codec2.CodecFactory;
import app.codec2.ImageParams;
import app.codec.meta.Jpeg2000Encoder;
import app.geometry.util.SettingsUtils;
import a.a.a.x5.b.a.tiffwriter.TiffWriter;
import app.chart.settings.NameSettings;
import xmp.error.XmpBadValueException;
import app.imaging.AdjustableImage;
import app.imaging.ColorModel2;
import app.imaging.IntPoint;
import app.imaging.IntRect;
import app.imaging.RasterImageBase;
import app.imaging.Renderer;
import app.imaging.SeekableStream;
import app.io.files.Stream;
import app.rdf.RdfDocument;
import app.threadflag.ThreadFlag;

/**
 * Raster image.
 */
public final class RasterImage extends AdjustableImage
{
    private Region imageParams = new Region();

    /**
     * Initializes a new instance of the {@see RasterImage} class.
     *
     * @param width  The image width.
     * @param height The image height.
     * @param bpp    Not used; the precision is always set to 24.
     */
    private RasterImage(int width, int height, int bpp)
    {
        super();

        this.width = width;
        this.height = height;
        // A precision of 24 makes getDefaultColorModel return rgb24Bpp.
        this.encoderSettings.setPrecision(24);
    }

    /**
     * Initializes a new instance of the {@see RasterImage} class.
     *
     * @param width The image width.
     * @param height The image height.
     * @param settings The image settings.
     */
    public RasterImage(int width, int height, NameSettings settings)
    {
        // The size and the precision of 24 are set first; the settings copied next leave the
        // precision untouched.
        this(width, height, 24);

        this.encoderSettings.setLabels(settings.getNames());
        this.encoderSettings.setFormat(settings.getCount());
        this.encoderSettings.setResolution(settings.getResolution());
        this.encoderSettings.setColorSpace(settings.getStyle());
        // This flag reaches DecodeContext.setFlagB when the image is encoded.
        this.encoderSettings.setEnabled(settings.isReversed());
    }

    private RasterImage(
            Region region,
            String[] names,
            int format,
            RdfDocument rdfDoc,
            ImageDecoderBase decoder,
            Renderer renderer)
    {
        // Only the first macro block is read, both for the size and for the precision.
        MacroBlock block = region.getMacroBlocks().itemAt(0);
        // Both factors are treated as unsigned 32-bit values and the product is truncated to int.
        // For example, 8 with 3 components gives 24, which maps to rgb24Bpp.
        int precision = (int) ((block.getMvX() & 0xFFFFFFFFL) * (0xFFFFFFFFL & region.getComponentCount()));
        int width = (int) block.getEndX();
        int height = (int) block.getEndY();

        this.encoderSettings.setLabels(names);
        this.encoderSettings.setFormat(format);
        // The resolution comes from the decoder's state rather than from the region.
        this.encoderSettings.setResolution(decoder.getState().getAuxInfo());
        this.encoderSettings.setColorSpace(rdfDoc);
        this.setSourceChecked(renderer);
        this.width = width;
        this.height = height;
        this.encoderSettings.setPrecision(precision);
    }

    /**
     * Takes rdfDoc before format, while the constructor takes them the other way round, so the
     * arguments are reordered when passed on.
     */
    public static RasterImage create(Region region, String[] names, RdfDocument rdfDoc, int format, ImageDecoderBase decoder, Renderer renderer)
    {
    	return new RasterImage(region, names, format, rdfDoc, decoder, renderer);
    }
    /**
     * These initializers run before any constructor body that follows its super() call, even
     * though they are declared below the constructors, so encoderSettings is never null there.
     */
    private ImageParams encoderSettings = new ImageParams();
    /**
     * setDecodeStartTime copies into this instance, and getDecodeStartTime returns it directly, so
     * a caller that changes the returned object changes the stored time.
     */
    private DateTime decodeStartTime = new DateTime();
    private int width;
    private int height;

    /**
     * Encodes the image into the stream.
     *
     * @param image    The image.
     * @param stream   The output stream.
     * @param settings The encoder settings.
     * @param bounds   The image bounds.
     */
    public static void drawImage(
        final RasterImageBase image,
        final Stream stream,
        final ImageParams settings,
        final IntRect bounds)
    {
        DecodeContext context = DecodeContext.create();
		// One FrameState per component, filled below from the bytes at bits 16 to 23, 8 to 15 and
		// 0 to 7. All three are set up alike, with the bounds' width and height taken as unsigned
		// values.
		FrameState[] codingStyles = new FrameState[3];
        for (int i = 0; i < 3; i++)
        {
            codingStyles[i] = new FrameState();
            codingStyles[i].setSeventh(8L);
            codingStyles[i].setEighth(8L);
            codingStyles[i].setNinth(0L);
            codingStyles[i].setFirst(1L);
            codingStyles[i].setSecond(1L);
            codingStyles[i].setThird(bounds.width() & 0xFFFFFFFFL);
            codingStyles[i].setFourth(bounds.height() & 0xFFFFFFFFL);
        }
        
        // The flag is checked once here and again before every row, so a set flag stops the work
        // with an exception.
        ThreadFlag flag = ThreadFlag.forCurrentThread();
        if (flag != null && flag.isSet())
        {
            throw new XmpBadValueException("The operation has been interrupted.");
        }

        Tile tile = Tile.build(3L, codingStyles, 1);

        // The tile spans the whole bounds, starting at 0,0.
        tile.setLeft(0L);
        tile.setTop(0L);
        tile.setRight(bounds.width() & 0xFFFFFFFFL);
        tile.setBottom(bounds.height() & 0xFFFFFFFFL);

        IntRect imgBounds = image.getBounds4();
        // Only the overlap of the requested bounds and the image is copied; the rest of the tile
        // is left as Tile.build created it.
        IntRect renderBounds = IntRect.intersection(bounds, imgBounds);

        int height = renderBounds.height();
        int width = renderBounds.width();

        // An empty overlap skips the copy, but the encoder still runs below.
        if (width > 0 && height > 0)
        {
            // The offset of the image's origin from the bounds' origin.
            IntPoint s = new IntPoint(imgBounds.left() - bounds.left(), imgBounds.top() - bounds.top());

            // The buffer holds the overlap row by row, so processIfNeeded is given a rectangle at
            // 0,0 of the same size.
            int[] buffer = image.createRowBuffer(renderBounds);
            SettingsUtils.processIfNeeded(
                    image,
                    buffer,
                    new IntRect(0, 0, renderBounds.width(), renderBounds.height()));

            int startX = renderBounds.left() + s.getX();
            renderBounds.setX(startX);
            renderBounds.setY(renderBounds.top() + s.getY());

            // Linear index of the first target row in component arrays that are bounds.width()
            // wide. For example, with bounds 0,0,100,50 and an image 0,0,80,40, row y fills
            // indices y*100 to y*100+79.
            int startRow = renderBounds.top() * bounds.width();
            TileState[] tileData = tile.getBlocks();
            int[] coefficientsX = tileData[0].getIndices();
            int[] coefficientsY = tileData[1].getIndices();
            int[] coefficientsZ = tileData[2].getIndices();

            // pos runs straight through the buffer, because each buffer row is exactly width
            // pixels.
            int pos = 0;
            for (int y = 0; y < height;)
            {
                if (flag != null && flag.isSet())
                {
                    throw new XmpBadValueException("The operation has been interrupted.");
                }

                int position = startRow + startX;
                for (int x = 0; x < width;)
                {
                    int color = buffer[pos++];

                    coefficientsX[position] = (color >> 16) & 0xFF;
                    coefficientsY[position] = (color >> 8) & 0xFF;
                    coefficientsZ[position] = (color >> 0) & 0xFF;

                    position++;
                    x = x + 1;
                }

                startRow += bounds.width();
                y = y + 1;
            }
        }

        // Asks the JVM to collect garbage now that the pixel buffer is no longer used; the JVM may
        // ignore the request.
        System.gc();

        // The mode is 1 when the tile reports at least three blocks, and 0 otherwise; the count is
        // compared as unsigned.
        context.setMode((byte) ((tile.getBlockCount() & 0xFFFFFFFFL) >= 3L ? 1 : 0));
        context.setNames(settings.getLabels());
        context.setFinished(settings.hasResolution());
        context.setFilter(settings.getResolution());
        context.setFlagB(settings.isEnabled());

        // The output indices are copied as floats from slot 0 of weights A, and the state becomes
        // their count; for example, {4, 7} gives 4.0, 7.0 and a state of 2.
        int[] indirectObjects = settings.getOutputIndices();
        if (indirectObjects != null)
        {
            context.setState(0);
            float[] imageParams = context.getWeightsA();
            for (int i = 0; i < indirectObjects.length; i++)
            {
                imageParams[i] = indirectObjects[i];
            }

            context.setState(context.getState() + indirectObjects.length);
        }

        // Format 0 writes JPEG 2000 and format 1 writes TIFF. Any other value writes nothing at
        // all, because the XMP box below also needs format 0.
        int format = settings.getFormat();
        switch (format)
        {
            case 0:
            {
				Jpeg2000Encoder jp2Encoder = CodecFactory.createCodecOptions(0).getSecondary();
				// Keep the order: set up, encode, write tiles, then writeEoc.
				Jpeg2000Encoder.setupParameters(jp2Encoder, context, tile);
                Jpeg2000Encoder.encode(jp2Encoder, tile, stream);
                Jpeg2000Encoder.writeTiles(jp2Encoder, stream);
                Jpeg2000Encoder.writeEoc(jp2Encoder, stream);
                break;
            }
            case 1:
            {
                TiffWriter tiffWriter = CodecFactory.createCodecOptions(2).getPrimary();
                TiffWriter.initialize(tiffWriter, context, tile);
                TiffWriter.writeImage(tiffWriter, tile, stream);
                // The TIFF path writes tiles through the encoder held by the writer, before its
                // own tile data.
                Jpeg2000Encoder.writeTiles(tiffWriter.getEncoder(), stream);
				TiffWriter.writeTileData(tiffWriter, stream);
            	break;
            }
            default:
            {
                break;
            }
        }

        // Add xmp metadata
        if (settings.getColorSpace() != null && settings.getFormat() == 0)
        {
            XmpBox xmpBox = new XmpBox(settings.getColorSpace());
            xmpBox.write(stream, true);
        }
    }

	@Override
	public final void applyMetadata(final RdfDocument metadata)
	{
		// The metadata is stored as the color space, the same slot that getMetadata returns.
		this.encoderSettings.setColorSpace(metadata);
	}

    /**
     * Checks whether the pixel format is supported.
     *
     * @param requestedFormat Pixel format.
     * @return A value indicating whether this instance is pixel format supported.
     */
    @Override
    protected final boolean supportsPixelFormat(int requestedFormat)
    {
        // Formats 1 and 2 are accepted directly; every other format is decided by the base class.
        return requestedFormat == 2
                || requestedFormat == 1
                || super.supportsPixelFormat(requestedFormat);
    }

    @Override
    protected final void renderRegion(int width, int height)
    {
                // Only the stored size changes; no pixels are touched.
                this.width = width;
                this.height = height;

    }

    /**
     * Writes the image data to the specified stream.
     *
     * @param stream The stream that receives the image data.
     */
    @Override
    protected final void readData(Stream stream)
    {
        // The metadata is updated before encoding so the settings are current; the wrapper is
        // closed even if drawImage throws.
        this.updateMetadata();
        SeekableStream seekableStream = new SeekableStream(stream);
        try
        {
            drawImage(this, seekableStream.getStream(), this.encoderSettings, this.getBounds4());
        }
        finally
        {
        	seekableStream.close();
        }
    }

    /**
     * Sets the time the current decode started, copying the given time into this image's own
     * one by calling {@link DateTime#copyTo(DateTime)} on the given time.
     *
     * @param time The start time.
     */
    public final void setDecodeStartTime(DateTime time)
    {
        time.copyTo(this.decodeStartTime);
    }

    /**
     * Gets the time the current decode started.
     *
     * @return The {@see DateTime} start time.
     */
    public final DateTime getDecodeStartTime()
    {
        return this.decodeStartTime;
    }

    /**
     * Gets the height of the image.
     *
     * @return An integer that specifies the height of the image, in pixels.
     */
    @Override
    public final int getHeight()
    {
        return this.height;
    }

    /**
     * Gets the width of the image.
     *
     * @return An integer that specifies the width of the image, in pixels.
     */
    @Override
    public final int getWidth()
    {
        return this.width;
    }

    /**
     * Gets the pixel format of the image.
     *
     * @return A {@link ColorModel2} value specifying the pixel format of the
     * image.
     */
    @Override
    public final ColorModel2 getDefaultColorModel()
    {
        ColorModel2 format = ColorModel2.rgb24Bpp();

        // Precisions 16, 24 and 32 select a matching format; any other value keeps the rgb24Bpp
        // default set above.
        switch (this.encoderSettings.getPrecision())
        {
            case 16:
            {
                format = ColorModel2.rgb16Bpp555();
                break;
            }
            case 24:
            {
                format = ColorModel2.rgb24Bpp();
                break;
            }
            case 32:
            {
                format = ColorModel2.rgb32Bpp();
                break;
            }
            default:
            {
                break;
            }
        }

        return format;
    }

    /**
     * Gets the encoder precision.
     *
     * @return The precision of the encoder settings.
     */
    @Override
    public final int getFrameCount()
    {
        return this.encoderSettings.getPrecision();
    }

    /**
     * Gets the memory size in bytes.
     *
     * @return The memory size in bytes.
     */
    @Override
    public final long getMemoryUsage()
    {
        // A constant, whatever the image size.
        return 512L;
    }

    /**
     * Gets an interface for managing extended metadata.
     *
     * @return Metadata.
     */
    @Override
    public final RdfDocument getMetadata()
    {
        return this.encoderSettings.getColorSpace();
    }
}
