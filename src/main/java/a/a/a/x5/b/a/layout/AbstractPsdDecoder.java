/*
 * Decodes planar PSD channel data from a shared seekable stream into pixels for a requested
 * rectangle. render stores the RowWriter and passes the rectangle and this decoder to
 * Interlace.processRectangle. process(IntRect) refills a shared byte buffer through the subclass's
 * decodeRow and copies each channel into an ARGB int array through the PixelRowCopier. For CMYK,
 * or RGB with a mask map, it converts the array through color profiles before writing the rows to
 * the sink. The three-argument process decodes whole channel planes, interleaves them and hands
 * the bytes to a visitor, converting the color model when the request is not CMYK. allocateBuffer
 * has to run before process(IntRect), because it creates the buffer and sets bufferSize.
 */
package a.a.a.x5.b.a.layout;

import xmp.error.XmpBadValueException;
import xmp.error.XmpBaseException;
import app.error.ApplicationException;
import app.imaging.ByteRectVisitor;
import app.imaging.ColorModel2;
import app.imaging.ContentState;
import app.imaging.IntPoint;
import app.imaging.IntRect;
import app.imaging.RenderSettings;
import app.imaging.RowWriter;
import app.imaging.SeekableStream;
import a.a.a.x5.b.a.alloc.AllocatorFactory;
import a.a.a.x5.b.a.array.MathOps;
import image.pixel.convert.CachedConverter;
import image.pixel.convert.PixelConverter;
import image.pixel.convert.PixelFormatConverter;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.psd.PsdHeader;
import org.imagetools.psd.engine.internal.core.render.ColorTransform;
import app.geometry.util.IccProfiles;
import app.geometry.util.Interlace;
import app.geometry.util.StreamRegistry;
import app.io.files.Stream;
import a.a.a.x5.options.Settings;
import app.psd.stream.ScratchStreamSource;
import app.threadflag.ThreadFlag;

/**
 * Represents an abstract PSD decoder.
 */
public abstract class AbstractPsdDecoder extends AbstractPsdReader implements PsdDecoder
{
    /**
     * Returned by getOptions; the three-argument process sets its row bytes to the requested
     * model's channel count times the image width.
     */
    private final RenderSettings lineBuffer = new RenderSettings();

    /**
     * Copies each channel's bits into the color array; for profile conversion it is also coerced
     * to ByteFetcher to read the raw channel bytes back.
     */
    private final PixelRowCopier colorConverter;

    /**
     * True for 1-bit images whose width is not a multiple of 8, where each row ends in a padded
     * byte; for width 10 a row takes 2 bytes with 6 padding bits, so process skips one extra byte
     * at each line end.
     */
    private final boolean hasPartialBytes;

    /**
     * Number of planes process reads: up to four for color modes 3 and 4, otherwise one.
     */
    private final int channelCount;

    /**
     * Source profile that getChannelMap returns for color mode 4; the SWOP profile is used when it
     * is null. It is also passed to ColorTransform.
     */
    private ScratchStreamSource colorMap;

    /**
     * Source profile that getChannelMap returns for color mode 3; the sRGB profile is used when it
     * is null. A non-null value turns on the profile conversion for mode 3 in process.
     */
    private ScratchStreamSource alphaMap;

    /**
     * Scratch bytes that decodeRow fills, sized for one channel plane (one row's bytes times the
     * height).
     */
    private byte[] buffer;

    /**
     * Usable length of buffer; for depths above 8 bits it is trimmed to a whole number of samples.
     */
    private int bufferSize;

    /**
     * Index of the next unread byte in buffer; it persists across process calls so leftover bytes
     * can be reused.
     */
    private int bufferPosition;

    /**
     * Set by render and written to at the end of process(IntRect).
     */
    private RowWriter sink;

    /**
     * Row span whose bytes are still in buffer after the last single-channel pass; empty when
     * nothing is carried over.
     */
    private IntRect pending = IntRect.empty();

    /**
     * Valid buffer length that goes with pending, restored when pending covers the next start
     * point.
     */
    private int bufferLimit;

