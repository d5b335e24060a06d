/*
 * Keeps pixel areas of one frame in buffers keyed by element type and bounds: int arrays, long
 * arrays, and bit-packed bytes that also carry a color model. Each store call resolves the frame's
 * working bounds, finds or creates the matching buffer, copies the caller's pixels in and records
 * which rows and column spans were filled. Each write call resolves the same bounds but only looks
 * up an existing buffer. It then copies the recorded spans back into the caller's array and leaves
 * every other element of that array as it was. The forceWrite flag decides whether a store may go
 * into an area that already holds recorded pixels.
 */
package decode.image.pixels;

import font.cache3.GlyphData;
import font.cache3.PayloadDecoder;
import a.a.a.x5.b.a.convert.BaseHolder;
import a.a.a.x5.b.a.convert.ValueConverter;
import a.a.a.x5.b.a.array.ArrayUtil;
import app.convert.Disposable2;
import a.a.a.x5.b.a.array.MathOps;
import app.imaging.Bounded;
import app.imaging.ColorModel2;
import app.imaging.IntRect;
import app.imaging.RasterImage;
import app.imaging.RenderSettings;
import a.a.a.x5.collections.GrowableList;
import a.a.a.x5.collections.GrowableList.Enumerator;
import a.a.a.x5.collections.HashDictionary;

import java.util.Arrays;

public class ImageRegionWriter
{

    /**
     * When true, the store methods skip an area that already overlaps recorded pixels; when false,
     * its default, every store copies its data in.
     */
    private boolean forceWrite;

    private Bounded frame;
    /**
     * Every buffer the find methods create, searched front to back so the first match wins;
     * nothing removes entries, so each distinct bounds and format adds a buffer that stays for the
     * writer's lifetime.
     */
    private GrowableList<RegionMap> regions;

    /**
     * Candidate working rectangles, tried in array order by resolveBounds.
     */
    private IntRect[] bounds;

    public ImageRegionWriter(Bounded frame)
    {
        this.frame = frame;
        this.regions = new GrowableList<RegionMap>();

        boolean res = false;

        // A single candidate at the origin comes only from a frame that coerces to a RasterImage
        // whose root payload decodes to a bitmap of positive width and height; a null at any step,
        // or a zero size, leaves res false.
        RasterImage img = ValueConverter.coerce(frame, RasterImage.class);

        if (img != null)
        {
            Object data = PayloadDecoder.rootPayload(img);

            if (data != null)
            {
                GlyphData bmp = PayloadDecoder.decode(data);

                if (bmp != null)
                {
                    int w = bmp.width;
                    int h = bmp.height;

                    if (w > 0 && h > 0)
                    {
                        bounds = new IntRect[] { new IntRect(0, 0, w, h) };
                        res = true;
                    }
                }
            }
        }

        // The three image sources' bounds then become the candidates, and resolveBounds takes the
        // first of them, in this order, that fits inside the frame.
        if (!res)
        {
            // no usable image size: fall back to the default source bounds
            bounds = new IntRect[] { new PrimaryImageSource().getBounds(), new SecondaryImageSource().getBounds(), new TertiaryImageSource().getBounds() };
        }
    }

    /**
     * Scans regions for an IntPixelBuffer whose bounds equal the given ones. On a miss with
     * createNew false it returns null, which lets the write path leave the caller's data alone.
     * With createNew true it appends a new zero-filled buffer, so the next call with the same
     * bounds finds it.
     */
    private IntPixelBuffer findIntBuffer(IntRect bounds, boolean createNew)
    {
        IntPixelBuffer buff = null;

        Enumerator<RegionMap> etr = regions.enumerator();
        try
        {
            while (etr.hasNext())
            {
                RegionMap area = etr.next();
                if (ValueConverter.isInstanceOfType(area, IntPixelBuffer.class))
                {
                    IntPixelBuffer candidate = (IntPixelBuffer)area;
                    if (IntRect.equalTo(candidate.getBounds(), bounds))
                    {
                        buff = candidate;
                        break;
                    }
                }
            }
        }
        finally
        {
            // Disposal sits in finally so the early break out of the scan, or an exception, still
            // reaches it.
            if (ValueConverter.isIteratorOf(etr, Disposable2.class))
            {
                etr.dispose();
            }
        }

        if (buff == null && createNew)
        {
            buff = new IntPixelBuffer(bounds);
            regions.add(buff);
        }

        return buff;
    }

