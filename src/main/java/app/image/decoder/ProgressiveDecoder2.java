/*
 * Turns per-component sample planes into one entropy-coded scan. configureFromHeader picks a
 * component layout from the options' color type, and initState builds the shared ScanContext, the
 * per-scan buffers and the Huffman encoders; allocateBuffers then gives each component a short
 * plane. Callers fill those planes through getCoefficientDecoders. decodeFrame then replaces each
 * sample with its difference from a predicted neighbour, counts the differences to build Huffman
 * tables, writes tables, scan header and coded data into the scan buffer, and copies that buffer
 * to the constructor's output stream. disposeUnmanaged releases the streams and planes.
 */
package app.image.decoder;

import a.a.a.x5.b.a.alloc.MemoryScope;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.convert.ArgumentOutOfRangeException;
import app.convert.UnsupportedFormatException;
import a.a.a.x5.b.a.flatarray.FlatArray;
import app.jpeg.huffman.HuffmanEncoder2;
import app.codec.image.BitWriter;
import app.codec.image.FrameHeader;
import app.codec.image.FrameHeader2;
import app.codec.image.HuffmanTable;
import app.codec.image.MarkerStream;
import app.codec.image.ScanContext;
import app.codec.image.ScanHeader;
import jpeg.marker.IntMath;
import app.array.pool.AbstractArrayPool;
import app.array.pool.ArrayPool;
import app.buffer.proxy.AbstractProxyBuffer;
import app.buffer.proxy.ElementBufferProxy;
import app.pdf.state.FontState;
import jpeg.upsample.PlaneInterpolators;
import jpeg.upsample.ShortPlaneInterpolator;
import app.geometry.util.BufferAllocator;
import app.geometry.util.StreamCopier;
import a.a.a.x5.collections.GrowableList;
import a.a.a.x5.collections.HashDictionary;
import a.a.a.x5.collections.MutableDictionary;
import app.imaging.DisposableBase;
import app.imaging.IntRect;
import app.imaging.SeekableStream;
import app.io.files.Stream;
import app.chart.settings.JpegOptions;

import java.util.Iterator;

public class ProgressiveDecoder2 extends DisposableBase {

    /**
     * Order matters here: configureFromHeader creates decodeState and sets the line count and
     * stride that allocateBuffers reads, and setContext can only run once decodeState exists. The
     * output stream is wrapped in a BitWriter and serves as the final sink of decodeFrame.
     */
    public ProgressiveDecoder2(IntRect bufferPool, JpegOptions image, MarkerStream buffer, MemoryScope scope) {
        this.bufferPool = new IntRect();
        this.scanDecoders = new GrowableList<HuffmanEncoder2>();
        this.componentStates = new GrowableList<MarkerStream>();
        this.frameBuffers = new GrowableList<SeekableStream>();
        this.scanStates = new GrowableList<BitWriter>();
        // The caller's rectangle is copied into this object's own IntRect, whose width and height
        // initState reads as the image size.
        bufferPool.copyTo(this.bufferPool);
        this.allocator = scope;
        this.configureFromHeader(image);
        this.allocateBuffers();
        this.decodeState.setContext(new BitWriter(buffer));
    }