    /**
     * Data taken from the load options and passed to the color converters.
     */
    private Object userData;

    private Settings options;

    public AbstractPsdDecoder(SeekableStream container, long offset, PsdHeader header,
                              PixelRowCopier converter, ScratchStreamSource colorMap,
                              ScratchStreamSource maskMap, ContentState options)
    {
        super(container, offset, header);
        this.colorConverter = converter;
        this.hasPartialBytes = header.getBitDepth() == 1 && header.getWidth() % 8 != 0;
        this.colorMap = colorMap;
        this.alphaMap = maskMap;

        // Color modes 3 and 4 read up to four channels, all others one.
        short colorMode = getHeader().getColorMode();
        if (colorMode == 4
                || colorMode == 3)
        {
            this.channelCount = MathOps.minInt(getHeader().getChannels(), 4);
        } else
        {
            this.channelCount = 1;
        }
        if (options != null)
        {
            // userData is read from any non-null options before the type check below.
            this.userData = options.getData();
        }
        // Settings view of the options, or null when they are not Settings.
        this.options = ValueConverter.coerce(options, Settings.class);
        if (this.options == null && (options != null) && !ValueConverter.isInstanceOfType(options, ContentState.class))
        {
            throw new ApplicationException("Must be specified only PsdLoadOptions for loading psd image");
        }
    }

    /**
     * Locks on getContent, which is the container's sync root; process locks that same monitor
     * again, which is fine because Java monitors are reentrant.
     */
    @Override
    public void render(IntRect sourceBox, RowWriter target)
    {
        synchronized (getContent())
        {
            this.sink = target;
            Interlace.processRectangle(sourceBox, this);
        }
    }

    /**
     * Subclass hook that decodes channel data between p1 and p2 into source. Callers pass the read
     * position and valid length in one-element arrays and read back element 0 of each as the new
     * position and length.
     */
    protected abstract void decodeRow(
            IntPoint p1, IntPoint p2,
            int row, byte[] source,
            int offset, int[] bufferPos, int[] bufferLen);

    /**
     * True only for color mode 4; the header is never null because the base constructor rejects
     * null.
     */
    @Override
    public boolean isReady() {
        return getHeader() != null && getHeader().getColorMode() == 4;
    }

    /**
     * Source profile for the conversion in process: mode 3 gives alphaMap or sRGB, mode 4 gives
     * colorMap or SWOP, and any other mode gives null.
     */
    public ScratchStreamSource getChannelMap()
    {
        switch (getHeader().getColorMode())
        {
            case 3:
                return alphaMap != null ? alphaMap : IccProfiles.loadSrgbProfile();
            case 4:
                return colorMap != null ? colorMap : IccProfiles.loadSwopProfile();
        }

        return null;
    }

    @Override
    public final void allocateBuffer()
    {
        // bytesPerSample is one row's bytes, so this is one channel plane; for 16 bits, width 3
        // and height 2 it is 6 × 2 = 12 bytes.
        int byteCount = getBytesPerSample() * getHeader().getHeight();
        buffer = (byte[]) AllocatorFactory.forType(0)
                .allocate(byte.class, byteCount);
        bufferSize = buffer.length;
        if (getHeader().getBitDepth() > 8)
        {
            int bytesPerSample = getHeader().getBitDepth() / 8;
            // Rounds down to whole samples; a 13-byte buffer at 16 bits gives 13 / 2 × 2 = 12.
            bufferSize = buffer.length / bytesPerSample * bytesPerSample;
            if (bufferSize == 0)
            {
                throw new XmpBaseException(
                        "Too small bytes allocated. Cannot continue execution.");
            }
        }
        // The subclass hook runs after the buffer exists.
        initialize();
    }