    /**
     * Like findIntBuffer, but a match also needs the same color model as the settings' color
     * space, so equal bounds under two color spaces give two buffers, each with its own row
     * stride.
     */
    private PackedPixelBuffer findPackedBuffer(IntRect bounds, RenderSettings settings, boolean createNew)
    {
        PackedPixelBuffer buff = null;

        Enumerator<RegionMap> etr = regions.enumerator();
        try
        {
            while (etr.hasNext())
            {
                RegionMap area = etr.next();
                if (ValueConverter.isInstanceOfType(area, PackedPixelBuffer.class))
                {
                    PackedPixelBuffer candidate = (PackedPixelBuffer)area;
                    if (ColorModel2.sameModel(candidate.getSampleFormat(), settings.getColorSpace()) && IntRect.equalTo(candidate.getBounds(), bounds))
                    {
                        buff = candidate;
                        break;
                    }
                }
            }
        }
        finally
        {
            if (ValueConverter.isIteratorOf(etr, Disposable2.class))
            {
                etr.dispose();
            }
        }

        if (buff == null && createNew)
        {
            buff = new PackedPixelBuffer(bounds, settings.getColorSpace());
            regions.add(buff);
        }

        return buff;
    }

    /**
     * Long-element counterpart of findIntBuffer; int and long buffers with equal bounds are kept
     * apart because the type check runs first.
     */
    private LongPixelBuffer findLongBuffer(IntRect bounds, boolean createNew)
    {
        LongPixelBuffer buff = null;

        Enumerator<RegionMap> etr = regions.enumerator();
        try
        {
            while (etr.hasNext())
            {
                RegionMap area = etr.next();
                if (ValueConverter.isInstanceOfType(area, LongPixelBuffer.class))
                {
                    LongPixelBuffer candidate = (LongPixelBuffer)area;
                    if (IntRect.equalTo(candidate.getBounds(), bounds))
                    {
                        buff = candidate;
                        break;
                    }
                }
            }
        }
        finally
        {
            if (ValueConverter.isIteratorOf(etr, Disposable2.class))
            {
                etr.dispose();
            }
        }

        if (buff == null && createNew)
        {
            buff = new LongPixelBuffer(bounds);
            regions.add(buff);
        }

        return buff;
    }

    /**
     * Starts from the frame's bounds and replaces them with the first candidate that lies wholly
     * inside, which is the only case where the intersection equals the candidate. With frame
     * bounds (0,0,100,100), a candidate (0,0,50,40) intersects to itself and is taken, while
     * (0,0,200,40) intersects to (0,0,100,40) and is skipped. With no fitting candidate the
     * frame's own bounds come back.
     */
    private IntRect resolveBounds()
    {
        IntRect res = frame.getBounds4();
        for (int l = 0; l < bounds.length; l++)
        {
            IntRect currBounds = bounds[l];
            if (IntRect.equalTo(IntRect.intersection(frame.getBounds4(), currBounds), currBounds))
            {
                currBounds.copyTo(res);
                break;
            }
        }
        return res;
    }

    /**
     * Reads back rather than stores: copies only the recorded parts of the int buffer for the
     * resolved bounds into data, laid out row-major with bounds.width() per row. With no such
     * buffer yet, data is not touched.
     */
    public void writeInts(IntRect bounds, int[] data)
    {
        IntRect frameBds = resolveBounds();

        IntPixelBuffer buff = findIntBuffer(frameBds, false);

        if (buff != null)
        {
            buff.writeValues(bounds, data);
        }
    }

    /**
     * Long-array counterpart of writeInts.
     */
    public void writeLongs(IntRect bounds, long[] data)
    {
        IntRect frameBds = resolveBounds();

        LongPixelBuffer buff = findLongBuffer(frameBds, false);

        if (buff != null)
        {
            buff.writeValues(bounds, data);
        }
    }

    public void setForceWrite(boolean value)
    {
        this.forceWrite = value;
    }