    /**
     * Builds one MCU for block column blockX and block row blockY. For each scan component in
     * order, it takes restartCount samples across and blockCount samples down from that
     * component's downsampled plane, so the output holds the components' samples back to back.
     * rowStride is the plane width: with a line count of 640, a largest horizontal factor of 2 and
     * a component factor of 1, it is 640 / (2 / 1) = 320, matching dstWidth in decodeFrame.
     * count[0] receives the MCU's sample count.
     */
    private short[] gatherBlocks(int blockX, int blockY, FlatArray<Short>[] src, ArrayPool<Short> pool, int[] count) {
        count[0] = this.decodeState.getMcuCount();
        // decodeFrame sets mcuCount to the total of restartCount*blockCount over the scan's
        // components, so this request covers every sample written below.
        short[] dst = (short[]) pool.obtain(count[0]);
        ScanHeader scan = this.decodeState.getItems().get(this.decodeState.index);
        int stride = this.decodeState.getLineCount();
        int width = this.decodeState.getMode().getWidth();
        FrameHeader[] frames = this.decodeState.getMode().getComponents();
        int dstIndex = 0;
        for (int xi = 0; xi < scan.componentIndices.length; xi++) {
            int componentIndex = scan.componentIndices[xi];
            FrameHeader frame = frames[componentIndex];
            int mcuWidth = frame.getRestartCount();
            int mcuHeight = frame.getBlockCount();
            int rowStride = stride / (width / ((int) frame.getHorizontalSampling() & 255));
            // Example: a component with restartCount 2 and blockCount 1 at blockX 3, blockY 1
            // starts at rowStride*1 + 6.
            int baseIndex = rowStride * (blockY * mcuHeight) + (blockX * mcuWidth);
            for (int y = 0; y < mcuHeight; y++) {
                for (int x = 0; x < mcuWidth; x++) {
                    dst[dstIndex] = src[componentIndex].get(baseIndex + x);
                    dstIndex++;
                }
                baseIndex += rowStride;
            }
        }
        return dst;
    }

    /**
     * Creates one short plane per frame component, each lineCount*stride elements; a 640x480 image
     * with all factors 1 gives 307200 shorts per plane. coefficientDecoders keeps the element view
     * used for reading and writing, and blockBuffers keeps the owning proxy that disposeUnmanaged
     * releases. Both arrays are indexed by component.
     */
    private void allocateBuffers() {
        this.coefficientDecoders = new FlatArray[this.decodeState.getMode().getComponents().length];
        this.blockBuffers = new AbstractProxyBuffer[this.coefficientDecoders.length];
        int length = this.decodeState.getLineCount() * this.decodeState.getStride();
        for (int i = 0, xi = this.coefficientDecoders.length; i < xi; i++) {
            ElementBufferProxy<Short> buffer = this.allocator.allocateSized(Short.class, length);
            this.coefficientDecoders[i] = buffer.getDelegate();
            this.blockBuffers[i] = buffer;
        }
    }

    public ScanContext getDecodeState() {
        return this.decodeState;
    }