    @Override
    public void process(IntRect sourceBox)
    {
        // Build the color array for the rectangle.
        int targetCount = sourceBox.getWidth() * sourceBox.getHeight();
        int[] colors = new int[targetCount];

        PsdHeader header = getHeader();
        short colorMode = header.getColorMode();

        // Start from opaque black when color mode 3 has fewer than four channels.
        if (colorMode == 3
                && channelCount < 4)
        {
            for (int i = 0; i < targetCount; i++)
            {
                // Alpha 0xff with zero color, so channels that are not read stay at opaque black.
                colors[i] = 0xff << 24;
            }
        }

        // Get region coordinates and boundaries
        int sourceWidth = header.getWidth();
        int right = MathOps.minInt(sourceBox.getRight(), sourceWidth);
        int left = sourceBox.getLeft();
        // A full-width rectangle lets copies run across row ends without being clamped.
        boolean isEntireLine = (left == 0) && (right == sourceWidth);

        // Read the planed channel data and convert it to color values.
        short bitsPerPixel = header.getBitDepth();
        ThreadFlag threadFlag = ThreadFlag.forCurrentThread();

        SeekableStream container = getContainer();
        synchronized (container.getSyncRoot())
        {
            // Each call rewinds to the data start; bufferPosition keeps the decoder's place inside
            // the decoded bytes.
            container.seek(getStartPosition(), 0);

            int bottom = sourceBox.getBottom();

            for (int channelIndex = 0; channelIndex < channelCount; channelIndex++)
            {
                if (threadFlag.isSet())
                {
                    throw new XmpBadValueException("The operation has been interrupted.");
                }
                int x = sourceBox.getX();
                int y = sourceBox.getY();
                final IntPoint p2 = new IntPoint(right, bottom);
                int bufferLen = bufferSize;
                // Reuse the bytes left in the buffer by the previous call when they cover the start point.
                if (!pending.isEmpty() && pending.contains(x, y))
                {
                    bufferLen = bufferLimit;
                } else
                {
                    // Setting the position to the end forces the first pass through the loop to
                    // call decodeRow.
                    bufferPosition = bufferSize;
                }
                IntRect lineRect = IntRect.empty();
                lineRect.copyTo(pending);
                int i = 0;

                while (i < targetCount)
                {
                    if (threadFlag.isSet())
                    {
                        throw new XmpBadValueException("The operation has been interrupted.");
                    }

                    int bufferPos = bufferPosition;

                    // Refills the buffer only once the read position reaches the valid length.
                    if (bufferPos >= bufferLen)
                    {
                        int[] aPos = new int[] { bufferPos };
                        int[] aLen = new int[] { bufferLen };
                        decodeRow(new IntPoint(x, y), p2, channelIndex, buffer, bufferSize, aPos, aLen);
                        bufferPosition = aPos[0];
                        bufferLen = aLen[0];
                    }

                    // Bit offset of x inside its byte; for 1-bit data and x = 13 it is 5.
                    int bitPos = (x * bitsPerPixel) % 8;
                    // Pixels still available in the buffer; with 4 bytes left at 1 bit and bitPos
                    // 5, that is (32 − 5) / 1 = 27.
                    int bitCount = ((bufferLen - bufferPosition << 3) - bitPos) / bitsPerPixel;
                    if (this.hasPartialBytes || !isEntireLine)
                    {
                        // Padded rows and partial rectangles must stop at the right edge so that
                        // padding or outside pixels are not copied.
                        bitCount = MathOps.minInt(bitCount, right - x);
                    }
                    bitCount = MathOps.minInt(bitCount, targetCount - i);
                    colorConverter.copyRow(channelIndex, colors, i, bitCount, buffer, bufferPosition, bitPos);

                    i += bitCount;
                    // Advances by whole bytes consumed; bitPos 5 plus 3 one-bit pixels gives 8
                    // bits, so 1 byte.
                    bufferPosition += (bitPos + bitCount * bitsPerPixel) / 8;
                    int lineEnd = x + bitCount;
                    int linearIndex = y * sourceWidth + lineEnd;
                    x = linearIndex % sourceWidth;
                    // Wraps through the linear index; for width 10, y = 2 and lineEnd = 10 the
                    // index is 30, giving x = 0 and y = 3.
                    y = linearIndex / sourceWidth;
                    if (this.hasPartialBytes && lineEnd == sourceWidth)
                    {
                        bufferPosition++;
                    }

                    if (i < targetCount && !sourceBox.contains(x, y))
                    {
                        // Past the right edge, the rest of the row's bytes are skipped and x moves
                        // to the start of the next row. For width 10 at 8 bits and right = 6,
                        // bytes 6 to 9 are skipped.
                        if (x >= right)
                        {
                            int startByte = (x * bitsPerPixel) / 8;
                            int endByte = (((sourceWidth - 1) * bitsPerPixel + bitsPerPixel) - 1) / 8;
                            bufferPosition += (endByte - startByte) + 1;
                            linearIndex += sourceWidth - x;
                            x = 0;
                        }

                        // Left of the rectangle, the bytes up to left are skipped; with left = 2
                        // at 8 bits that is 2 bytes, landing on x = 2.
                        if (x < left)
                        {
                            int startByte = (x * bitsPerPixel) / 8;
                            int endByte = (left * bitsPerPixel) / 8;
                            bufferPosition += endByte - startByte;
                            linearIndex += left;
                        }

                        x = linearIndex % sourceWidth;
                        y = linearIndex / sourceWidth;
                    }
                }

                // Only single-channel decoding keeps leftover bytes for the next call, recording
                // the row span they cover and their valid length.
                if (this.channelCount == 1 && bufferPosition < bufferLen)
                {
                    int bitCount = ((bufferLen - bufferPosition << 3) - x % 8) / bitsPerPixel;
                    pending = new IntRect(x,
                            y,
                            bitCount, 1);
                    bufferLimit = bufferLen;
                }
            }
            ScratchStreamSource maskMap = this.alphaMap;
            if (colorMode == 4
                    || (colorMode == 3 && maskMap != null))
            {
                ByteFetcher rawColorConverter = ValueConverter.coerce(
                        colorConverter, ByteFetcher.class);
                if (rawColorConverter == null)
                {
                    throw new ApplicationException(
                            "The current color converter doesn't implement IColorToRawChannelConverter interface.");
                }

                byte[] bytes = rawColorConverter.fetchBytes(colors, 0, targetCount);
                ColorModel2 colorModel =
                        colorMode == 4 ? ColorModel2.cmykDefault()
                                : ColorModel2.rgb24Bpp();
                // Output holds three bytes per pixel: the raw byte count divided by the model's
                // channel count, times 3.
                byte[] cmyk = new byte[(bytes.length / colorModel.getChannelCount())
                        * 3];
                Stream inputFile = getChannelMap().getStream();
                Stream convertedFile = getDefaultMap().getStream();
                SeekableStream src = new SeekableStream(inputFile);
                SeekableStream dest = new SeekableStream(convertedFile);
                int colorSize = ColorModel2.rgb24Bpp().getChannelCount();
                try
                {
                    CachedConverter converter = new CachedConverter();
                    int width = sourceBox.getWidth();
                    int height = sourceBox.getHeight();
                    converter
                            .initialize(width, height, sourceBox.getWidth()
                                    * colorModel.getChannelCount(), null, colorModel,
                                    sourceBox, null, ColorModel2.rgb24Bpp(),
                                    colorSize * sourceBox.getWidth(), 0,
                                    null, null, 0,
                                    userData);
                    converter.configure(src, dest, true, true);
                    converter.convert(sourceBox, bytes, 0, cmyk, 0);
                } finally
                {
                    // The profile streams are released even if the conversion throws.
                    StreamRegistry.releaseStream(src);
                    StreamRegistry.releaseStream(dest);
                }
                for (int j = 0; j < targetCount; j++)
                {
                    int index = j * colorSize;
                    // Packs each RGB triple into an opaque ARGB int.
                    colors[j] = (0xff << 24) | ((cmyk[index++] & 0xff) << 16)
                            | ((cmyk[index++] & 0xff) << 8) | (cmyk[index++] & 0xff);
                }
            }
            this.sink.writeRows(sourceBox, colors, sourceBox.getLocation(),
                    new IntPoint(right, bottom));
        }
    }