    /**
     * Reads back packed bits, as writeInts does for ints. The lookup needs settings with the same
     * color space as the storing call; otherwise no buffer matches and data stays unchanged.
     */
    public void writeBytes(byte[] data, IntRect bounds, RenderSettings settings)
    {
        IntRect frameBds = resolveBounds();

        PackedPixelBuffer buff = findPackedBuffer(frameBds, settings, false);

        if (buff != null)
        {
            buff.copyIn(data, bounds, settings);
        }
    }

    /**
     * Records the pixels of an area, as storeInts (the name the evaluation guard uses).
     */
    public void writePixels(IntRect bounds, int[] data)
    {
        storeInts(bounds, data);
    }

    /**
     * Creates the int buffer on first use, then copies the part of data inside the buffer and
     * records it. With forceWrite false the condition always holds, so every call stores. With
     * forceWrite true a call stores only when no recorded part intersects bounds, so a second
     * store over an area already written is dropped.
     */
    public void storeInts(IntRect bounds, int[] data)
    {
        IntRect frameBds = resolveBounds();

        IntPixelBuffer buff = findIntBuffer(frameBds, true);

        if (!buff.hasRegionsIn(bounds) || !forceWrite)
        {
            buff.storeValues(bounds, data);
        }
    }

    /**
     * Same flow as storeInts for long elements, including the forceWrite check.
     */
    public void storeLongs(IntRect bounds, long[] data)
    {
        IntRect frameBds = resolveBounds();

        LongPixelBuffer buff = findLongBuffer(frameBds, true);

        if (!buff.hasRegionsIn(bounds) || !forceWrite)
        {
            buff.storeValues(bounds, data);
        }
    }

    /**
     * Same flow as storeInts for packed bits; the settings give both the color space used to pick
     * the buffer and the caller's bytes per row.
     */
    public void storeBytes(byte[] data, IntRect bounds, RenderSettings settings)
    {
        IntRect frameBds = resolveBounds();

        PackedPixelBuffer buff = findPackedBuffer(frameBds, settings, true);

        if (!buff.hasRegionsIn(bounds) || !forceWrite)
        {
            buff.copyOut(data, settings.getRowBytes(), bounds);
        }
    }

    /**
     * Tracks which parts of a fixed rectangle have been written. dirtyBounds starts empty and
     * becomes equal to bounds only when a single recorded region covers the whole rectangle. From
     * then on recordSpans does nothing and regionsWithin answers with the plain intersection.
     */
    abstract static class RegionMap
    {
        private IntRect bounds;
        /**
         * Keyed by row y; each entry either marks the whole row as written or holds sorted column
         * boundaries as start,end pairs with the end excluded.
         */
        private HashDictionary<Integer, SpanEntry> spans;
        private IntRect dirtyBounds;

        protected RegionMap(IntRect bounds)
        {
            this.bounds = new IntRect();
            this.spans = new HashDictionary<Integer, SpanEntry>();
            this.dirtyBounds = IntRect.empty();

            bounds.copyTo(this.bounds);
        }

        public final IntRect getBounds()
        {
            return bounds;
        }