    /**
     * Must run after the caller has filled every plane from getCoefficientDecoders, because it
     * reads them in place. It works on scan 0 only, which initState guarantees is the only scan.
     * Any throwable, checked or not, leaves through sneakyThrow unchanged.
     */
    public void decodeFrame(MarkerStream stream) {
        try {
            this.decodeState.index = 0;
            ScanHeader firstScan = this.decodeState.getItems().get(this.decodeState.index);
            // dcShift is 1 when the scan covers several components. It decides both the
            // interpolation pass below and whether coded data is written MCU by MCU or sample by
            // sample.
            int dcShift = firstScan.componentIndices.length > 1 ? 1 : 0;
            if (dcShift != 0) {
                // Each plane is first passed through the interpolator chosen by its component's
                // encoding byte. The interpolator is applied at every largest-vertical-factor row
                // and every largest-horizontal-factor column, so the differencing below reads the
                // interpolated samples.
                PlaneInterpolators interpolators = new PlaneInterpolators(this.decodeState);
                ScanHeader scanHeaderLocal = this.decodeState.getItems().get(this.decodeState.index);
                for (int i = 0; i < scanHeaderLocal.componentIndices.length; i++) {
                    int componentIndexLocal = scanHeaderLocal.componentIndices[i];
                    FrameHeader frameLocal = this.decodeState.getMode().getComponents()[componentIndexLocal];
                    FlatArray<Short> src = this.coefficientDecoders[componentIndexLocal];
                    ShortPlaneInterpolator interpolator = interpolators.getInterpolator(frameLocal.getEncoding() & 255);
                    int srcStride = this.decodeState.getStride();
                    int srcWidth = this.decodeState.getLineCount();
                    int srcStep = this.decodeState.getMode().getRestartInterval();
                    int dstStep = this.decodeState.getMode().getWidth();
                    for (int y = 0; y < srcStride; y += srcStep) {
                        for (int x = 0; x < srcWidth; x += dstStep) {
                            interpolator.interpolate(src, x, y);
                        }
                    }
                }
            }
            ScanHeader scanHeader = this.decodeState.getItems().get(this.decodeState.index);
            int srcWidth2 = this.decodeState.getLineCount();
            int srcStride2 = this.decodeState.getStride();
            int count = scanHeader.componentIndices.length;
            ElementBufferProxy[] proxies = new ElementBufferProxy[count];
            int i2 = 0;
            while (i2 < scanHeader.componentIndices.length) {
                int componentIndex = scanHeader.componentIndices[i2];
                FrameHeader2 mode = this.decodeState.getMode();
                FrameHeader frameLocal2 = mode.getComponents()[componentIndex];
                // stepX and stepY give how many full-resolution samples one downsampled sample
                // covers. With a largest horizontal factor of 2 and a component factor of 1, stepX
                // is 2, so only every second column is coded and a 640-sample row yields dstWidth
                // 320.
                int stepX = mode.getWidth() / ((int) frameLocal2.getHorizontalSampling() & 255);
                int stepY = mode.getRestartInterval() / ((int) frameLocal2.getVerticalSampling() & 255);
                int dstWidth = srcWidth2 / stepX;
                int dstLength = dstWidth * (srcStride2 / stepY);
                // proxies is indexed by component index but sized by the scan's component count.
                // This requires the scan's indices to be 0..count-1, which every layout built in
                // configureFromHeader provides.
                proxies[componentIndex] = this.allocator.allocateSized(Short.class, dstLength);
                FlatArray<Short> dst = proxies[componentIndex].getDelegate();
                FlatArray<Short> src2 = this.coefficientDecoders[componentIndex];
                int i3 = 0;
                int j = 0;
                // i3 and k walk the full plane in steps of stepY and stepX, while j and l count
                // the matching row and column of the downsampled output.
                while (i3 < srcStride2) {
                    int dstRowOffset = j * dstWidth;
                    int src2RowOffset = i3 * srcWidth2;
                    // prevRowOffset points stepY rows back. It is negative on the first row, where
                    // no branch below reads it.
                    int prevRowOffset = src2RowOffset - stepY * srcWidth2;
                    int k = 0;
                    int l = 0;
                    while (k < srcWidth2) {
                        short value = src2.get(src2RowOffset + k);
                        if (k == 0 && i3 == 0) {
                            // the first sample is stored relative to half of the sample range
                            dst.set(0, (short) (value - (short) (1 << ((mode.getSampleBits() & 255) - 1))));
                        } else {
                            short predicted;
                            // first row predicts from the left, first column from above, otherwise the scan's predictor
                            switch ((k > 0 && i3 == 0 ? 1 : k == 0 && i3 > 0 ? 2 : scanHeader.spectralStart)) {
                                case 1:
                                    predicted = src2.get(src2RowOffset + (k - stepX));
                                    break;
                                case 2:
                                    predicted = src2.get(prevRowOffset + k);
                                    break;
                                case 3:
                                    predicted = src2.get(prevRowOffset + (k - stepX));
                                    break;
                                case 4:
                                    // Left plus above minus upper-left: left 100, above 110 and
                                    // upper-left 105 give 105.
                                    predicted = (short) ((src2.get(src2RowOffset + (k - stepX)).shortValue() + src2.get(prevRowOffset + k).shortValue()) - src2.get(prevRowOffset + (k - stepX)).shortValue());
                                    break;
                                case 5:
                                    // Halving uses Java integer division, which truncates toward
                                    // zero: left 100, above 111 and upper-left 104 give 100 + 7/2
                                    // = 103.
                                    predicted = (short) (src2.get(src2RowOffset + (k - stepX)).shortValue() + ((src2.get(prevRowOffset + k).shortValue() - src2.get(prevRowOffset + (k - stepX)).shortValue()) / 2));
                                    break;
                                case 6:
                                    predicted = (short) (src2.get(prevRowOffset + k).shortValue() + ((src2.get(src2RowOffset + (k - stepX)).shortValue() - src2.get(prevRowOffset + (k - stepX)).shortValue()) / 2));
                                    break;
                                case 7:
                                    // Left 100 and above 110 predict 105, so a sample of 108 is
                                    // stored as 3.
                                    predicted = (short) ((src2.get(src2RowOffset + (k - stepX)).shortValue() + src2.get(prevRowOffset + k).shortValue()) / 2);
                                    break;
                                default:
                                    throw new UnsupportedFormatException("predictor");
                            }
                            // The difference is cast to short, so it wraps if it falls outside the
                            // short range.
                            dst.set(dstRowOffset + l, (short) (value - predicted));
                        }
                        k += stepX;
                        l++;
                    }
                    i3 += stepY;
                    j++;
                }
                i2++;
            }
            try {
                // dstData lists the downsampled planes in component-index order, for gatherBlocks
                // and the iterators below.
                FlatArray[] dstData = new FlatArray[count];
                int i4 = 0;
                while (i4 < dstData.length) {
                    dstData[i4] = proxies[i4].getDelegate();
                    i4++;
                }
                ScanHeader scanHeaderLocal2 = this.decodeState.getItems().get(this.decodeState.index);
                // Sets the MCU layout for a multi-component scan. setHeight receives
                // IntMath.ceilDiv of the image width by the largest horizontal factor, and
                // setBlockCount the same for the height. Each component contributes
                // horizontal*vertical factor blocks, each recorded in scanComponents with its
                // index, so three 1x1 components give {0, 1, 2} and mcuCount 3. scanComponents
                // must already have room for every block.
                if (scanHeaderLocal2.componentIndices.length != 1) {
                    int[] scanComponents = scanHeaderLocal2.getScanComponents();
                    this.decodeState.getMode().setHeight(IntMath.ceilDiv(this.decodeState.getMode().getHorizontalSampling() & 65535, this.decodeState.getMode().getWidth()));
                    this.decodeState.setBlockCount(IntMath.ceilDiv(this.decodeState.getMode().getVerticalSampling() & 65535, this.decodeState.getMode().getRestartInterval()));
                    this.decodeState.setMcuCount(0);
                    for (int i5 = 0; i5 < scanHeaderLocal2.componentIndices.length; i5++) {
                        FrameHeader frameLocal3 = this.decodeState.getMode().getComponents()[scanHeaderLocal2.componentIndices[i5]];
                        frameLocal3.setRestartCount(frameLocal3.getHorizontalSampling() & 255);
                        frameLocal3.setBlockCount(frameLocal3.getVerticalSampling() & 255);
                        frameLocal3.setMcuColumns(frameLocal3.getBlockCount() * frameLocal3.getRestartCount());
                        int m = frameLocal3.getMcuColumns();
                        while (m-- > 0) {
                            int mcuIndex = this.decodeState.getMcuCount();
                            this.decodeState.setMcuCount(mcuIndex + 1);
                            scanComponents[mcuIndex] = scanHeaderLocal2.componentIndices[i5];
                        }
                    }
                } else {
                    // A single-component scan uses one sample per MCU: restart and block counts
                    // are 1, scanComponents holds just that component, and mcuCount is 1.
                    this.decodeState.getMode().setHeight(this.decodeState.getMode().getHorizontalSampling() & 65535);
                    this.decodeState.setBlockCount(this.decodeState.getMode().getComponents()[scanHeaderLocal2.componentIndices[0]].getVerticalSampling() & 255);
                    this.decodeState.getMode().getComponents()[scanHeaderLocal2.componentIndices[0]].setRestartCount(1);
                    this.decodeState.getMode().getComponents()[scanHeaderLocal2.componentIndices[0]].setBlockCount(1);
                    scanHeaderLocal2.setScanComponents(new int[1]);
                    scanHeaderLocal2.getScanComponents()[0] = scanHeaderLocal2.componentIndices[0];
                    this.decodeState.setMcuCount(1);
                }
                HuffmanEncoder2 encoder = this.scanDecoders.get(this.decodeState.index);
                // This first pass only counts. Every MCU (several components) or every sample (one
                // component) goes to the encoder's counters, so buildTables works from the actual
                // statistics before anything is written.
                encoder.allocateCounters();
                if (this.decodeState.getCurrentItem().componentIndices.length > 1) {
                    int scanHeight = IntMath.ceilDiv(this.decodeState.getMode().getVerticalSampling() & 65535, this.decodeState.getMode().getRestartInterval());
                    int scanWidth = IntMath.ceilDiv(this.decodeState.getMode().getHorizontalSampling() & 65535, this.decodeState.getMode().getWidth());
                    ArrayPool<Short> iArrayPool = AbstractArrayPool.create(Short.TYPE, 1);
                    int mcuCount = 0;
                    for (int i8 = 0; i8 < scanHeight; i8++) {
                        for (int i9 = 0; i9 < scanWidth; i9++) {
                            int[] mcuBoxed = {mcuCount};
                            // gatherBlocks reports the MCU size through the one-element array,
                            // which stands in for an out parameter.
                            short[] mcu = this.gatherBlocks(i9, i8, dstData, iArrayPool, mcuBoxed);
                            mcuCount = mcuBoxed[0];
                            encoder.countBlock(mcu);
                        }
                    }
                } else {
                    Iterator iterator = dstData[0].iterator();
                    while (iterator.hasNext()) {
                        encoder.countDcCoefficient((Short) iterator.next());
                    }
                }
                HuffmanTable[] huffmanTables = encoder.buildTables();
                for (int i10 = 0, xi2 = huffmanTables.length; i10 < xi2; i10++) {
                    HuffmanTable table = huffmanTables[i10];
                    // Each built table replaces the null placeholder that initState stored under
                    // its tableInfo key.
                    this.decodeState.getDcTables().set(table.tableInfo, table);
                }
                BitWriter decodeContext = this.scanStates.get(this.decodeState.index);
                // Transform level 0 writes both tables and data, level 1 writes only the scan
                // header and data, and level 2 writes only the tables; any other level writes
                // nothing here.
                if (this.decodeState.getTransform().getLevel() == 0 || this.decodeState.getTransform().getLevel() == 2) {
                    for (HuffmanTable table2 : huffmanTables) {
                        HuffmanTable.writeTables(decodeContext.getSink(), new HuffmanTable[]{table2});
                    }
                }
                if (this.decodeState.getTransform().getLevel() == 0 || this.decodeState.getTransform().getLevel() == 1) {
                    HuffmanEncoder2 huffmanEncoder = this.scanDecoders.get(this.decodeState.index);
                    // This second pass runs with tables selected. The scan header and the coded
                    // differences go to this scan's buffer, and MCUs are visited in the same
                    // row-major order as in the counting pass.
                    huffmanEncoder.selectTables();
                    ScanHeader.writeScanHeader(this.componentStates.get(this.decodeState.index), this.decodeState.getMode(), firstScan);
                    if (dcShift != 0) {
                        int scanHeight2 = IntMath.ceilDiv(this.decodeState.getMode().getVerticalSampling() & 65535, this.decodeState.getMode().getRestartInterval());
                        int scanWidth2 = IntMath.ceilDiv(this.decodeState.getMode().getHorizontalSampling() & 65535, this.decodeState.getMode().getWidth());
                        ArrayPool<Short> iArrayPool2 = AbstractArrayPool.create(Short.TYPE, 1);
                        int mcuCount2 = 0;
                        for (int i12 = 0; i12 < scanHeight2; i12++) {
                            for (int j2 = 0; j2 < scanWidth2; j2++) {
                                int[] mcuBoxed2 = {mcuCount2};
                                short[] mcu2 = this.gatherBlocks(j2, i12, dstData, iArrayPool2, mcuBoxed2);
                                mcuCount2 = mcuBoxed2[0];
                                huffmanEncoder.writeBlock(mcu2, mcuCount2);
                            }
                        }
                    } else {
                        Iterator iterator = dstData[0].iterator();
                        while (iterator.hasNext()) {
                            huffmanEncoder.writeDcCoefficient((Short) iterator.next());
                        }
                    }
                    huffmanEncoder.flush();
                }
            } finally {
                // The downsampled planes are released whether encoding finishes or throws.
                for (int i13 = 0; i13 < count; i13++) {
                    proxies[i13].dispose();
                }
            }
            // Each scan buffer is rewound to 0 before copying because writing left its position at
            // the end. Scans reach the output stream in list order.
            MarkerStream dst2 = this.decodeState.getContext().getSink();
            int scanCount = this.decodeState.getItems().size();
            for (int j3 = 0; j3 < scanCount; j3++) {
                Stream src3 = this.componentStates.get(j3).getStream();
                src3.setPosition(0L);
                StreamCopier.copy(src3, dst2);
            }
        } catch (Throwable th) {
            // sneakyThrow never returns normally; the throw in front only ends this path under
            // Java's flow rules.
            throw sneakyThrow(th);
        }
    }

