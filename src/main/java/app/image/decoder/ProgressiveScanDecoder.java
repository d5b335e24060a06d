/*
 * Decodes a lossless JPEG stream marker by marker into one pixel-interleaved byte buffer.
 * decodeScans loops over markers from the context's input. A frame header sets the sampling
 * geometry and allocates the output, and Huffman segments fill the context's table map. Each scan
 * entropy-decodes samples into one short plane per component and then undoes the prediction. End
 * of image resamples the planes, crops them to the requested rectangle and scales them into bytes.
 * The MemoryScope passed through setValue and the context from DecoderState must both be set
 * before decodeScans runs.
 */
package app.image.decoder;

import app.convert.UnsupportedFormatException;
import a.a.a.x5.b.a.alloc.MemoryScope;
import a.a.a.x5.b.a.alloc.Slot;
import app.core.lib.runtime.compat.system.array.StringUtil;
import a.a.a.x5.b.a.flatarray.FlatArray;
import app.array.pool.AbstractArrayPool;
import app.array.pool.ArrayPool;
import app.buffer.proxy.ElementBufferProxy;
import app.codec.image.BufferedInput;
import app.codec.image.FrameHeader;
import app.codec.image.FrameHeader2;
import app.codec.image.HuffmanTable;
import app.codec.image.ScanHeader;
import app.imaging.DisposableBase;
import app.imaging.IntRect;
import app.jpeg.huffman.SequentialDecoder;
import jpeg.marker.IntMath;
import jpeg.upsample.PlaneResamplers;
import jpeg.upsample.ShortPlaneResampler;
import xmp.error.XmpBaseException;
import xmp.error.XmpIoException;

public final class ProgressiveScanDecoder extends DecoderState implements Slot
{
    /**
     * Allocator for the component planes and the output. It must be set through setValue before a
     * frame header is read, because that step allocates from it.
     */
    private MemoryScope dataSink;
    /**
     * Replaced on every frame header and reset at the start of every scan.
     */
    private SequentialDecoder scanDecoder;
    /**
     * One plane per frame component, indexed by position in the frame's component list. It is null
     * after end of image until the next frame header.
     */
    private ElementBufferProxy<Short>[] componentBuffers;
    /**
     * Pixel-interleaved result: each row holds intRect.width() pixels of componentCount bytes
     * each.
     */
    private ElementBufferProxy<Byte> outputBytes;
    /**
     * Number of frame components, which is also the byte count per output pixel;
     * releaseOutputBytes sets it back to 0.
     */
    private int componentCount;
    
    /**
     * Maps a scan component id to its position in the frame's component list by comparing the low
     * byte of getEncoding. The first match wins on duplicates, and an unknown id throws rather
     * than returning -1.
     */
    private int findComponentIndex(final int n) {
        int i = 0;
        int n2 = -1;
        while (i < this.context.getMode().getComponents().length) {
            if ((this.context.getMode().getComponents()[i].getEncoding() & 0xFF) == n) {
                n2 = i;
                break;
            }
            ++i;
        }
        if (n2 < 0) {
            throw new XmpBaseException(StringUtil.EMPTY, new XmpIoException("Corrupted Jpeg scan component id definition. Cannot load image."));
        }
        return n2;
    }
    
    /**
     * Disposes every allocated plane and drops the array. A frame header must therefore allocate a
     * new array before another scan writes into it.
     */
    private void releaseComponentBuffers() {
        if (this.componentBuffers != null) {
            for (final DisposableBase disposable : this.componentBuffers) {
                if (disposable != null) {
                    disposable.dispose();
                }
            }
            this.componentBuffers = null;
        }
    }
    
    @Override
    public final void setValue(final MemoryScope dataSink) {
        this.dataSink = dataSink;
    }

    @Override
    public final MemoryScope getValue() {
        return this.dataSink;
    }
    