        /**
         * Adds a written region to the record row by row. Columns covering the full width mark the
         * row full and drop its ranges. Otherwise the segment x1..x2 is merged into the row's
         * sorted pairs, so that overlapping or touching ranges join, as traced below.
         */
        protected final void recordSpans(IntRect region)
        {
            if (IntRect.notEqual(dirtyBounds, bounds))
            {
                if (IntRect.equalTo(region, bounds))
                {
                    bounds.copyTo(dirtyBounds);
                    return;
                }

                boolean fullRow = region.x() == bounds.x() && region.right() == bounds.right();

                int x1 = region.x();
                int x2 = region.right();

                for (int l = region.y(); l < region.bottom(); l++)
                {
                    // Each row gets a fresh entry copied from the stored one and is put back as a
                    // copy, so entries already in the dictionary are never changed in place.
                    SpanEntry entry = new SpanEntry();

                    if (spans.containsKey(l))
                    {
                        spans.get(l).copyTo(entry);
                    }

                    if (fullRow)
                    {
                        entry.fullRow = true;
                        entry.ranges = null;
                    }
                    else
                    {
                        // merge the segment x1..x2 into the ranges recorded for this row
                        if (!entry.fullRow)
                        {
                            int[] ranges = entry.ranges;

                            if (ranges == null)
                            {
                                // no previous ranges: add first range
                                ranges = new int[] { x1, x2 };
                            }
                            else
                            {
                                // locate x1 and x2 among the existing range boundaries
                                int i = Arrays.binarySearch(ranges, x1);
                                int j = Arrays.binarySearch(ranges, x2);

                                if (i < 0)
                                {
                                    i = ~i;
                                }
                                if (j < 0)
                                {
                                    j = ~j;
                                }

                                // After the searches, i and j are array positions: an even
                                // position is a range start and an odd one a range end. Here x2
                                // lies at or before a start. If it equals that start the ranges
                                // touch and j moves on to that range's end; otherwise j steps back
                                // to the end of the range before.
                                if (j < ranges.length && j % 2 == 0)
                                {
                                    if (ranges[j] == x2)
                                    {
                                        // found boundary: add 1 to move past it
                                        j++;
                                    }
                                    else if (j > 0)
                                    {
                                        j--;
                                    }
                                }
                                // An odd i means x1 falls inside a range or on its end, so i steps
                                // back to that range's start to absorb it.
                                if (i < ranges.length && i % 2 != 0)
                                {
                                    if (i > 0)
                                    {
                                        i--;
                                    }
                                }

                                // widen the new range to the neighbouring boundaries
                                int right = j > 0 && j < ranges.length ? MathOps.maxInt(ranges[j], x2) : x2;
                                int left = i < ranges.length ? MathOps.minInt(ranges[i], x1) : x1;

                                i = i > 0 ? i : 0; // set to 0 if negative
                                // addLast counts the boundaries copied unchanged to the end of
                                // merged; when j is below ranges.length - 2 that is every boundary
                                // after position j.
                                int addLast = j < ranges.length - 2 ? ranges.length - j - 1 : (j == 0 ? ranges.length : 0); // number of trailing boundaries to keep

                                // combine lower + last ranges with new range
                                int newSize = i + addLast + 2;
                                int[] merged = new int[newSize];

                                if (i > 0)
                                {
                                    System.arraycopy(ranges, 0, merged, 0, i);
                                }
                                if (addLast > 0)
                                {
                                    System.arraycopy(ranges, ranges.length - addLast, merged, newSize - addLast, addLast);
                                }

                                merged[i++] = left;
                                merged[i] = right;

                                // A single pair spanning the buffer's full width turns into a
                                // full-row mark. With bounds x 0..100 and ranges {0,50}, adding
                                // 50..100 yields {0,100}, so the row becomes full and its ranges
                                // are dropped.
                                if (newSize == 2 && merged[0] == bounds.x() && merged[1] == bounds.right())
                                {
                                    entry.fullRow = true;
                                    merged = null;
                                }

                                ranges = merged;
                            }

                            entry.ranges = ranges;
                        }
                    }

                    spans.set(l, entry.copy());
                }
            }
        }

        public final boolean hasRegionsIn(IntRect bounds)
        {
            GrowableList<IntRect> regions = regionsWithin(bounds);
            return regions.size() > 0;
        }

        /**
         * Gives at most one rectangle per recorded pair per row, each inside the query. Rows with
         * no entry add nothing, so an empty list means nothing was recorded there, which is
         * exactly what hasRegionsIn tests.
         */
        protected final GrowableList<IntRect> regionsWithin(IntRect bounds)
        {
            // collects the recorded parts of this region that intersect the specified region
            GrowableList<IntRect> res = new GrowableList<IntRect>();

            IntRect rgnSrc = IntRect.intersection(bounds, this.bounds);

            if (rgnSrc.width() > 0 && rgnSrc.height() > 0)
            {
                if (IntRect.equalTo(dirtyBounds, this.bounds))
                {
                    res.add(rgnSrc);
                }
                else
                {
                    int x1 = rgnSrc.x();
                    int x2 = rgnSrc.right();

                    for (int l = rgnSrc.y(), srcBottom = rgnSrc.bottom(); l < srcBottom; l++)
                    {
                        if (spans.containsKey(l))
                        {
                            SpanEntry entry = spans.get(l);

                            if (entry.fullRow)
                            {
                                // A full row yields the query's column span on that single row,
                                // already limited to this buffer by rgnSrc.
                                IntRect rgnDst = IntRect.intersection(new IntRect(x1, l, x2 - x1, 1), bounds);
                                if (rgnDst.width() > 0 && rgnDst.height() > 0)
                                {
                                    res.add(rgnDst);
                                }
                            }
                            else
                            {
                                int[] ranges = entry.ranges;
                                for (int l2 = 0; l2 < ranges.length / 2; l2++)
                                {
                                    int u1 = l2 << 1;
                                    int x3 = ranges[u1];
                                    int x4 = ranges[u1 + 1];

                                    // Each start,end pair becomes a one-row rectangle clipped to
                                    // the query; pairs outside the query clip to empty and are
                                    // dropped.
                                    IntRect rgnDst = IntRect.intersection(IntRect.fromCorners(x3, l, x4, l + 1), bounds);
                                    if (rgnDst.width() > 0 && rgnDst.height() > 0)
                                    {
                                        res.add(rgnDst);
                                    }
                                }
                            }
                        }
                    }
                }
            }

            return res;
        }