    /**
     * Chooses the component layout from the options' version, treating version 4 with an RGB ICC
     * profile as version 1. Version 0 gives one component, 1 gives three (or the transform's own
     * component list when it has one), 2 and 3 give four, and 4 gives three. Each layout has a
     * single scan over its components with spectralStart 7, the interior predictor in decodeFrame.
     * Other versions throw ArgumentOutOfRangeException.
     */
    public void configureFromHeader(JpegOptions image) {
        FrameHeader2 mode;
        ScanHeader scanHeader;
        GrowableList<ScanHeader> items;
        FontState transform = ValueConverter.coerce(image, FontState.class);
        int i3 = image.getVersion() == 4 && image.getRgbIccProfile() != null ? 1 : image.getVersion();
        switch (i3) {
            case 0:
                mode = new FrameHeader2((byte) -61, new FrameHeader[]{new FrameHeader((byte) 1, (byte) 1, (byte) 1, (byte) 0, (byte) 0, (byte) 0)});
                scanHeader = new ScanHeader();
                scanHeader.componentIndices = new int[]{0};
                scanHeader.spectralStart = 7;
                scanHeader.spectralEnd = 0;
                items = new GrowableList<ScanHeader>();
                break;
            case 1:
                if (transform == null || transform.getItems() == null) {
                    mode = new FrameHeader2((byte) -61, new FrameHeader[]{new FrameHeader((byte) 1, (byte) 1, (byte) 1, (byte) 0, (byte) 0, (byte) 0), new FrameHeader((byte) 2, (byte) 1, (byte) 1, (byte) 0, (byte) 1, (byte) 0), new FrameHeader((byte) 3, (byte) 1, (byte) 1, (byte) 0, (byte) 2, (byte) 0)});
                } else {
                    // The transform's components replace the default list, while the scan below
                    // still names indices 0, 1 and 2, so that list needs at least three entries.
                    mode = new FrameHeader2((byte) -61, transform.getItems());
                }
                scanHeader = new ScanHeader();
                scanHeader.componentIndices = new int[]{0, 1, 2};
                scanHeader.spectralStart = 7;
                scanHeader.spectralEnd = 0;
                items = new GrowableList<ScanHeader>();
                break;
            case 2:
            case 3:
                mode = new FrameHeader2((byte) -61, new FrameHeader[]{new FrameHeader((byte) 1, (byte) 1, (byte) 1, (byte) 0, (byte) 0, (byte) 0), new FrameHeader((byte) 2, (byte) 1, (byte) 1, (byte) 0, (byte) 1, (byte) 0), new FrameHeader((byte) 3, (byte) 1, (byte) 1, (byte) 0, (byte) 2, (byte) 0), new FrameHeader((byte) 4, (byte) 1, (byte) 1, (byte) 0, (byte) 3, (byte) 0)});
                scanHeader = new ScanHeader();
                scanHeader.componentIndices = new int[]{0, 1, 2, 3};
                scanHeader.spectralStart = 7;
                scanHeader.spectralEnd = 0;
                items = new GrowableList<ScanHeader>();
                break;
            case 4:
                mode = new FrameHeader2((byte) -61, new FrameHeader[]{new FrameHeader((byte) 1, (byte) 1, (byte) 1, (byte) 0, (byte) 0, (byte) 0), new FrameHeader((byte) 2, (byte) 1, (byte) 1, (byte) 0, (byte) 1, (byte) 0), new FrameHeader((byte) 3, (byte) 1, (byte) 1, (byte) 0, (byte) 2, (byte) 0)});
                scanHeader = new ScanHeader();
                scanHeader.componentIndices = new int[]{0, 1, 2};
                scanHeader.spectralStart = 7;
                scanHeader.spectralEnd = 0;
                items = new GrowableList<ScanHeader>();
                break;
            default:
                throw new ArgumentOutOfRangeException("ColorType");
        }
        items.add(scanHeader);
        this.initState(image, mode, items);
    }

