/*
 * Decodes a JPEG 2000 image region by region into packed 32-bit ARGB pixel rows. ImageDecoder acts
 * as a Renderer: render wraps its current source, reader, cursor and deadline into a DecodeTask
 * and hands it, with the requested rectangle, to Interlace.processWithMode. Each
 * DecodeTask.process call rewinds the image stream and reads the header. It then decodes a window,
 * guesses the colour space from the component layout and converts the components to ARGB,
 * optionally through an embedded ICC profile. Finally it writes the rows to the RowWriter. Elapsed
 * time is checked against the deadline between stages, and any failure after the deadline has
 * passed is reported as a timeout.
 */
package app.codec2;

import app.convert.NotSupportedException;
import app.convert.NullArgumentException;
import a.a.a.x5.b.a.codec.Geometry;
import a.a.a.x5.b.a.codec.MacroBlock;
import a.a.a.x5.b.a.codec.Region;
import a.a.a.x5.b.a.codec.StreamCursor;
import app.geometry.util.Interlace;
import app.geometry.util.ItemProcessor;
import app.jpeg2000.pixel.ArgbDecoder;
import app.jpeg2000.pixel.RgbDecoder;
import a.a.a.x5.b.a.alloc.AllocatorFactory;
import io.synced.SyncedStream;
import icc.profile.IccProfile;
import a.a.a.x5.b.a.array.DateTime;
import a.a.a.x5.options.Counter;
import app.imaging.ByteRectVisitor;
import app.imaging.ContentState;
import app.imaging.DisposableBase;
import app.imaging.IntPoint;
import app.imaging.IntRect;
import app.imaging.RenderSettings;
import app.imaging.Renderer;
import app.imaging.RowWriter;
import app.error.PathException;
import a.a.a.x5.collections.GrowableList;
import app.io.files.ByteArraySource;
import app.io.files.Stream;
import app.image.raster2.PdfName;
import app.image.raster2.RasterImage;

/**
 * Only render is supported; isReady always reports false, and getOptions and the visitor-based
 * process always throw NotSupportedException.
 */
public class ImageDecoder extends DisposableBase implements Renderer
{
    /**
     * Passed to each task as its initial decoder cursor, but DecodeTask.process replaces that
     * cursor with a new one before use.
     */
    private StreamCursor sink;
    /**
     * Passed to each task as its initial state, which DecodeTask.process likewise replaces with a
     * fresh Region.
     */
    private Region state;
    private RasterImage source;
    /**
     * The reader whose coding parameters receive the decode window bounds in DecodeTask.process;
     * the decoding itself runs on a separate reader built from the image stream.
     */
    private Jpeg2000Reader timer;
    /**
     * When null, exceedsTimeout falls back to Counter.getMaxValue() as the limit.
     */
    private Counter deadline;

    public ImageDecoder(Region state, StreamCursor sink, Jpeg2000Reader timer)
    {
        this.sink = sink;
        this.timer = timer;
        this.state = state;
    }

    /**
     * Must be set before render; each task reads this image's stream and records its decode start
     * time on it.
     */
    public void setSource(RasterImage value)
    {
        this.source = value;
    }

    public void setDeadline(Counter value)
    {
        this.deadline = value;
    }

    @Override
    public void render(IntRect src, RowWriter sink)
    {
        // The task captures the current field references at this point, so later setSource or
        // setDeadline calls do not affect a task already created.
        DecodeTask task = new DecodeTask(this.source, this.state, this.sink, this.timer, this.deadline, src, sink);
        Interlace.processWithMode(src, task, this.deadline);
    }

    @Override
    public boolean isReady()
    {
        return false;
    }

    @Override
    public RenderSettings getOptions()
    {
        throw new NotSupportedException();
    }

    @Override
    public void process(IntRect targetRect, RenderSettings options, ByteRectVisitor src)
    {
        throw new NotSupportedException();
    }