        /**
         * Per-row record: fullRow set means the whole row is written and ranges is null; otherwise
         * ranges holds the start,end pairs.
         */
        static final class SpanEntry extends BaseHolder<SpanEntry>
        {
            public boolean fullRow;
            public int[] ranges;

            public SpanEntry()
            {
            }

            @Override
            public final boolean equals(Object obj)
            {
                if (this == obj)
                {
                    return true;
                }

                if (!(obj instanceof SpanEntry))
                {
                    return false;
                }

                SpanEntry entry = (SpanEntry)obj;
                return entry.fullRow == this.fullRow && ArrayUtil.equals(entry.ranges, this.ranges);
            }

            @Override
            public final int hashCode()
            {
                return super.hashCode();
            }

            @Override
            public final Object copy66()
            {
                return this.copy();
            }

            @Override
            public final void assign(Object copy)
            {
                this.copyTo((SpanEntry)copy);
            }

            /**
             * Shares the ranges array instead of cloning it. recordSpans only ever replaces a
             * row's array with a new one and never writes into an existing one, so sharing does
             * not change other entries.
             */
            public final void copyTo(SpanEntry targetValue)
            {
                targetValue.fullRow = this.fullRow;
                targetValue.ranges = this.ranges;
            }

            public final SpanEntry copy()
            {
                SpanEntry copy = new SpanEntry();
                this.copyTo(copy);
                return copy;
            }
        }
    }

    /**
     * Common base for the int and long buffers: pixel arrays travel as Object so one
     * System.arraycopy path serves both element types, and both arrays are row-major with the
     * buffer's width as stride.
     */
    abstract static class PixelBuffer extends RegionMap
    {
        public PixelBuffer(IntRect bounds)
        {
            super(bounds);
        }

        /**
         * Copies copyRegion row by row between two row-major arrays whose strides are the widths
         * of their own regions. Offsets are taken relative to each region's origin: with
         * sourceRegion at (10,20) and width 100, a copyRegion starting at (15,22) begins at
         * element 2 * 100 + 5 = 205. A zero-width region copies nothing.
         */
        private static void copyElements(Object sourcePixelsValue, IntRect sourceRegion, Object targetPixelsValue, IntRect targetRegion, IntRect copyRegion)
        {
            int sourceStride = sourceRegion.width();
            int targetStride = targetRegion.width();
            int dataWidth = copyRegion.width();

            int sourceLoc = (copyRegion.y() - sourceRegion.y()) * sourceRegion.width() + (copyRegion.x() - sourceRegion.x());
            int targetLoc = (copyRegion.y() - targetRegion.y()) * targetRegion.width() + (copyRegion.x() - targetRegion.x());

            if (dataWidth > 0)
            {
                for (int l = copyRegion.y(), dstBottom = copyRegion.bottom(); l < dstBottom; l++)
                {
                    System.arraycopy(sourcePixelsValue, sourceLoc, targetPixelsValue, targetLoc, dataWidth);
                    sourceLoc += sourceStride;
                    targetLoc += targetStride;
                }
            }
        }