    /**
     * Builds the shared ScanContext from the chosen frame and scan list, then derives the frame
     * geometry. More than one scan is rejected with UnsupportedFormatException.
     */
    public void initState(JpegOptions image, FrameHeader2 frame, GrowableList<ScanHeader> scanHeaders) {
        this.decodeState = new ScanContext();
        // The transform is the options coerced to FontState when that conversion yields one;
        // otherwise it is a new FontState built from the options.
        this.decodeState.setTransform(ValueConverter.coerce(image, FontState.class) != null ? ValueConverter.coerce(image, FontState.class) : new FontState(image));
        this.decodeState.setMode(frame);
        this.decodeState.setItems(scanHeaders);
        int scanCount = this.decodeState.getItems().size();
        if (scanCount > 1) {
            throw new UnsupportedFormatException("Only one scan is supported at the moment.");
        }
        this.decodeState.setDcTables(new HashDictionary<Byte, HuffmanTable>());
        MutableDictionary<Byte, HuffmanTable> tables = this.decodeState.getDcTables();
        // Table slots 0 to 3 are registered with null here and later filled by decodeFrame from
        // buildTables.
        tables.set((byte) 0, null);
        tables.set((byte) 1, null);
        tables.set((byte) 2, null);
        tables.set((byte) 3, null);
        // Each scan gets a growable stream, a MarkerStream over it and a BitWriter over that. The
        // three lists stay parallel by scan index.
        for (int i4 = 0; i4 < scanCount; i4++) {
            SeekableStream buffer = BufferAllocator.allocate(0L);
            this.frameBuffers.add(buffer);
            MarkerStream componentState = new MarkerStream(buffer.getStream());
            this.componentStates.add(componentState);
            BitWriter scanState = new BitWriter(componentState);
            this.scanStates.add(scanState);
        }
        // Encoders are created in a second loop, each bound to the shared context and to its
        // scan's BitWriter.
        for (int i6 = 0; i6 < scanCount; i6++) {
            BitWriter scanState = this.scanStates.get(i6);
            this.scanDecoders.add(new HuffmanEncoder2(this.decodeState, scanState));
        }
        FrameHeader2 frame2 = this.decodeState.getMode();
        frame2.setSampleBits(this.decodeState.getTransform().getFormat());
        // The frame's horizontal and vertical sampling fields hold the image width and height
        // masked to 16 bits, so a width of 70000 would wrap to 4464.
        frame2.setHorizontalSampling(this.bufferPool.width() & 65535);
        frame2.setVerticalSampling(this.bufferPool.height() & 65535);
        FrameHeader[] components = frame2.getComponents();
        // width and restartInterval end up as the largest horizontal and vertical factors over all
        // components, which gatherBlocks and decodeFrame divide by.
        for (FrameHeader frame3 : components) {
            if (frame2.getWidth() < (frame3.getHorizontalSampling() & 255)) {
                frame2.setWidth(frame3.getHorizontalSampling() & 255);
            }
            if (frame2.getRestartInterval() < (frame3.getVerticalSampling() & 255)) {
                frame2.setRestartInterval(frame3.getVerticalSampling() & 255);
            }
        }
        // With several components, the plane dimensions are the image size divided by those
        // largest factors through IntMath.roundUpDiv. A single component uses the image size
        // directly, for example 640x480.
        if (frame2.getComponents().length > 1) {
            this.decodeState.setLineCount(IntMath.roundUpDiv(frame2.getHorizontalSampling() & 65535, frame2.getWidth()));
            this.decodeState.setStride(IntMath.roundUpDiv(frame2.getVerticalSampling() & 65535, frame2.getRestartInterval()));
        } else {
            this.decodeState.setLineCount(frame2.getHorizontalSampling() & 65535);
            this.decodeState.setStride(frame2.getVerticalSampling() & 65535);
        }
    }