    /**
     * Decodes one rectangle per process call. A task holds the caller's area and output writer,
     * and it replaces its decoder cursor and Region state on every call.
     */
    static final class DecodeTask implements ItemProcessor
    {
        private final RowWriter sink;
        /**
         * Private copy of the render rectangle; each clip handed to process is intersected with
         * it.
         */
        private final IntRect area = new IntRect();
        private final Jpeg2000Reader timer;
        private StreamCursor decoder;
        private final RasterImage image;
        private Region state;
        private Counter deadline;

        public DecodeTask(RasterImage image, Region state, StreamCursor decoder, Jpeg2000Reader timer, Counter deadline, IntRect clip, RowWriter sink)
        {
            this.image = image;
            this.state = state;
            this.decoder = decoder;
            this.timer = timer;
            // Copying into the task's own rectangle means later changes to the caller's IntRect do
            // not move the decode area.
            clip.copyTo(this.area);
            this.sink = sink;
            this.deadline = deadline;
        }

        /**
         * Reads the CMYK/RGB flags from the profile stream, then paints the buffer with
         * ArgbDecoder for CMYK or RgbDecoder for RGB. A profile that is neither leaves the buffer
         * untouched, and a null stream does nothing.
         */
        private void applyColorProfile(Stream stream, int[] pixelBuffer, IntRect pixelBoundsRect, ContentState canvasState)
        {
            if (stream != null)
            {
                // Single-element arrays act as out parameters for readProfileFlags.
                boolean[] isCmyk = new boolean[] { false };
                boolean[] isRgb = new boolean[] { false };
                readProfileFlags(stream, isCmyk, isRgb);
                boolean cmyk = isCmyk[0];
                boolean rgb = isRgb[0];
                app.util.tables.Renderer decoder = null;
                if (cmyk)
                    decoder = new ArgbDecoder();
                else if (rgb)
                    decoder = new RgbDecoder();
                if (decoder != null)
                    decoder.paint(pixelBuffer, pixelBoundsRect, stream, canvasState);
            }
        }

        /**
         * Parses the profile only to read its two colour-model flags, then resets it; a null
         * stream throws NullArgumentException.
         */
        private static void readProfileFlags(Stream stream, boolean[] outIsCmyk, boolean[] outIsRgb)
        {
            if (stream == null)
                throw new NullArgumentException("srcProfile");
            IccProfile profile = new IccProfile();
            profile.read(stream);
            outIsCmyk[0] = profile.isCmyk();
            outIsRgb[0] = profile.isRgb();
            profile.reset();
        }

        /**
         * Test-runs the full profile conversion on a one-pixel dummy buffer, so a profile that
         * cannot be parsed or painted is rejected before real pixels depend on it. Any
         * RuntimeException is swallowed and reported as false.
         */
        private boolean tryApplyProfile(Stream stream)
        {
            boolean valid = false;
            try
            {
                // The deadline field is passed as the content-state argument, the same as in the
                // real conversion.
                this.applyColorProfile(stream, new int[1], new IntRect(0, 0, 1, 1), this.deadline);
                valid = true;
            }
            catch (RuntimeException e)
            {
            }

            return valid;
        }

        /**
         * A null array counts as in range, which lets the optional alpha array pass the checks
         * when no alpha component exists.
         */
        private static boolean withinData(int offset, int[] data)
        {
            return data == null || (offset >= 0 && offset < data.length);
        }

        private boolean exceedsTimeout(RasterImage image)
        {
            // Elapsed seconds since the image's recorded start are converted to milliseconds, e.g.
            // 2.5 s becomes 2500, which exceeds a deadline value of 2000.
            double duration = DateTime.localNow().subtract(image.getDecodeStartTime()).getTotalSeconds() * 1000;
            Counter effectiveDeadline = this.deadline;
            return duration > (effectiveDeadline != null ? effectiveDeadline.getValue() : Counter.getMaxValue());
        }

        private void checkTimeout(RasterImage image)
        {
            // Called between decode stages, so an expired deadline stops work before the next
            // expensive step.
            if (this.exceedsTimeout(image))
                throw new PathException("The decoding timeout has expired");
        }