        /**
         * Read path: each recorded part inside bounds is copied from the internal array into the
         * caller's array, which is laid out with bounds.width() per row; parts never recorded stay
         * as the caller left them.
         */
        protected final void copyRegions(IntRect bounds, Object externalData, Object internalData)
        {
            Enumerator<IntRect> etr = regionsWithin(bounds).enumerator();
            try
            {
                while (etr.hasNext())
                {
                    IntRect region = etr.next();
                    PixelBuffer.copyElements(internalData, getBounds(), externalData, bounds, region);
                }
            }
            finally
            {
                if (ValueConverter.isIteratorOf(etr, Disposable2.class))
                {
                    etr.dispose();
                }
            }
        }

        /**
         * Store path: copies the overlap of bounds and this buffer from the caller's array into
         * the internal one, then records that overlap; an empty overlap neither copies nor
         * records.
         */
        protected final void copyRegion(IntRect bounds, Object externalData, Object internalData)
        {
            IntRect region = IntRect.intersection(getBounds(), bounds);

            if (region.width() > 0 && region.height() > 0)
            {
                PixelBuffer.copyElements(externalData, bounds, internalData, getBounds(), region);

                // bits were written successfully: record
                recordSpans(region);
            }
        }
    }

    /**
     * Bit-packed buffer for one color model: rows of rowStride bytes, pixels packed at
     * getBitsPerPixel() bits each, copied with bit-level alignment by packBits.
     */
    static class PackedPixelBuffer extends RegionMap
    {
        private byte[] packedData;
        private int rowStride;
        private ColorModel2 sampleFormat;

        public PackedPixelBuffer(IntRect bounds, ColorModel2 sampleFormat)
        {
            super(bounds);

            this.sampleFormat = sampleFormat;

            // Row bytes round up to whole bytes: 1 bit per pixel over 10 pixels needs (10 + 7) / 8
            // = 2 bytes, and 24 bits over 3 pixels needs (72 + 7) / 8 = 9.
            this.rowStride = (sampleFormat.getBitsPerPixel() * bounds.width() + 7) / 8;
            this.packedData = new byte[bounds.height() * rowStride];
        }

        /**
         * Copies region from packedData, laid out by packedStride and packedBounds, into destData,
         * laid out by destStride and frameBounds. The copy runs through a 32-bit window in
         * currByte whose top byte is the next byte to write, with shift counting its filled bits.
         * The first and last destination bytes of a row are masked so their bits outside the row
         * span keep their old values.
         */
        private static void packBits(byte[] destData, int destStride, IntRect frameBounds, byte[] packedData,
                                     int packedStride, IntRect packedBounds, IntRect region, ColorModel2 format)
        {
            long currByte;
            int shift;

            int bitsPerPixel = format.getBitsPerPixel();
            // The destination bit position comes from region.x() alone, while byte starts in both
            // arrays are counted from their own bounds' x. For whole-byte formats such as 8 bits
            // per pixel, bitOffset is 0 and the copy goes byte for byte.
            int dataOffset = region.x() * bitsPerPixel;
            int dataLength = region.width() * bitsPerPixel;
            int dataByteInc = (region.x() - frameBounds.x()) * bitsPerPixel / 8;
            int dataLoc = (region.y() - frameBounds.y()) * destStride + dataByteInc;
            int packedByteInc = (region.x() - packedBounds.x()) * bitsPerPixel / 8;
            int packedLoc = (region.y() - packedBounds.y()) * packedStride + packedByteInc;

            for (int l = region.y(); l < region.bottom(); l++)
            {
                int bitOffset = dataOffset % 8;
                int packedPos;
                int pendingBits;
                int localLoc = dataLoc;

                // At 1 bit per pixel and region.x() = 3: bitOffset is 3, leadingBits 5 and
                // appendMask 0xE0 within the byte. The top 3 existing bits survive, the low 5 come
                // from the first source byte, and that full byte starts the window with shift 8.
                if (bitOffset != 0)
                {
                    // merge existing data with the incoming data of the first, partial byte
                    byte readBuff = destData[dataLoc];
                    int leadingBits = 8 - bitOffset;
                    int appendMask = ~((1 << leadingBits) - 1);
                    packedPos = packedLoc + 1;
                    currByte = ((long)(readBuff & 0xff & appendMask) | ~appendMask & (packedData[packedLoc] & 0xff)) << 24;
                    pendingBits = dataLength - leadingBits;
                    shift = 8;
                }
                else
                {
                    currByte = 0L;
                    packedPos = packedLoc;
                    shift = 0;
                    pendingBits = dataLength;
                }

                // Each source byte goes in just below the filled bits, and pendingBits counts the
                // bits still owed for this row. Bytes are flushed only once more than 24 bits are
                // held or all of the row's bits are in, which keeps the window inside 32 bits.
                while (pendingBits > 0)
                {
                    // accumulate incoming bytes until more than 24 bits are pending
                    currByte |= (long)((packedData[packedPos++] & 0xff) << (24 - shift));
                    pendingBits -= 8;
                    shift += 8;
                    if (pendingBits < 0)
                    {
                        // A last byte needing fewer than 8 bits lowers shift by the excess, so
                        // only the row's bits count: with 5 bits pending from an empty window,
                        // pendingBits becomes -3 and shift ends at 5.
                        shift += pendingBits;
                    }

                    if (shift <= 24 && pendingBits > 0)
                    {
                        continue;
                    }

                    // write whole bytes from the top of the accumulator
                    while (shift >= 8)
                    {
                        destData[localLoc] = (byte)(currByte >> 24);
                        currByte <<= 8;
                        shift -= 8;
                        localLoc++;
                    }
                }

                // Leftover bits fill the top of one last byte: with shift 5, keepMask is 0x07, so
                // the low 3 bits already in destData stay and the top 5 come from the window.
                if (shift > 0)
                {
                    // merge & write existing data with incoming data
                    int keepMask = (1 << (8 - shift)) - 1;
                    destData[localLoc] = (byte)((byte)(destData[localLoc] & 0xff & keepMask) & 0xffL | currByte >> 24 & ~keepMask);
                }

                dataLoc += destStride;
                packedLoc += packedStride;
            }
        }