    /**
     * Runs until the end-of-image marker, or until an exception is thrown. intRect selects the
     * region copied into the output, in plane coordinates.
     */
    public final void decodeScans(final BufferedInput input, final IntRect intRect) {
        // Tables carried by the transform are loaded first, under the same low-byte key that
        // Huffman segments in the stream use later.
        if (this.context.getTransform() != null && this.context.getTransform().getWItems() != null) {
            for (final HuffmanTable huffmanTable : this.context.getTransform().getWItems()) {
                this.context.getTables().put(huffmanTable.tableInfo & 0xFF, huffmanTable);
            }
        }
        // Only the end-of-image branch sets this flag; every other branch continues the loop.
        boolean b = false;
        while (!b) {
            final byte marker = this.context.getConfig().readMarker();
            switch (marker) {
                // start of scan: read the scan header and the entropy-coded samples
                case -38: {
                    this.context.setScanInfo(ScanHeader.readScanHeader(this.context.getConfig(), this.context.getMode()));
                    final ScanHeader scanInfo = this.context.getScanInfo();
                    final FrameHeader2 mode = this.context.getMode();
                    final FrameHeader[] components = mode.getComponents();
                    // An interleaved scan lists one entry per sampling unit of an MCU, repeating
                    // each component h×v times, while bitDepth counts the entries written. For a
                    // 2×2 component 0 and 1×1 components 1 and 2, the list becomes [0,0,0,0,1,2]
                    // and bitDepth ends at 6.
                    if (scanInfo.componentIndices.length != 1) {
                        // In this method the context's component count holds the number of MCUs
                        // across one row. It is taken from the frame's 16-bit
                        // getHorizontalSampling extent and its largest horizontal factor,
                        // getWidth.
                        this.context.setComponentCount(IntMath.ceilDiv(mode.getHorizontalSampling() & 0xFFFF, mode.getWidth()));
                        scanInfo.setBitDepth(0);
                        for (int i = 0; i < scanInfo.componentIndices.length; ++i) {
                            final int componentIndex = this.findComponentIndex(scanInfo.componentIndices[i]);
                            final FrameHeader frameHeader = components[componentIndex];
                            // mcuColumns is the unit count h×v, restartCount is the run of samples
                            // written per row and blockCount is the number of rows; the
                            // interleaved decode loop reads them in these roles.
                            frameHeader.setMcuColumns((frameHeader.getHorizontalSampling() & 0xFF) * (frameHeader.getVerticalSampling() & 0xFF));
                            frameHeader.setRestartCount(frameHeader.getHorizontalSampling() & 0xFF);
                            frameHeader.setBlockCount(frameHeader.getVerticalSampling() & 0xFF);
                            for (int j = frameHeader.getMcuColumns(); j > 0; --j) {
                                final int bitDepth = scanInfo.getBitDepth();
                                final int[] scanComponents = scanInfo.getScanComponents();
                                // Scans whose summed h×v exceeds the preallocated scanComponents
                                // array are rejected here instead of writing past its end.
                                if (scanComponents == null || bitDepth >= scanComponents.length) {
                                    throw new XmpBaseException(StringUtil.EMPTY, new XmpIoException("Corrupted Jpeg scan component sampling definition. Cannot load image."));
                                }
                                scanInfo.setBitDepth(bitDepth + 1);
                                scanComponents[bitDepth] = componentIndex;
                            }
                        }
                    }
                    else {
                        // A single-component scan always fills plane slot 0 with one sample per
                        // unit, and the units per row equal that component's width.
                        final FrameHeader frameHeader2 = components[0];
                        frameHeader2.setRestartCount(1);
                        frameHeader2.setBlockCount(1);
                        frameHeader2.setMcuColumns(1);
                        this.context.setComponentCount(frameHeader2.width);
                        scanInfo.setScanComponents(new int[] { 0 });
                        scanInfo.setBitDepth(1);
                    }
                    this.scanDecoder.reset();
                    if (this.context.getScanInfo().componentIndices.length == 1) {
                        // This plane holds exactly the vertical extent times the horizontal
                        // extent, filled in raster order. A failed decode stops the loop and
                        // leaves the remaining samples as they were allocated.
                        final int n = (mode.getVerticalSampling() & 0xFFFF) * (mode.getHorizontalSampling() & 0xFFFF);
                        this.componentBuffers[0] = this.dataSink.allocateSized(short.class, n);
                        final FlatArray<Short> delegate = this.componentBuffers[0].getDelegate();
                        for (int k = 0; k < n; ++k) {
                            final short[] array = { 0 };
                            final boolean decodeDc;
                            if ((decodeDc = this.scanDecoder.decodeDc(array)) && decodeDc) {
                                delegate.set(k, array[0]);
                            }
                            else if (!decodeDc) {
                                break;
                            }
                        }
                    }
                    else {
                        // Both sides of the interleaved planes come from IntMath.alignUp against
                        // the largest factors. n3 is the row stride that every later loop uses for
                        // these planes.
                        final int n2 = IntMath.alignUp(mode.getVerticalSampling() & 0xFFFF, mode.getRestartInterval());
                        final int n3 = IntMath.alignUp(mode.getHorizontalSampling() & 0xFFFF, mode.getWidth());
                        for (int l = 0; l < scanInfo.componentIndices.length; ++l) {
                            final int componentIndex2 = this.findComponentIndex(scanInfo.componentIndices[l]);
                            this.componentBuffers[componentIndex2] = this.dataSink.allocateSized(Short.class, n2 * n3);
                        }
                        final int ceilDiv = IntMath.ceilDiv(mode.getVerticalSampling() & 0xFFFF, mode.getRestartInterval());
                        // The pool supplies the array that decodeAll fills with one MCU's samples,
                        // requested with bitDepth as its size.
                        final ArrayPool create = AbstractArrayPool.create(short.class, 1);
                        int n4 = 0;
                    Label_14:
                        for (int n5 = 0; n5 < ceilDiv; ++n5) {
                            int n6 = n4;
                            final int componentCount = this.context.getComponentCount();
                            for (int n7 = 0; n7 < componentCount; ++n7) {
                                final short[] array2 = (short[])create.obtain(scanInfo.getBitDepth());
                                // A failed decode ends the whole scan and leaves later MCUs
                                // unwritten. The prediction pass below still visits every
                                // position.
                                if (!this.scanDecoder.decodeAll(array2)) {
                                    break Label_14;
                                }
                                // one index walks both the component list and the decoded samples
                                int n8 = 0;
                                while (n8 < scanInfo.getBitDepth()) {
                                    final int n10 = scanInfo.getScanComponents()[n8];
                                    final FrameHeader frameHeader3 = this.context.getMode().getComponents()[n10];
                                    final FlatArray<Short> delegate2 = this.componentBuffers[n10].getDelegate();
                                    int n11 = n6;
                                    // Each component writes blockCount rows of restartCount
                                    // samples starting at n6, so a component with smaller factors
                                    // fills only the top-left part of each MCU cell. Example with
                                    // largest factors 2×2 and n6 = 4: a 2×2 component writes 4, 5,
                                    // 4+n3 and 5+n3, while a 1×1 component writes only 4.
                                    for (int n12 = 0; n12 < frameHeader3.getBlockCount(); ++n12) {
                                        int n13 = 0;
                                        while (n13 < frameHeader3.getRestartCount()) {
                                            delegate2.set(n11 + n13, array2[n8]);
                                            ++n13;
                                            ++n8;
                                        }
                                        n11 += n3;
                                    }
                                }
                                n6 += this.context.getMode().getWidth();
                            }
                            n4 += this.context.getMode().getRestartInterval() * n3;
                        }
                    }
                    // undo the lossless prediction
                    final ScanHeader scanInfo2 = this.context.getScanInfo();
                    final int n14 = IntMath.alignUp(mode.getHorizontalSampling() & 0xFFFF, mode.getWidth());
                    final int n15 = IntMath.alignUp(mode.getVerticalSampling() & 0xFFFF, mode.getRestartInterval());
                    for (int n16 = 0; n16 < scanInfo2.componentIndices.length; ++n16) {
                        final int componentIndex3 = this.findComponentIndex(scanInfo2.componentIndices[n16]);
                        final FrameHeader frameHeader4 = this.context.getMode().getComponents()[componentIndex3];
                        // Prediction runs on the same sparse grid. n17 and n18 are the column and
                        // row steps between a component's own samples, for example 2 and 2 for a
                        // 1×1 component when the largest factors are 2×2.
                        final int n17 = this.context.getMode().getWidth() / (frameHeader4.getHorizontalSampling() & 0xFF);
                        final int n18 = this.context.getMode().getRestartInterval() / (frameHeader4.getVerticalSampling() & 0xFF);
                        final FlatArray<Short> delegate3 = this.componentBuffers[componentIndex3].getDelegate();
                        // Raster order is required: each position reads its left, upper and
                        // upper-left neighbours, which this loop has already reconstructed.
                        // Reordering the loops, or running them in parallel, would read raw
                        // differences instead.
                        for (int n19 = 0; n19 < n15; n19 += n18) {
                            final int n20 = n19 * n14;
                            // On the first grid row n21 is negative, but the switch there only
                            // ever reads the left neighbour.
                            final int n21 = n20 - n18 * n14;
                            for (int n22 = 0; n22 < n14; n22 += n17) {
                                final int n23 = n20 + n22;
                                final short shortValue = (short)delegate3.get(n23);
                                // The first sample is predicted as half the sample range, 1 <<
                                // (P-1); for 8-bit samples that is 128.
                                if (n22 == 0 && n19 == 0) {
                                    delegate3.set(0, (short)(shortValue + (short)(1 << (this.context.getMode().getSampleBits() & 0xFF) - 1)));
                                }
                                else {
                                    short n24;
                                    // Apart from the first sample, the first row always predicts
                                    // from the left and the first column from above. Everywhere
                                    // else, the scan's spectralStart field picks predictor 1 to 7
                                    // of ITU-T T.81 lossless mode, and any other value throws.
                                    switch ((n22 > 0 && n19 == 0) ? 1 : ((n22 == 0 && n19 > 0) ? 2 : (scanInfo2.spectralStart & 0xFF))) {
                                        case 1: {
                                            n24 = (short)delegate3.get(n22 - n17 + n20);
                                            break;
                                        }
                                        case 2: {
                                            n24 = (short)delegate3.get(n21 + n22);
                                            break;
                                        }
                                        case 3: {
                                            n24 = (short)delegate3.get(n22 - n17 + n21);
                                            break;
                                        }
                                        case 4: {
                                            // Example: left 100, above 110 and upper-left 105
                                            // predict 100 + 110 - 105 = 105.
                                            n24 = (short)((short)delegate3.get(n20 + (n22 - n17)) + (short)delegate3.get(n21 + n22) - (short)delegate3.get(n22 - n17 + n21));
                                            break;
                                        }
                                        case 5: {
                                            n24 = (short)((short)delegate3.get(n20 + (n22 - n17)) + ((short)delegate3.get(n21 + n22) - (short)delegate3.get(n22 - n17 + n21)) / 2);
                                            break;
                                        }
                                        case 6: {
                                            final short left = (short)delegate3.get(n20 + (n22 - n17));
                                            // This mirrors predictor 5: it starts from the sample
                                            // above and adds half of left minus upper-left.
                                            n24 = (short)((short)delegate3.get(n21 + n22) + (left - (short)delegate3.get(n22 - n17 + n21)) / 2);
                                            break;
                                        }
                                        case 7: {
                                            // Integer division truncates, so left 3 and above 4
                                            // predict 3.
                                            n24 = (short)(((short)delegate3.get(n22 - n17 + n20) + (short)delegate3.get(n21 + n22)) / 2);
                                            break;
                                        }
                                        default: {
                                            throw new UnsupportedFormatException("predictor");
                                        }
                                    }
                                    // The cast cuts the difference plus the prediction to 16 bits,
                                    // so sums wrap modulo 65536.
                                    delegate3.set(n23, (short)(shortValue + n24));
                                }
                            }
                        }
                    }
                    continue;
                }
                // end of image: resample the planes and interleave them into the output
                case -39: {
                    // Resamplers are chosen by component id, not by plane index. Each one is
                    // applied once per MCU cell, at origins that step by the largest factors over
                    // the padded plane.
                    final PlaneResamplers planeResamplers = new PlaneResamplers(this.context);
                    final int restartInterval = this.context.getMode().getRestartInterval();
                    final int alignUp = IntMath.alignUp(this.context.getMode().getVerticalSampling() & 0xFFFF, restartInterval);
                    final int width = this.context.getMode().getWidth();
                    final int alignUp2 = IntMath.alignUp(this.context.getMode().getHorizontalSampling() & 0xFFFF, width);
                    final ScanHeader scanInfo3 = this.context.getScanInfo();
                    for (int n25 = 0; n25 < scanInfo3.componentIndices.length; ++n25) {
                        final int n26 = scanInfo3.componentIndices[n25];
                        final FlatArray<Short> delegate4 = this.componentBuffers[this.findComponentIndex(n26)].getDelegate();
                        final ShortPlaneResampler resampler = planeResamplers.getResampler(n26);
                        for (int n27 = 0; n27 < alignUp; n27 += restartInterval) {
                            for (int n28 = 0; n28 < alignUp2; n28 += width) {
                                resampler.resample(delegate4, n28, n27);
                            }
                        }
                    }
                    // Planes are read row by row from intRect's top-left with stride alignUp3.
                    // Component n30 goes to every length-th byte starting at byte n30, which
                    // interleaves the components per pixel.
                    final int alignUp3 = IntMath.alignUp(this.context.getMode().getHorizontalSampling() & 0xFFFF, this.context.getMode().getWidth());
                    final int n29 = (1 << (this.context.getMode().getSampleBits() & 0xFF)) - 1;
                    final FlatArray<Byte> delegate5 = this.outputBytes.getDelegate();
                    final int length = this.context.getMode().getComponents().length;
                    for (int n30 = 0; n30 < length; ++n30) {
                        final FlatArray<Short> delegate6 = this.componentBuffers[n30].getDelegate();
                        int top = intRect.top() * alignUp3 + intRect.left();
                        final int height = intRect.height();
                        final int width2 = intRect.width();
                        int n31 = n30;
                        // 8-bit samples are stored by keeping their low byte. Other depths are
                        // scaled by sample × 255 / (2^P − 1); for 12-bit samples, 4095 becomes 255
                        // and 2048 becomes 127.
                        if ((this.context.getMode().getSampleBits() & 0xFF) == 0x8) {
                            for (int n32 = 0; n32 < height; ++n32) {
                                for (int n33 = 0; n33 < width2; ++n33) {
                                    delegate5.set(n31, Byte.valueOf((byte)(short)delegate6.get(top + n33)));
                                    n31 += length;
                                }
                                top += alignUp3;
                            }
                        }
                        else {
                            for (int n34 = 0; n34 < height; ++n34) {
                                for (int n35 = 0; n35 < width2; ++n35) {
                                    delegate5.set(n31, Byte.valueOf((byte)((short)delegate6.get(top + n35) * 255 / n29)));
                                    n31 += length;
                                }
                                top += alignUp3;
                            }
                        }
                    }
                    // The planes are freed as soon as the output is built, but the output stays
                    // until releaseOutputBytes.
                    b = true;
                    this.releaseComponentBuffers();
                    continue;
                }
                case -35: {
                    throw new UnsupportedFormatException("Restart intervals are not supported yet.");
                }
                case -36: {
                    throw new UnsupportedFormatException("This feature is not supported yet.");
                }
                // lossless frame header
                case -61: {
                    // A frame header replaces the mode, marks the context unfinished and builds a
                    // new entropy decoder over that mode.
                    this.context.setMode(FrameHeader2.read(this.context.getConfig(), marker));
                    this.context.setFinished(false);
                    this.scanDecoder = new SequentialDecoder(this.context);
                    final FrameHeader2 mode2 = this.context.getMode();
                    for (final FrameHeader frameHeader5 : mode2.getComponents()) {
                        // A zero factor would divide by zero later, when the prediction steps and
                        // component extents are computed. The frame's getWidth and
                        // getRestartInterval are then raised to at least every component's
                        // horizontal and vertical factor.
                        if ((frameHeader5.getHorizontalSampling() & 0xFF) == 0 || (frameHeader5.getVerticalSampling() & 0xFF) == 0) {
                            throw new XmpBaseException(StringUtil.EMPTY, new XmpIoException("Corrupted Jpeg component sampling definition. Cannot load image."));
                        }
                        if (mode2.getWidth() < (frameHeader5.getHorizontalSampling() & 0xFF)) {
                            mode2.setWidth(frameHeader5.getHorizontalSampling() & 0xFF);
                        }
                        if (mode2.getRestartInterval() < (frameHeader5.getVerticalSampling() & 0xFF)) {
                            mode2.setRestartInterval(frameHeader5.getVerticalSampling() & 0xFF);
                        }
                    }
                    for (final FrameHeader frameHeader6 : mode2.getComponents()) {
                        // Each component's width and precision are the frame extents scaled by its
                        // own factor over the largest factor, computed with IntMath.ceilDiv.
                        frameHeader6.width = IntMath.ceilDiv((mode2.getHorizontalSampling() & 0xFFFF) * (frameHeader6.getHorizontalSampling() & 0xFF), mode2.getWidth());
                        frameHeader6.setPrecision(IntMath.ceilDiv((mode2.getVerticalSampling() & 0xFFFF) * (frameHeader6.getVerticalSampling() & 0xFF), mode2.getRestartInterval()));
                    }
                    this.componentCount = mode2.getComponents().length;
                    // Planes left from an earlier frame are freed before the array is replaced.
                    // The output is sized from the requested rectangle, not from the frame:
                    // intRect.width() × componentCount bytes per row and intRect.height() rows.
                    this.releaseComponentBuffers();
                    this.componentBuffers = new ElementBufferProxy[this.componentCount];
                    this.outputBytes = this.dataSink.allocateWithAllocator(Byte.class, new IntRect(0, 0, intRect.width() * this.componentCount, intRect.height()));
                    continue;
                }
                // Huffman tables
                case -60: {
                    // Each table is put under the low byte of tableInfo, the same key used for the
                    // tables loaded from the transform.
                    for (final HuffmanTable huffmanTable2 : HuffmanTable.readTables(this.context.getConfig())) {
                        this.context.getTables().put(huffmanTable2.tableInfo & 0xFF, huffmanTable2);
                    }
                    continue;
                }
                // markers without a payload
                case -40:
                case 1: {
                    continue;
                }
                // skip any other segment by its length
                default: {
                    // Any other marker is skipped using its two-byte length, which counts the
                    // length field itself, so a length of 16 skips the next 14 bytes.
                    final int[] array4 = { 0 };
                    this.context.getConfig().readShort(array4);
                    final int n36 = array4[0];
                    this.context.getConfig().skip(n36 - 2);
                    continue;
                }
            }
        }
    }
    
    /**
     * Null before the first frame header; holds the decoded pixels after end of image until
     * releaseOutputBytes.
     */
    public final ElementBufferProxy<Byte> getOutputBytes() {
        return this.outputBytes;
    }
    
    public final int getComponentCount() {
        return this.componentCount;
    }
    
    /**
     * Frees the output and resets the component count; a second call finds null and does nothing.
     */
    public final void releaseOutputBytes() {
        final DisposableBase outputBytes = this.outputBytes;
        if (outputBytes != null) {
            outputBytes.dispose();
            this.outputBytes = null;
            this.componentCount = 0;
        }
    }
}