        /**
         * Decodes the image data in the region.
         * 
         * @param clip The area to decode.
         */
        @Override
        public final void process(IntRect clip)
        {
            // Each call restarts the image's timer, so the deadline applies per processed
            // rectangle rather than to the whole render.
            try
            {
                this.image.setDecodeStartTime(DateTime.localNow());
                // Only the overlap of the task area and the clip is decoded; e.g. area
                // (0,0)-(100,100) with clip (50,50)-(150,150) gives (50,50)-(100,100).
                IntRect targetRect = IntRect.intersection(this.area, clip);
                if(targetRect.isEmpty())
                    return;

                // Create the data source and decoder.
                this.state = new Region();
                // The underlying image stream is moved back to position 0, so every call decodes
                // the codestream from its start regardless of where a previous call left it.
                this.image.getStream().getStream().seek(0, 0);
                // The synced wrapper is closed in the finally block below, whether decoding
                // succeeds or throws.
                Stream sourceStream = new SyncedStream(this.image.getStream().getStream());
                try
                {
                    this.decoder = new StreamCursor(sourceStream, 1048576L);
                    // A new reader is built per call, so no decoder state carries over between
                    // rectangles.
                    Jpeg2000Reader reader = new Jpeg2000Reader(sourceStream);

                    // Read the image header.
                    Region[] stateRef = new Region[] { this.state };
                    // The header reader writes the resulting Region into stateRef, which is copied
                    // back to this.state before the failure check.
                    boolean headerFailed = !reader.getDecoder().readHeader(this.decoder, reader.getDecoder().getState(), stateRef);
                    this.state = stateRef[0];
                    if(headerFailed)
                    {
                        throw new PdfName("ERROR : failed to read the header");
                    }

                    // The window bounds are written into the coding parameters of the reader given
                    // at construction, as left/top/right/bottom; e.g. a 30×20 rect at (10,5) gives
                    // right 40 and bottom 25.
                    Geometry paramList = this.timer.getCodingParams();
                    int x0 = targetRect.left();
                    int rectHeight = targetRect.height();
                    int y0 = targetRect.top();
                    int rectWidth = targetRect.width();
                    paramList.setLeft(x0);
                    paramList.setTop(y0);
                    paramList.setRight(x0 + rectWidth);
                    paramList.setBottom(y0 + rectHeight);
                    Region internalDecoder = this.state;
                    // A reduced window is requested only when the clip differs from the whole task
                    // area; otherwise the decoder's default extent is kept.
                    if(!this.area.equals(clip))
                        reader.getDecoder().setWindow(reader.getDecoder().getState(), internalDecoder, paramList.getLeft(), paramList.getTop(), paramList.getRight(), paramList.getBottom());

                    this.checkTimeout(this.image);

                    // Decode the image.
                    if(!reader.getDecoder().decodeFrame(reader.getDecoder().getState(), this.decoder, new Region[] { internalDecoder }))
                    {
                        throw new PdfName("ERROR : failed to decode image");
                    }
                    // The finish, timeout check and end-decompress steps run in this order, so a
                    // timeout is detected before the final release call.
                    reader.getDecoder().finishDecoding();
                    this.checkTimeout(this.image);
                    reader.getDecoder().endDecompress(reader.getDecoder().getState(), this.decoder);

                    // Inspect components.
                    GrowableList<MacroBlock> components = this.state.getComponents();

                    // Guess the color space from the components.
                    long compCount = this.state.getComponentCount() & 0xffffffffl;
                    // Component 0 supplies the row stride and the subsampling test; the code reads
                    // it without checking the component count.
                    MacroBlock comp0 = components.get(0);
                    // The colour-space guess uses the component count as unsigned. Three
                    // components with comp0 dx equal to its dy and comp1 dx not 1 force space 3
                    // unless it is already 3. One or two components force 2. Four or more force 5
                    // only when the space is still -1. If the result is 3, convertColorSpace runs
                    // on the decoded components.
                    if(this.state.getColorSpace() != 3 &&
                        compCount == 3 &&
                        (comp0.getDx() & 0xffffffffl) == (comp0.getDy() & 0xffffffffl) &&
                        (components.get(1).getDx() & 0xffffffffl) != 1l)
                        this.state.setColorSpace(3);
                    else if(compCount <= 2)
                        this.state.setColorSpace(2);
                    else if(compCount >= 4 && this.state.getColorSpace() == -1)
                        this.state.setColorSpace(5);

                    // Color space 3 is converted once the color space is known.
                    if(this.state.getColorSpace() == 3)
                        this.state.convertColorSpace();

                    // Check the embedded ICC profile.
                    boolean isCmyk = false;
                    // These flags are overwritten from a validated profile, or from the colour
                    // space in the three-component branch.
                    boolean isRgb = false;
                    ByteArraySource preprocessStream = null;
                    boolean validProfile = false;
                    // When the header carries no ICC bytes, preprocessStream stays null and
                    // validProfile stays false, so the colour-space fallback is used.
                    if(this.state.getIccProfile() != null)
                    {
                        // The same ByteArraySource is first test-converted, then has its flags
                        // read, and later drives the real conversion.
                        if(this.tryApplyProfile(preprocessStream = new ByteArraySource(this.state.getIccProfile()))) {
                            validProfile = true;
                            boolean[] stateRefCmyk = new boolean[] { false };
                            boolean[] stateRefRgb = new boolean[] { false };
                            readProfileFlags(preprocessStream, stateRefCmyk, stateRefRgb);
                            isCmyk = stateRefCmyk[0];
                            isRgb = stateRefRgb[0];
                        }
                    }

                    // Allocate the target image buffer.
                    int[] buffer = (int[]) AllocatorFactory.forType(0).allocate(int.class, targetRect.width() * targetRect.height());
                    // Component data is indexed in full-image coordinates with comp0's width as
                    // the row stride, not relative to the target rectangle.
                    int lineBound = (int)comp0.getWidth();

                    // Select the appropriate block based on the number and parameters of components.
                    MacroBlock comp1;
                    // The three-or-more-component path is taken only when the first three
                    // components share dx, dy and precision. Mismatched components fall through to
                    // the grayscale path, which uses component 0 alone.
                    if(compCount >= 3 &&
                        (comp0.getDx() & 0xffffffffl) == ((comp1 = components.get(1)).getDx() & 0xffffffffl) &&
                        (comp1.getDx() & 0xffffffffl) == (components.get(2).getDx() & 0xffffffffl) &&
                        (comp0.getDy() & 0xffffffffl) == (components.get(1).getDy() & 0xffffffffl) &&
                        (comp1.getDy() & 0xffffffffl) == (components.get(2).getDy() & 0xffffffffl) &&
                        (comp0.getPrecision() & 0xffffffffl) == (components.get(1).getPrecision() & 0xffffffffl) &&
                        (comp1.getPrecision() & 0xffffffffl) == (components.get(2).getPrecision() & 0xffffffffl))
                    {
                        // Decode 3 and 4 component images.
                        boolean profileUsable = preprocessStream != null && validProfile;
                        // Without a usable profile the color space decides.
                        if (!profileUsable)
                        {
                            // Without a usable profile, exactly one of the two flags is set, so
                            // the final else branch below cannot be reached.
                            isCmyk = this.state.getColorSpace() == 5;
                            isRgb = !isCmyk;
                        }
                        if(isRgb)
                        {
                            // Decode RGB, RGB + alpha
                            int[][] ref = new int[][]{ buffer };
                            // A fourth component, when present, is treated as alpha.
                            boolean alphaIncluded = (this.state.getComponentCount() & 0xffffffffl) > 3l;
                            GrowableList<MacroBlock> comps = this.state.getComponents();
                            // Samples wider than 8 bits are shifted down by the excess; a 12-bit
                            // component gives a shift of 4, and 8 bits or fewer give 0.
                            int redBits = (comps.get(0).getPrecision() & 0xffffffffl) > 8l ? (int)comps.get(0).getPrecision() - 8 : 0;
                            int greenBits = (comps.get(1).getPrecision() & 0xffffffffl) > 8l ? (int)comps.get(1).getPrecision() - 8 : 0;
                            int blueBits = (comps.get(2).getPrecision() & 0xffffffffl) > 8l ? (int)comps.get(2).getPrecision() - 8 : 0;
                            // The alpha shift is precision minus 8 without the greater-than-8
                            // check used for the colour channels.
                            int alphaBits = alphaIncluded ? (int)comps.get(3).getPrecision() - 8 : 0;
                            int[] redPixels = comps.get(0).getData();
                            int[] greenPixels = comps.get(1).getData();
                            int[] bluePixels = comps.get(2).getData();
                            int[] alphaPixels = alphaIncluded ? comps.get(3).getData() : null;
                            int lineY = targetRect.top();
                            int index = 0;
                            while (lineY < targetRect.bottom())
                            {
                                // e.g. stride 100, row 3 and column 7 give component offset 307.
                                int lineOffset = lineY * lineBound;
                                for (int x = targetRect.left(); x < targetRect.right(); ++x)
                                {
                                    // The bounds checks protect against component arrays smaller
                                    // than stride times row, for example when only a window was
                                    // decoded.
                                    int pixelOffset = lineOffset + x;
                                    // Pixels beyond the component data are skipped.
                                    if (withinData(pixelOffset, redPixels) && withinData(pixelOffset, greenPixels) && withinData(pixelOffset, bluePixels) && withinData(pixelOffset, alphaPixels))
                                    {
                                        int alpha = alphaIncluded ? ((alphaPixels[pixelOffset] + ((comps.get(3).getSigned() & 0xffffffffl) > 0l ? 1 << (int)comps.get(3).getPrecision() - 1 : 0)) >> alphaBits) + (((alphaPixels[pixelOffset] + ((comps.get(3).getSigned() & 0xffffffffl) > 0l ? 1 << (int)comps.get(3).getPrecision() - 1 : 0)) >> alphaBits - 1) % 2) : 255;
                                        // A signed sample is first offset by 2^(precision-1). The
                                        // shifted value then gets the next lower bit added for
                                        // rounding: 12-bit 2056 becomes 2056>>4 = 128, plus
                                        // (2056>>3)%2 = 1, giving 129. With shift 0, Java masks
                                        // the shift count -1 to 31, so the rounding term is 0 for
                                        // non-negative sums.
                                        int red = ((redPixels[pixelOffset] + ((comps.get(0).getSigned() & 0xffffffffl) > 0l ? 1 << (int)comps.get(0).getPrecision() - 1 : 0)) >> redBits) + (((redPixels[pixelOffset] + ((comps.get(0).getSigned() & 0xffffffffl) > 0l ? 1 << (int)comps.get(0).getPrecision() - 1 : 0)) >> redBits - 1) % 2);
                                        int green = ((greenPixels[pixelOffset] + ((comps.get(1).getSigned() & 0xffffffffl) > 0l ? 1 << (int)comps.get(1).getPrecision() - 1 : 0)) >> greenBits) + (((greenPixels[pixelOffset] + ((comps.get(1).getSigned() & 0xffffffffl) > 0l ? 1 << (int)comps.get(1).getPrecision() - 1 : 0)) >> greenBits - 1) % 2);
                                        int blue = ((bluePixels[pixelOffset] + ((comps.get(2).getSigned() & 0xffffffffl) > 0l ? 1 << (int)comps.get(2).getPrecision() - 1 : 0)) >> blueBits) + (((bluePixels[pixelOffset] + ((comps.get(2).getSigned() & 0xffffffffl) > 0l ? 1 << (int)comps.get(2).getPrecision() - 1 : 0)) >> blueBits - 1) % 2);
                                        // Colour channels are clamped to 0..255; alpha is only
                                        // masked to its low byte when packed below.
                                        int r = red > 255 ? 255 : (red < 0 ? 0 : red);
                                        int g = green > 255 ? 255 : (green < 0 ? 0 : green);
                                        int b = blue > 255 ? 255 : (blue < 0 ? 0 : blue);
                                        // Packs the pixel as alpha<<24 | red<<16 | green<<8 |
                                        // blue.
                                        ref[0][index] = r << 16 | g << 8 | b | (alpha & 0xff) << 24;
                                    }
                                    // The index advances even for skipped pixels, keeping the
                                    // buffer row-major over the target rectangle; skipped slots
                                    // keep whatever the allocator returned.
                                    ++index;
                                }
                                ++lineY;
                            }
                            buffer = ref[0];
                        }
                        else if (isCmyk)
                        {
                            // Decode CMYK or CMYK+alpha
                            int[][] ref = new int[][]{ buffer };
                            // A fifth component, when present, is treated as alpha.
                            boolean alphaFlag = (this.state.getComponentCount() & 0xffffffffl) > 4l;
                            GrowableList<MacroBlock> compList = this.state.getComponents();
                            int c = (compList.get(0).getPrecision() & 0xffffffffl) > 8l ? (int)compList.get(0).getPrecision() - 8 : 0;
                            int m = (compList.get(1).getPrecision() & 0xffffffffl) > 8l ? (int)compList.get(1).getPrecision() - 8 : 0;
                            int y = (compList.get(2).getPrecision() & 0xffffffffl) > 8l ? (int)compList.get(2).getPrecision() - 8 : 0;
                            int k = (compList.get(3).getPrecision() & 0xffffffffl) > 8l ? (int)compList.get(3).getPrecision() - 8 : 0;
                            int a = alphaFlag ? (int)compList.get(4).getPrecision() - 8 : 0;
                            int[] cPixelData = compList.get(0).getData();
                            int[] mPixelData = compList.get(1).getData();
                            int[] yPixelData = compList.get(2).getData();
                            int[] kPixelData = compList.get(3).getData();
                            int[] aPixelData = alphaFlag ? compList.get(4).getData() : null;
                            // With a usable CMYK profile, the raw channels are packed for the ICC
                            // decoder instead of being converted here.
                            if (profileUsable)
                            {
                                // No conversion, just pack CMYK for the ICC profile
                                int lineY = targetRect.top();
                                int index = 0;
                                while (lineY < targetRect.bottom())
                                {
                                    int lineOffset = lineY * lineBound;
                                    int lineX = targetRect.left();
                                    while (lineX < targetRect.right())
                                    {
                                        int offset = lineOffset + lineX;
                                        // Pixels beyond the component data are skipped.
                                        if (withinData(offset, cPixelData) && withinData(offset, mPixelData) && withinData(offset, yPixelData) && withinData(offset, kPixelData))
                                        {
                                            int cSum = cPixelData[offset] + ((compList.get(0).getSigned() & 0xffffffffl) > 0l ? 1 << (int)compList.get(0).getPrecision() - 1 : 0);
                                            // Each CMYK channel uses the same offset, shift and
                                            // round-half-up steps as the RGB path.
                                            int cVal = (cSum >> c) + (cSum >> c - 1) % 2;
                                            int mSum = mPixelData[offset] + ((compList.get(1).getSigned() & 0xffffffffl) > 0l ? 1 << (int)compList.get(1).getPrecision() - 1 : 0);
                                            int mVal = (mSum >> m) + (mSum >> m - 1) % 2;
                                            int ySum = yPixelData[offset] + ((compList.get(2).getSigned() & 0xffffffffl) > 0l ? 1 << (int)compList.get(2).getPrecision() - 1 : 0);
                                            int yVal = (ySum >> y - 1) % 2 + (ySum >> y);
                                            int kSum = kPixelData[offset] + ((compList.get(3).getSigned() & 0xffffffffl) > 0l ? 1 << (int)compList.get(3).getPrecision() - 1 : 0);
                                            int kVal = (kSum >> k - 1) % 2 + (kSum >> k);
                                            int mClamped = mVal > 255 ? 255 : (mVal < 0 ? 0 : mVal);
                                            int yClamped = yVal > 255 ? 255 : (yVal < 0 ? 0 : yVal);
                                            int kClamped = kVal > 255 ? 255 : (kVal < 0 ? 0 : kVal);
                                            // Packs C<<24 | M<<16 | Y<<8 | K, using the top byte
                                            // for cyan, so any alpha component is not carried in
                                            // this layout.
                                            ref[0][index] = (cVal > 255 ? 255 : (cVal < 0 ? 0 : cVal)) << 24 | mClamped << 16 | yClamped << 8 | kClamped;
                                        }
                                        ++lineX;
                                        ++index;
                                    }
                                    ++lineY;
                                }
                            }
                            else
                            {
                                // Convert CMYK + optional Alpha to RGB + optional Alpha
                                int lineY = targetRect.top();
                                int index = 0;
                                while (lineY < targetRect.bottom())
                                {
                                    int lineOffset = lineY * lineBound;
                                    int lineX = targetRect.left();
                                    while (lineX < targetRect.right())
                                    {
                                        int offset = lineOffset + lineX;
                                        // Pixels beyond the component data are skipped.
                                        if (withinData(offset, cPixelData) && withinData(offset, mPixelData) && withinData(offset, yPixelData) && withinData(offset, kPixelData) && withinData(offset, aPixelData))
                                        {
                                            int aVal = 255;
                                            if (alphaFlag)
                                            {
                                                // The alpha sample is offset for signed data before
                                                // scaling, like the colour channels.
                                                int aSum = aPixelData[offset] + ((compList.get(4).getSigned() & 0xffffffffl) > 0l ? 1 << (int)compList.get(3).getPrecision() - 1 : 0);
                                                aVal = (aSum >> a) + (aSum >> a - 1) % 2;
                                            }
                                            int cSum = cPixelData[offset] + ((compList.get(0).getSigned() & 0xffffffffl) > 0l ? 1 << (int)compList.get(0).getPrecision() - 1 : 0);
                                            int cVal = (cSum >> c) + (cSum >> c - 1) % 2;
                                            int mSum = mPixelData[offset] + ((compList.get(1).getSigned() & 0xffffffffl) > 0l ? 1 << (int)compList.get(1).getPrecision() - 1 : 0);
                                            int mVal = (mSum >> m) + (mSum >> m - 1) % 2;
                                            int ySum = yPixelData[offset] + ((compList.get(2).getSigned() & 0xffffffffl) > 0l ? 1 << (int)compList.get(2).getPrecision() - 1 : 0);
                                            int yVal = (ySum >> y) + (ySum >> y - 1) % 2;
                                            int kSum = kPixelData[offset] + ((compList.get(3).getSigned() & 0xffffffffl) > 0l ? 1 << (int)compList.get(3).getPrecision() - 1 : 0);
                                            int kVal = (kSum >> k) + (kSum >> k - 1) % 2;
                                            // Calc RGB values
                                            int C = (255-cVal) * (255-kVal) / 255;
                                            // Naive conversion: each output is
                                            // (255-ink)*(255-K)/255; e.g. M=0 and K=128 give
                                            // 255*127/255 = 127, and ink or K of 255 gives 0.
                                            int M = (255-mVal) * (255-kVal) / 255;
                                            int Y = (255-yVal) * (255-kVal) / 255;
                                            // Normalize the values
                                            int r = C > 255 ? 255 : (C < 0 ? 0 : C);
                                            int g = M > 255 ? 255 : (M < 0 ? 0 : M);
                                            int b = Y > 255 ? 255 : (Y < 0 ? 0 : Y);
                                            // Create RGB Color
                                            ref[0][index] = r << 16 | g << 8 | b | (aVal & 0xff) << 24;
                                        }
                                        ++lineX;
                                        ++index;
                                    }
                                    ++lineY;
                                }
                            }
                            // The RGB and CMYK branches both fill the same array, so this
                            // write-back only restores the original reference.
                            buffer = ref[0];
                        }
                        else if (preprocessStream != null)
                        {
                            // Reached only when a validated profile reports neither CMYK nor RGB.
                            throw new PathException("The embedded ICC profile has an invalid color space");
                        }
                        if (profileUsable)
                        {
                            // The real conversion reuses the profile stream that passed the dry
                            // run and paints over the packed buffer for the target rectangle.
                            this.applyColorProfile(preprocessStream, buffer, targetRect, this.deadline);
                        }
                    }
                    else if(compCount > 0)
                    {
                        // Handle grayscale and alpha
                        int shift0 = (comp0.getPrecision() & 0xffffffffl) > 8l ? (int)comp0.getPrecision() - 8 : 0;
                        long count = compCount;
                        // Alpha is used only with exactly two components; three or more mismatched
                        // components decode as gray from component 0 alone.
                        boolean hasAlpha = count == 2;
                        MacroBlock alphaComp = hasAlpha ? components.get(1) : null;
                        int shiftA = hasAlpha && (alphaComp.getPrecision() & 0xffffffffl) > 8l ? (int)alphaComp.getPrecision() - 8 : 0;
                        int[] data0 = comp0.getData();
                        int[] dataA = hasAlpha ? components.get(1).getData() : null;
                        int bottom = targetRect.bottom();
                        int right = targetRect.right();
                        int left = targetRect.left();
                        int stride = lineBound;
                        int width = targetRect.width();

                        // Iterate over the data
                        int lineY = targetRect.top();
                        // Unlike the colour paths, this loop computes the buffer position directly
                        // from the row and column, so skipping a pixel with continue cannot
                        // misalign the output.
                        while (lineY < bottom)
                        {
                            int lineOffset = lineY * stride;

                            for (int x = left; x < right; ++x)
                            {
                                int pixelOffset = lineOffset + x;
                                // Pixels beyond the component data are skipped.
                                if (!withinData(pixelOffset, data0) || !withinData(pixelOffset, dataA))
                                    continue;

                                // Extract the data.
                                int v0 = data0[pixelOffset];
                                // Signed samples are moved into the unsigned range by adding
                                // 2^(precision-1); e.g. 8-bit signed -128 becomes 0.
                                v0 += (comp0.getSigned() & 0xffffffffl) > 0l ? 1 << (int)comp0.getPrecision() - 1 : 0;
                                // Scales to 8 bits with the same round-half-up step as the colour
                                // paths.
                                v0 = (v0 >> shift0) + ((v0 >> shift0 - 1) % 2);
                                if (v0 > 255)
                                    v0 = 255;
                                else if (v0 < 0)
                                    v0 = 0;
                                // Opaque by default; the gray value is written to red, green and
                                // blue of the packed pixel below.
                                int alpha = 255;
                                if (hasAlpha)
                                {
                                    int aVal = dataA[pixelOffset];
                                    aVal += (alphaComp.getSigned() & 0xffffffffl) > 0l ? 1 << (int)alphaComp.getPrecision() - 1 : 0;
                                    alpha = (aVal >> shiftA) + ((aVal >> shiftA - 1) % 2);
                                }

                                // Set the value in the buffer
                                buffer[(lineY - targetRect.top()) * width + (x - left)] = (alpha & 0xff) << 24 | v0 << 16 | v0 << 8 | v0;
                            }

                            ++lineY;
                        }
                    }

                    // Write the decoded rows to the sink.
                    this.checkTimeout(this.image);
                    // The buffer covers exactly the target rectangle, and the destination runs
                    // from its top-left corner to its (right, bottom) corner.
                    this.sink.writeRows(targetRect, buffer, targetRect.location(), new IntPoint(targetRect.right(), targetRect.bottom()));

                }
                finally
                {
                    // Closing here releases the synced stream even when header reading, decoding
                    // or conversion throws.
                    sourceStream.close();
                }
            }
            catch(RuntimeException e)
            {
                // Errors are rethrown unchanged unless the deadline has already passed, in which
                // case they are reported as a timeout.
                if (!this.exceedsTimeout(this.image))
                    throw e;
                // Any later exceedsTimeout call on this image then measures elapsed time from
                // DateTime.MIN_VALUE.
                this.image.setDecodeStartTime(DateTime.MIN_VALUE);
                throw new PathException("Decoding timeout has expired");
            }

        }

    }

}