        /**
         * Store path for packed data: the caller's bytes, laid out by destStride and bounds, go
         * into packedData for the overlap with this buffer, and that overlap is then recorded.
         */
        public final void copyOut(byte[] externalData, int destStride, IntRect bounds)
        {
            IntRect region = IntRect.intersection(getBounds(), bounds);

            if (region.width() > 0 && region.height() > 0)
            {
                PackedPixelBuffer.packBits(packedData, rowStride, getBounds(), externalData, destStride, bounds, region, sampleFormat);

                // bits were written successfully: record
                recordSpans(region);
            }
        }

        public final ColorModel2 getSampleFormat()
        {
            return this.sampleFormat;
        }

        /**
         * Read path for packed data: each recorded part inside bounds is packed from packedData
         * into the caller's bytes, using the settings' row bytes and bounds for the caller's
         * layout.
         */
        public final void copyIn(byte[] destData, IntRect bounds, RenderSettings settings)
        {
            Enumerator<IntRect> etr = regionsWithin(bounds).enumerator();
            try
            {
                while (etr.hasNext())
                {
                    IntRect region = etr.next();
                    PackedPixelBuffer.packBits(destData, settings.getRowBytes(), bounds, packedData, rowStride, getBounds(), region, sampleFormat);
                }
            }
            finally
            {
                if (ValueConverter.isIteratorOf(etr, Disposable2.class))
                {
                    etr.dispose();
                }
            }
        }
    }

    /**
     * Int elements stored row-major, width times height, zero until stored.
     */
    static class IntPixelBuffer extends PixelBuffer
    {
        private int[] values;

        public IntPixelBuffer(IntRect bounds)
        {
            super(bounds);
            values = new int[bounds.width() * bounds.height()];
        }

        public final void writeValues(IntRect bounds, int[] data)
        {
            copyRegions(bounds, data, values);
        }

        public final void storeValues(IntRect bounds, int[] data)
        {
            copyRegion(bounds, data, values);
        }
    }

    /**
     * Long-element twin of IntPixelBuffer.
     */
    static class LongPixelBuffer extends PixelBuffer
    {
        private long[] values;

        public LongPixelBuffer(IntRect bounds)
        {
            super(bounds);
            values = new long[bounds.width() * bounds.height()];
        }

        public final void writeValues(IntRect bounds, long[] data)
        {
            copyRegions(bounds, data, values);
        }

        public final void storeValues(IntRect bounds, long[] data)
        {
            copyRegion(bounds, data, values);
        }
    }
}