    public FlatArray<Short>[] getCoefficientDecoders() {
        return this.coefficientDecoders;
    }

    public final IntRect getBufferPool() {
        return this.bufferPool;
    }

    /**
     * Disposes each scan's MarkerStream and backing buffer unless already disposed, releases every
     * component plane, then clears and drops all references. It reads decodeState first, so it
     * relies on initState having run.
     */
    @Override
    protected final void disposeUnmanaged() {
        int scanCount = this.decodeState.getItems().size();
        for (int i2 = 0; i2 < scanCount; i2++) {
            MarkerStream buffer = this.componentStates.get(i2);
            if (buffer != null && !buffer.isDisposed()) {
                buffer.dispose();
            }
            SeekableStream componentBuffer = this.frameBuffers.get(i2);
            if (componentBuffer != null && !componentBuffer.isDisposed()) {
                componentBuffer.dispose();
            }
        }
        int i4 = 0;
        int yi = this.coefficientDecoders.length;
        while (i4 < yi) {
            this.coefficientDecoders[i4] = null;
            this.blockBuffers[i4].dispose();
            this.blockBuffers[i4] = null;
            i4++;
        }
        this.scanStates.clear();
        this.componentStates.clear();
        this.frameBuffers.clear();
        this.scanDecoders.clear();
        this.scanStates = null;
        this.frameBuffers = null;
        this.componentStates = null;
        this.coefficientDecoders = null;
        this.blockBuffers = null;
        this.decodeState = null;
        this.scanDecoders = null;
        super.disposeUnmanaged();
    }

    // rethrows any throwable without declaring checked exceptions
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Element views of the planes in blockBuffers, indexed by component; callers fill them and
     * decodeFrame reads them.
     */
    private FlatArray<Short>[] coefficientDecoders;
    private AbstractProxyBuffer[] blockBuffers;
    /**
     * Scope that allocates both the component planes and the downsampled planes in decodeFrame.
     */
    private MemoryScope allocator;
    private ScanContext decodeState;
    private GrowableList<SeekableStream> frameBuffers;
    private GrowableList<MarkerStream> componentStates;
    private GrowableList<BitWriter> scanStates;
    private GrowableList<HuffmanEncoder2> scanDecoders;
    /**
     * Image rectangle whose width and height become the frame size in initState.
     */
    private final IntRect bufferPool;
}