    @Override
    public void process(IntRect sourceBox, RenderSettings options, final ByteRectVisitor pixelMap)
    {
        ColorModel2 colorModel = options.getColorSpace();
        PsdHeader header = getHeader();
        if (colorModel == null)
        {
            colorModel = header.createColorSpace();
        }
        int width = header.getWidth();
        lineBuffer.setRowBytes(colorModel.getChannelCount()
                * width);
        // The caller's options now report the header's color space, while colorModel keeps the
        // requested one for the conversion below.
        options.setColorSpace(header.createColorSpace());

        SeekableStream container = getContainer();
        synchronized (container.getSyncRoot())
        {
            container.seek(getStartPosition(), 0);
            IntPoint left = sourceBox.getLocation();
            IntPoint right = new IntPoint(sourceBox.getRight(), sourceBox.getBottom());
            byte[][] planedData = new byte[channelCount][];
            for (int i = 0; i < channelCount; i++)
            {
                // Each plane holds width × height × bit depth / 8 bytes of the rectangle for one
                // channel.
                planedData[i] = new byte[ (sourceBox.getWidth() * sourceBox.getHeight() * header.getBitDepth()) / 8];

                int[] posArr = new int[] { bufferPosition };
                int[] lenArr = new int[] { 0 };
                decodeRow(left, right, i, planedData[i], bufferSize,
                        posArr, lenArr);
                bufferPosition = posArr[0];
            }
            // Interleaved size is the channel count times one plane's length.
            int channelSize = channelCount * planedData[0].length;
            byte[] output = new byte[channelSize];
            int index = 0;
            boolean isCmyk = header.getColorMode() == 4;
            // Interleave the planar channel data.
            for (int i = 0; i < planedData[0].length; i++)
            {
                for (int j = 0; j < channelCount; j++)
                {
                    output[index++] = planedData[j][i];
                }
            }
            ColorModel2 resultSpace = header.createColorSpace();
            // The color model is converted only when the requested model is neither CMYK model;
            // CMYK data with a color map goes through ColorTransform into RGB first.
            if (ColorModel2.differs(colorModel,
                    ColorModel2.cmykDefault())
                    && ColorModel2.differs(colorModel,
                    ColorModel2.cmyk5())
                    )
            {
                byte[] color;
                if (this.colorMap != null && isCmyk)
                {
                    color = new byte[width
                                                     * 3
                                                     * header.getHeight()];
                    ColorTransform.apply(sourceBox, output, color, colorMap, alphaMap, ColorModel2.cmykDefault(),
                            ColorModel2.rgb24Bpp(), userData, header);
                    resultSpace = ColorModel2.rgb24Bpp();
                } else
                {
                    color = output;
                }
                PixelConverter converter = PixelFormatConverter.create(width, header
                        .getHeight(), resultSpace.getChannelCount() * width, null,
                        resultSpace, sourceBox, null, colorModel, colorModel.getChannelCount()
                                * width, 0, null, null,
                        0, null);
                // Output is resized to the requested model's channel count times width times
                // height.
                output = new byte[colorModel
                        .getChannelCount()
                        * width * header.getHeight()];
                converter.convert(sourceBox, color, 0, output, 0);
            } else if (isCmyk)
            {
                for (int i = 0; i < channelSize; i++)
                {
                    // Inverts each byte to 255 − v, so 0x10 becomes 0xEF.
                    byte b = (byte) ~(output[i] & 0xff);
                    output[i] = b;
                }
            }
            pixelMap.visitBytes(sourceBox, output, left, right);
        }
    }

    @Override
    public RenderSettings getOptions()
    {
        // Returns the instance the three-argument process configures.
        return lineBuffer;
    }

    /**
     * Hook called at the end of allocateBuffer; it does nothing by default.
     */
    protected void initialize()
    {
    }

    /**
     * Destination profile for the conversion in process(IntRect).
     */
    public ScratchStreamSource getDefaultMap()
    {
        return IccProfiles.loadSrgbProfile();
    }
}
