/*
 * Decodes a JPEG stream, sequential or progressive, into per-component sample buffers and reports
 * decoded regions to registered TileDecoder listeners. decodeScans reads markers from the
 * context's config stream, stores Huffman and quantization tables, sets up the frame through
 * initFrame and each scan through computeScanLayout, and decodes the pending scan data on the next
 * pass of its loop. Progressive scans keep coefficient blocks across scans in per-component grids,
 * sharing equal blocks through the lookupBlock caches, and run the inverse DCT on a whole MCU row
 * once every block of that row has arrived. Sequential scans run the DCT on each block as soon as
 * it is decoded. initFrame must run before any scan is decoded, and setRawData must supply the
 * output buffers that the DCT writes into.
 */
package app.codec.decoder;
import app.image.decoder.DecoderState;
import app.image.decoder.ComponentData;
import app.image.decoder.JpegTables;
import app.image.decoder.SampleArrays;

import a.a.a.x5.b.a.array.ArrayUtil;
import a.a.a.x5.b.a.array.MathOps;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.array.SystemArray;
import app.collections.BitArray;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.codec.dct.DctEngine;
import app.convert.UnsupportedFormatException;
import app.jpeg.huffman.HuffmanScanDecoder;
import app.jpeg.huffman.ProgressiveScanEncoder;
import app.codec.image.BufferedInput;
import app.codec.image.DataValue;
import app.codec.image.Fnv1aHash;
import app.codec.image.FrameHeader;
import app.codec.image.FrameHeader2;
import app.codec.image.GridAllocator;
import app.codec.image.HuffmanTable;
import app.codec.image.MarkerStream;
import app.codec.image.QuantTable;
import app.codec.image.ScanHeader;
import app.codec.image.ScanState;
import app.codec.image.TileDecoder;
import jpeg.marker.IntMath;
import jpeg.upsample.UpsamplerRegistry;
import a.a.a.x5.collections.GrowableList;
import a.a.a.x5.collections.HashDictionary;
import xmp.error.XmpBadValueException;
import xmp.error.XmpBaseException;
import xmp.error.XmpIoException;
import app.imaging.IntRect;
import app.threadflag.ThreadFlag;

public class ProgressiveDecoder extends DecoderState {

    /**
     * Shared static tables for the 8-bit and 12-bit paths; every use in this class takes a copy()
     * of them.
     */
    private static final ComponentData workspace8 = JpegTables.createBitsTable();
    private static final ComponentData workspace12 = JpegTables.createCodeTable();

    /**
     * Coefficient blocks cached by their hash, in compact form and in plain form.
     */
    private final HashDictionary<Long, short[]> decodedBlocks = new HashDictionary<>();
    /**
     * Holds blocks that could not be put into compact form, stored after their trailing zeros are
     * trimmed; blocks taken from this map carry a cleared flag bit.
     */
    private final HashDictionary<Long, short[]> shiftedBlocks = new HashDictionary<>();
    /**
     * Whether a scan header has been read and its data wait to be decoded.
     */
    private boolean hasPendingData = false;
    /**
     * Guarded by its own monitor in every method that touches it.
     */
    private final GrowableList<TileDecoder> listeners = new GrowableList<>();
    /**
     * Chosen by initFrame from the frame's progressive mode and reset by computeScanLayout at the
     * start of each scan.
     */
    private HuffmanScanDecoder entropyDecoder;
    /**
     * Indexed as [frame component][block row minus that component's first kept block row][block
     * column]; each entry is a block returned by lookupBlock. initFrame creates ten component
     * slots, and each grid is allocated lazily on the first scan that needs it.
     */
    private short[][][][] coefficients;
    /**
     * One bit per block column in each block row; a set bit means the stored block is in compact
     * form and must be expanded with spreadEveryEighth before use.
     */
    private BitArray[][] coefficientFlags;
    /**
     * Same layout as coefficients, but it holds the block rows above and below the requested MCU
     * row range, so later scans can still refine them.
     */
    private short[][][][] extraCoefficients;
    private BitArray[][] extraFlags;
    /**
     * The component data buffers needed for DCT.
     */
    private byte[][] rawData;
    /**
     * The associate DCT engine.
     */
    private DctEngine idctEngine;
    /**
     * Byte distance between sample rows in the rawData buffers, computed once by initFrame.
     */
    private int blockStride;
    /**
     * Whether context has been initialized using the first JPEG SOF record.
     */
    private boolean initialized = false;

    /**
     * Turns one MCU row of stored progressive coefficients into samples for the components at
     * positions 0 through startRow.length - 1 of the frame, using the 8-bit tables. The vertical
     * pixel position written to comes from each component's successive-approximation field, which
     * decodeScans sets to zero before each scan and this loop moves down by 8 per block row.
     * Listeners get a copy of the region afterwards.
     */
    private void applyDct8Rows(int[] startRow, int row, IntRect region) {
        // The copy supplies both the table index and the bias bytes handed to each decode8 call.
        ComponentData data = workspace8.copy();
        final int dataIndex = data.getIndex();
        final DctEngine dct = idctEngine;
        final int stride = blockStride;
        byte[] bias = data.getData();

        for (int i = 0; i < startRow.length; i++) {
            byte[] componentData = rawData[i];
            FrameHeader component
                    = getContext().getMode().getComponents()[i];
            int firstRow = startRow[i];
            int verticalSampling = component.getVerticalSampling() & 0xFF;
            // Converts the MCU row into the component's first block row; for example row 2 with
            // vertical sampling 2 covers block rows 4 and 5, and subtracting firstRow turns these
            // into grid indexes.
            int rowOffset = row * (component.getVerticalSampling() & 0xFF);
            short[][][] blocks = coefficients[i];

            BitArray[] bitMasks = coefficientFlags[i];

            // Vertical sampling of this component
            for (int j = 0; j < verticalSampling; j++) {
                int outRow = rowOffset + j - firstRow;

                int x = 0;
                // x counts block columns while column counts pixel columns, 8 per block, so block
                // 3 starts at column 24.
                for (int column = 0; x < component.width; x++, column += 8) {
                    // A missing grid or block row below the component's block-row count
                    // (getPrecision) ends the whole conversion without notifying listeners; a
                    // missing block past that count is only skipped.
                    if (blocks == null || blocks[outRow] == null || blocks[outRow][x] == null) {
                        // a missing block inside the component stops the conversion
                        if (outRow < component.getPrecision()) {
                            return;
                        }
                        continue;
                    }
                    short[] outBlock = new short[64];
                    int[] workBlock = new int[64];
                    short[] resultBlock = blocks[outRow][x];

                    // flagged blocks are stored in their compact form
                    if (bitMasks[outRow].readBit(x)) {
                        SampleArrays.spreadEveryEighth(resultBlock, outBlock);
                    } else {
                        SampleArrays.copyInto(resultBlock, 64, outBlock);
                    }

                    // The block is written to componentData at the current
                    // successive-approximation row and this pixel column, using the shared stride;
                    // workBlock is scratch space for the transform.
                    dct.decode8(outBlock, component.getEncoding() & 0xFF, componentData, component.getSuccessiveApprox(), column, stride, bias, dataIndex, workBlock);
                }
                // Moves the output position down one block height so the next block row of the
                // same MCU row lands directly below.
                component.setSuccessiveApprox(component.getSuccessiveApprox() + 8);
            }
        }
        notifyImageReady(row, region.copy());
    }

    /**
     * Runs the 8-bit inverse DCT on a single decoded block straight into buffer, as sequential
     * scans do. Because the shift binds more loosely than the subtraction, the pixel row is (row -
     * firstRow) * 8; for example row 5, firstRow 4 and col 3 give row 8 and column 24.
     */
    private void applyDct8Block(short[] input, int row, int col, int firstRow, FrameHeader component, byte[] buffer) {
        ComponentData data = workspace8.copy();
        final int dataIndex = data.getIndex();
        final int stride = blockStride;
        final int componentId = (component.getEncoding() & 0xFF);
        int[] workBlock = new int[64];
        byte[] bias = data.getData();

        idctEngine.decode8(input, componentId, buffer, row - firstRow << 3, col << 3, stride, bias, dataIndex, workBlock);
    }

    /**
     * Collects every Huffman table found in a marker stream, in order, stopping at EOI or when the
     * input runs out. Only the low byte of each 16-bit value read is used as the marker code. Any
     * other segment is skipped through its length field, which counts its own two bytes, so a
     * length of 18 skips 16 more bytes.
     */
    public static HuffmanTable[] parseHuffmanTables(MarkerStream stream) {
        BufferedInput buf = new BufferedInput(stream);
        GrowableList<HuffmanTable> tables = new GrowableList<>();

        while (buf.hasAvailable()) {
            var outShort = new int[] {0};
            buf.readShort(outShort);
            byte marker = (byte) outShort[0];
            switch (marker) {
                case -60: // DHT
                    tables.appendAll(SystemArray.asList(HuffmanTable.readTables(buf)));
                    break;
                case -40: // SOI
                    // skip
                    break;
                case -39: // EOI
                    return tables.toArray(new HuffmanTable[0]);
                default:
                    var outShort2 = new int[] {0};
                    buf.readShort(outShort2);
                    int len = outShort2[0];
                    buf.skip(len - 2);
                    break;
            }
        }

        return tables.toArray(new HuffmanTable[0]);
    }

    /**
     * Returns a shared array for the block, keyed by Fnv1aHash.hash of its 64 values, so equal
     * blocks across the image share storage; decodedFlags[0] tells the caller which form came
     * back. Callers in this class only read stored blocks later, by copying them into fresh
     * buffers, which keeps the sharing from leaking changes between blocks.
     */
    private short[] lookupBlock(short[] input, boolean[] decodedFlags) {
        long key = Fnv1aHash.hash(input);
        short[] cached;

        // A hit in either map returns the stored array with the flag matching the map it came
        // from, so the flag bit recorded by the caller always agrees with the form.
        if (decodedBlocks.containsKey(key) || shiftedBlocks.containsKey(key)) {
            if (decodedBlocks.containsKey(key)) {
                cached = decodedBlocks.get(key);
                decodedFlags[0] = true;
            } else {
                cached = shiftedBlocks.get(key);
                decodedFlags[0] = false;
            }
        } else {
            short[][] temp = {null};
            // extractColumn reports whether it could build the compact form into temp[0]; when it
            // could not, the trimmed full block is cached instead.
            boolean hasExceedingValue = !SampleArrays.extractColumn(input, temp);
            cached = temp[0];

            if (hasExceedingValue) {
                cached = SampleArrays.trimTrailingZeros(input);
                shiftedBlocks.add(key, cached);
                decodedFlags[0] = false;
            } else {
                decodedBlocks.add(key, cached);
                decodedFlags[0] = true;
            }
        }

        return cached;
    }

    /**
     * Same row conversion as applyDct8Rows, but for 12-bit samples: it uses the 12-bit tables with
     * their short bias samples and decode12. The region is passed to listeners as given, without a
     * further copy.
     */
    private void applyDct12Rows(int[] startRow, int row, IntRect region) {
        ComponentData data = workspace12.copy();
        final int dataIndex = data.getIndex();
        final DctEngine dct = idctEngine;
        final int stride = blockStride;
        short[] bias = data.getSamples();

        for (int i = 0; i < startRow.length; i++) {
            byte[] componentData = rawData[i];
            FrameHeader component
                    = getContext().getMode().getComponents()[i];
            int firstRow = startRow[i];
            int verticalSampling = component.getVerticalSampling() & 0xFF;
            int rowOffset = row * (component.getVerticalSampling() & 0xFF);
            short[][][] blocks = coefficients[i];

            BitArray[] bitMasks = coefficientFlags[i];

            // Vertical sampling of this component
            for (int j = 0; j < verticalSampling; j++) {
                int outRow = rowOffset + j - firstRow;

                int x = 0;
                for (int column = 0; x < component.width; x++, column += 8) {
                    if (blocks == null || blocks[outRow] == null || blocks[outRow][x] == null) {
                        // a missing block inside the component stops the conversion
                        if (outRow < component.getPrecision()) {
                            return;
                        }
                        continue;
                    }
                    short[] outBlock = new short[64];
                    int[] workBlock = new int[64];
                    short[] resultBlock = blocks[outRow][x];

                    // flagged blocks are stored in their compact form
                    if (bitMasks[outRow].readBit(x)) {
                        SampleArrays.spreadEveryEighth(resultBlock, outBlock);
                    } else {
                        SampleArrays.copyInto(resultBlock, 64, outBlock);
                    }

                    dct.decode12(outBlock, component.getEncoding() & 0xFF, componentData, component.getSuccessiveApprox(), column, stride, bias, dataIndex, workBlock);
                }
                component.setSuccessiveApprox(component.getSuccessiveApprox() + 8);
            }
        }

        notifyImageReady(row, region);
    }

    /**
     * 12-bit counterpart of applyDct8Block, with the same pixel offsets, using the short bias
     * samples of the 12-bit tables.
     */
    private void applyDct12Block(short[] input, int row, int col, int firstRow, FrameHeader component, byte[] buffer) {
        ComponentData data = workspace12.copy();
        final int dataIndex = data.getIndex();
        final int stride = blockStride;
        final int componentId = (component.getEncoding() & 0xFF);
        int[] workBlock = new int[64];
        short[] bias = data.getSamples();

        idctEngine.decode12(input, componentId, buffer, row - firstRow << 3, col << 3, stride, bias, dataIndex, workBlock);
    }

    /**
     * Collects every quantization table in a marker stream the same way parseHuffmanTables
     * collects Huffman tables, skipping SOI and any other segment by its length.
     */
    public static QuantTable[] parseQuantTables(MarkerStream stream) {
        BufferedInput buf = new BufferedInput(stream);
        GrowableList<QuantTable> tables = new GrowableList<>();

        while (buf.hasAvailable()) {
            var outShort = new int[] {0};
            buf.readShort(outShort);
            byte marker = (byte) outShort[0];
            switch (marker) {
                case -37: // DQT
                    tables.appendAll(SystemArray.asList(QuantTable.readTables(buf)));
                    break;
                case -40: // SOI
                    break;
                case -39: // EOI
                    return tables.toArray(new QuantTable[0]);
                default:
                    var outShort2 = new int[] {0};
                    buf.readShort(outShort2);
                    int len = outShort2[0];
                    buf.skip(len - 2);
                    break;
            }
        }

        return tables.toArray(new QuantTable[0]);
    }

    /**
     * Maps a component id from a scan header to its position in the frame's component array by
     * comparing the unsigned encoding byte; the first match wins, so ids 1, 2, 3 map id 2 to
     * position 1. An id that no component carries throws, since every later array lookup depends
     * on this position.
     */
    private int findComponentIndex(int num) {
        FrameHeader[] components = getContext().getMode().getComponents();
        boolean found = false;
        int index = 0;

        for (int i = 0; i < components.length; i++) {
            if ((components[i].getEncoding() & 0xFF) == num) {
                found = true;
                index = i;
                break;
            }
        }

        if (!found) {
            throw new XmpBaseException(StringUtils2.EMPTY, new XmpIoException(
                    "Corrupted Jpeg scan component id definition. Cannot load image."));
        }

        return index;
    }

    /**
     * Restarts decoding from the beginning of the config stream under a lock on its content: it
     * empties both block caches, drops the coefficient and extra grids of the ten component slots
     * so they are allocated again, then decodes with the three ints passed on as decodeScans'
     * startRow, endRow and startCol. The grid arrays exist only after initFrame, so that call has
     * to come first.
     */
    public void startDecode(int reducedWidth, int reducedHeight, int reducedWidthCpt, IntRect mcuRegion) {
        // begin decoding
        synchronized (getContext().getConfig().getContent()) {
            decodedBlocks.clear();
            shiftedBlocks.clear();

            for (int i = 0; i < 10; i++) {
                coefficients[i] = null;
                extraCoefficients[i] = null;
            }

            getContext().getConfig().reset();
            decodeScans(getContext().getConfig(), mcuRegion, reducedWidth, reducedHeight, reducedWidthCpt, true);
        }
    }

    /**
     * This callback function is used to notify of newly decoded sample data.
     *
     * @param currentRow      the first (top) row of image blocks
     * @param decodedRegion    the region of the image that should be converted
     */
    public void notifyImageReady(int currentRow, IntRect decodedRegion) {
        // The lock is held while each listener runs, so adds and removes from other threads wait
        // until every onTile call has returned.
        synchronized (listeners) {
            int size = listeners.size();

            for (int i = 0; i < size; i++) {
                listeners.get(i).onTile(this, currentRow, decodedRegion);
            }
        }
    }

    /**
     * A listener that is already registered is not added again, so it is never called twice for
     * one event.
     */
    public void addListener(TileDecoder decodeListener) {
        synchronized (listeners) {
            if (!listeners.containsItem(decodeListener)) {
                listeners.addItem(decodeListener);
            }
        }
    }

    /**
     * Reads markers and decodes scans until EOI. startRow..endRow is the inclusive range of MCU
     * rows whose blocks go to the main grids and are converted to samples; startCol is compared
     * with MCU row numbers as the index of the image's last MCU row. With streamConsumed false the
     * method returns as soon as a scan header has been read, leaving its data pending for a later
     * call.
     */
    public void decodeScans(BufferedInput stream, IntRect imageRegion,
                            int startRow, int endRow, int startCol, boolean streamConsumed) {
        boolean endOfImage = false;

        // Clears the pending flag only when the stream's class matches BufferedInput exactly.
        if (ArrayUtil.classOf(stream) == ValueConverter.typeOf(BufferedInput.class)) {
            hasPendingData = false;
        }

        // we can merge tables now
        if (context.getTransform() != null) {
            HuffmanTable[] hfTables = context.getTransform().getWItems();

            if (hfTables != null) {
                for (HuffmanTable table : hfTables) {
                    // Huffman tables go in by the low byte of tableInfo and quantization tables by
                    // the low byte of precisionId; quantization tables are stored as copies.
                    context.getTables().set(table.tableInfo & 0xFF, table);
                }
            }

            QuantTable[] qtTables = context.getTransform().getQItems();

            if (qtTables != null) {
                for (QuantTable table : qtTables) {
                    context.getOtherTables().set(table.precisionId & 0xFF, table.copy());
                }
            }
        }

        // Each pass either decodes the data of a scan whose header was read on an earlier pass, or
        // reads one marker; the SOS case is what sets hasPendingData.
        while (!endOfImage) {
            if (hasPendingData) {
                // Returning here keeps hasPendingData set, so the next call with streamConsumed
                // true picks up the same scan.
                if (!streamConsumed) {
                    break;
                }

                // before processing scan - reset successive approximation
                // for all components
                for (FrameHeader component : context.getMode().getComponents()) {
                    // The successive-approximation field serves as the output row cursor of
                    // applyDct8Rows and applyDct12Rows, so it has to start at zero for every scan.
                    component.setSuccessiveApprox(0);
                }

                IntRect pendingRegion = imageRegion.copy();
                if (!hasPendingData) {
                    throw new XmpBaseException(StringUtils2.EMPTY, new XmpIoException("Cannot consume data. No data to consume."));
                }
                // Sets the number of MCU rows and the block rows per MCU row that the loops below
                // rely on.
                setupScanRange();

                // More than one component means an interleaved scan, where each MCU holds blocks
                // of several components.
                if (context.getScanInfo().componentIndices.length != 1) {
                    // Progressive
                    if (getContext().getMode().isProgressive()) {
                        IntRect scanRegion = pendingRegion.copy();
                        int[] componentIndices = new int[context.getScanInfo().componentIndices.length];
                        int[] startRows = new int[context.getScanInfo().componentIndices.length];
                        int[] endRows = new int[context.getScanInfo().componentIndices.length];
                        int[] edgeRows = new int[context.getScanInfo().componentIndices.length];
                        int[] prevRows = new int[context.getScanInfo().componentIndices.length];
                        int[] nextRows = new int[context.getScanInfo().componentIndices.length];
                        // One counter per MCU row in the requested range; startRow 2 and endRow 5
                        // give four counters.
                        long[] counts = new long[endRow - startRow + 1];
                        long total = 0;

                        // find component indexes and allocate necessary memory space
                        for (int i = 0; i < context.getScanInfo().componentIndices.length; i++) {
                            int componentIdx = findComponentIndex(context.getScanInfo().componentIndices[i]);
                            componentIndices[i] = componentIdx;
                            FrameHeader component = getContext().getMode().getComponents()[componentIdx];
                            short[][][] blocks = coefficients[componentIdx];
                            BitArray[] flags = coefficientFlags[componentIdx];

                            // The grid gets vertical sampling times the number of kept MCU rows as
                            // rows and horizontal sampling times the MCUs per row as columns;
                            // vertical 2 over 4 MCU rows and horizontal 2 over 40 MCUs give 8 by
                            // 80. GridAllocator returns the new arrays through one-element
                            // holders.
                            if (blocks == null) {
                                short[][][][] allCoeffs = {blocks};
                                BitArray[][] allFlags = {flags};
                                GridAllocator.allocate((component.getVerticalSampling() & 0xFF) * (endRow - startRow + 1),
                                        (component.getHorizontalSampling() & 0xFF) * context.getComponentCount(),
                                        allCoeffs, allFlags);
                                blocks = allCoeffs[0];
                                flags = allFlags[0];
                                coefficients[componentIdx] = blocks;
                                coefficientFlags[componentIdx] = flags;
                            }

                            blocks = extraCoefficients[componentIdx];
                            flags = extraFlags[componentIdx];

                            if (blocks == null) {
                                short[][][][] allCoeffs = {blocks};
                                BitArray[][] allFlags = {flags};
                                // The extra grid covers all MCU rows outside the requested range,
                                // that is, the total MCU row count minus the range length.
                                GridAllocator.allocate((component.getVerticalSampling() & 0xFF) * (context.getWidth() - (endRow - startRow + 1)),
                                        (component.getHorizontalSampling() & 0xFF) * context.getComponentCount(),
                                        allCoeffs, allFlags);

                                blocks = allCoeffs[0];
                                flags = allFlags[0];
                                extraCoefficients[componentIdx] = blocks;
                                extraFlags[componentIdx] = flags;
                            }

                            // Blocks each MCU row must receive before it can be converted, summed
                            // over the scan's components; with Y at 2x2, Cb and Cr at 1x1 and 40
                            // MCUs per row that is (4 + 1 + 1) * 40 = 240.
                            total += (component.getVerticalSampling() & 0xFF) * (component.getHorizontalSampling() & 0xFF) * context.getComponentCount();

                            int verticalSampling = component.getVerticalSampling() & 0xFF;
                            // The range in block rows of this component; vertical sampling 2 with
                            // MCU rows 3 to 5 gives block rows 6 to 11.
                            startRows[i] = verticalSampling * startRow;
                            endRows[i] = verticalSampling * endRow + verticalSampling - 1;
                            // prevRows is the last block row above the range (or the first row of
                            // the range when it starts at the top), and nextRows is the first
                            // block row below it unless the range already ends at the image's last
                            // block row. For rows 6 to 11 in a 20-block-row image this gives 5 and
                            // 12.
                            prevRows[i] = (startRows[i]) > 0 ? startRows[i] - 1 : startRows[i];
                            nextRows[i] = (endRows[i]) < (verticalSampling * startCol + verticalSampling - 1) ? endRows[i] + 1 : endRows[i];
                        }

                        // each of these buffers can be reused in multiple decodeScan() calls
                        short[][] buf2D = new short[context.getScanInfo().getBitDepth()][];

                        for (int k = 0; k < context.getScanInfo().getBitDepth(); k++) {
                            buf2D[k] = new short[64];
                        }

                        int initialPrecision = getContext().getMode().getSampleBits() & 0xFF;

                        // will store # of buffers filled for the previous MCU
                        int prevScanBufRemaining = -1;

                        // The flag is checked once per MCU row, and a set flag aborts decoding
                        // with XmpBadValueException.
                        ThreadFlag flag = ThreadFlag.forCurrentThread();
                        // for each row of MCUs
                        decode:
                        for (int mcuRow = 0; mcuRow < context.getWidth(); mcuRow++) {
                            if ((flag != null) && flag.isSet()) {
                                throw new XmpBadValueException("The operation has been interrupted.");
                            }

                            // MCU columns
                            for (int mcuCol = 0; mcuCol < context.getComponentCount(); mcuCol++) {
                                // zero input data
                                if (prevScanBufRemaining > 0) {
                                    for (int k = 0; k < prevScanBufRemaining; k++) {
                                        buf2D[k] = new short[64];
                                    }
                                }

                                // load the coefficients stored by the previous scans
                                int bufIdx = 0;

                                // The load walks the MCU's blocks component by component, row by
                                // row and column by column, matching the buffer order the entropy
                                // decoder expects.
                                for (int j = 0; j < componentIndices.length; j++) {
                                    int idx = componentIndices[j];
                                    FrameHeader component = getContext().getMode().getComponents()[idx];
                                    short[][][] blocks = coefficients[idx];
                                    BitArray[] flags = coefficientFlags[idx];
                                    short[][][] otherBlocks = extraCoefficients[idx];
                                    BitArray[] otherFlags = extraFlags[idx];
                                    int blockRows = component.getBlockCount();
                                    int blockCols = component.getRestartCount();
                                    int firstRow = startRows[j];
                                    int lastRow = endRows[j];
                                    // With one block row per MCU row for interleaved scans, MCU
                                    // row 3 at vertical sampling 2 covers block rows 6 and 7, and
                                    // MCU column 4 at horizontal sampling 2 covers block columns 8
                                    // and 9.
                                    int blockRow = context.getRestartInterval() * mcuRow * blockRows;
                                    int firstCol = mcuCol * blockCols;

                                    int r = 0;
                                    for (; r < blockRows; blockRow++, r++) {
                                        for (int k = 0, blockCol = firstCol; k < blockCols; k++, blockCol++, bufIdx++) {
                                            short[] buf = buf2D[bufIdx];

                                            // Inside the range the block comes from the main grid;
                                            // a null entry means no earlier scan touched it, so
                                            // the buffer stays zero.
                                            if (blockRow >= firstRow && blockRow <= lastRow) {
                                                int rowIdx = blockRow - firstRow;
                                                short[] stored = blocks[rowIdx][blockCol];

                                                if (stored != null) {
                                                    if (flags[rowIdx].readBit(blockCol)) {
                                                        SampleArrays.spreadEveryEighth(stored, buf);
                                                    } else {
                                                        SampleArrays.copyInto(stored, 64, buf);
                                                    }
                                                }
                                            } else {
                                                // Rows outside the requested range go to the extra
                                                // grid: a row at or above prevRows keeps its own
                                                // index (edgeRows is never written, so that offset
                                                // stays zero), and a later row uses blockRow -
                                                // nextRows + startRows.
                                                int offset = blockRow <= prevRows[j] ? edgeRows[j] : nextRows[j];
                                                // With prevRows 5, nextRows 12 and startRows 6,
                                                // block row 3 maps to extra row 3 and block row 14
                                                // maps to 14 - 12 + 6 = 8, so rows 0 to 5 and 12 to
                                                // 19 fill the 14 extra rows with no gap.
                                                int rowIdx = blockRow - offset;

                                                if (blockRow > prevRows[j]) {
                                                    rowIdx += startRows[j];
                                                }
                                                short[] stored = otherBlocks[rowIdx][blockCol];

                                                if (stored != null) {
                                                    if (otherFlags[rowIdx].readBit(blockCol)) {
                                                        SampleArrays.spreadEveryEighth(stored, buf);
                                                    } else {
                                                        SampleArrays.copyInto(stored, 64, buf);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                                // Records how many buffers this MCU used, so only those are
                                // replaced before the next one.
                                prevScanBufRemaining = bufIdx;

                                // A result of -1 from the entropy decoder ends the whole scan, not
                                // just this MCU.
                                if (entropyDecoder.decodeScan(buf2D) == -1) {
                                    break decode;
                                }

                                // save data in buffer
                                int indexOffset = 0;
                                for (int i = 0; i < componentIndices.length; i++) {
                                    int selectedComp = componentIndices[i];
                                    FrameHeader component = getContext().getMode().getComponents()[selectedComp];
                                    short[][][] currentData = coefficients[selectedComp];
                                    BitArray[] currentFlags = coefficientFlags[selectedComp];
                                    short[][][] extraData = extraCoefficients[selectedComp];
                                    BitArray[] extraFlags = this.extraFlags[selectedComp];

                                    int firstRow = startRows[i];
                                    int lastRow = endRows[i];
                                    int blockRows = component.getBlockCount();
                                    int blockCols = component.getRestartCount();
                                    int blockRow = context.getRestartInterval() * mcuRow * blockRows;
                                    int firstCol = mcuCol * blockCols;

                                    int r = 0;
                                    for (; r < blockRows; blockRow++, r++) {
                                        for (int k = 0, blockCol = firstCol; k < blockCols; k++, blockCol++, indexOffset++) {
                                            short[] buf = buf2D[indexOffset];
                                            boolean[] decoded = {false};
                                            // The decoded buffer is swapped for the cached array,
                                            // which may be in compact form, and decoded[0] records
                                            // which form it is.
                                            buf = lookupBlock(buf, decoded);

                                            // we are in desired scan - so save data in cache and convert
                                            // to pixels
                                            if (blockRow >= firstRow && blockRow <= lastRow) {
                                                int rowIdx = blockRow - firstRow;

                                                currentData[rowIdx][blockCol] = buf;
                                                currentFlags[rowIdx].set(blockCol, decoded[0]);

                                                // Finds the MCU row within the range; block row 7
                                                // with firstRow 6 and vertical sampling 2 belongs to
                                                // counter 0.
                                                int index = (blockRow - firstRow) / (component.getVerticalSampling() & 0xFF);
                                                counts[index] += 1;

                                                // Once the counter reaches the expected total, every
                                                // block of that MCU row is up to date for this scan,
                                                // so it is converted to samples.
                                                if (counts[index] >= total) {
                                                    int blockRowNum = blockRow / (component.getVerticalSampling() & 0xFF);
                                                    // An MCU row is the mode's largest vertical sampling
                                                    // times 8 pixels tall. The first converted row is
                                                    // clipped to the region top and the last image row
                                                    // to its bottom; with top 20, bottom 70 and 16-pixel
                                                    // rows, MCU row 1 gives y 20 and height 12, and MCU
                                                    // row 4, the last, gives y 64 and height 6.
                                                    int startRowIncrement = (getContext().getMode().getRestartInterval() * 8);
                                                    int firstBlockRow = scanRegion.top() / startRowIncrement;
                                                    int y = blockRowNum == firstBlockRow ?
                                                            scanRegion.top() :
                                                            blockRowNum * startRowIncrement;
                                                    int height = startRowIncrement;
                                                    if (blockRowNum == startCol) {
                                                        if (blockRowNum == firstBlockRow) {
                                                            height = scanRegion.bottom() - scanRegion.top();
                                                        } else {
                                                            height = scanRegion.bottom() - startRowIncrement * blockRowNum;
                                                        }
                                                    } else if (blockRowNum == firstBlockRow) {
                                                        height = (blockRowNum + 1) * startRowIncrement - scanRegion.top();
                                                    }

                                                    IntRect selRect = new IntRect(scanRegion.left(), y, scanRegion.width(), height);

                                                    // Only 8-bit and 12-bit sample precision have a DCT
                                                    // path; any other value throws.
                                                    if (initialPrecision == 8) {
                                                        applyDct8Rows(startRows, blockRowNum, selRect.copy());
                                                    } else if (initialPrecision == 12) {
                                                        applyDct12Rows(startRows, blockRowNum, selRect.copy());
                                                    } else {
                                                        throw new UnsupportedFormatException("Jpeg DCT supports only 8 or 12 bits per sample.");
                                                    }
                                                }
                                            } else {
                                                // keep the block for the rows outside the requested range
                                                int offset = blockRow <= prevRows[i] ? edgeRows[i] : nextRows[i];
                                                // Uses the same row mapping into the extra grid as
                                                // the load step, so a later scan finds the block
                                                // where this one left it.
                                                int rowIdx = blockRow - offset;

                                                if (blockRow > prevRows[i]) {
                                                    rowIdx += startRows[i];
                                                }

                                                // save block
                                                extraData[rowIdx][blockCol] = buf;
                                                extraFlags[rowIdx].set(blockCol, decoded[0]);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // Sequential
                    } else {
                        // Sequential interleaved scan: each block is transformed straight into
                        // rawData, and nothing is kept for later scans.
                        pendingRegion.copy();
                        FrameHeader[] components = context.getMode().getComponents();
                        int[] componentIndices = context.getScanInfo().componentIndices;
                        int[] componentIndices2 = new int[componentIndices.length];
                        int[] startRows = new int[componentIndices.length];
                        int[] endRows = new int[componentIndices.length];

                        // Block rows per MCU row, MCU row count and MCUs per row, read once before
                        // the loops.
                        int initialRestartRow = context.getRestartInterval();
                        int initialRestartCol = context.getWidth();
                        int initialRestartCpt = context.getComponentCount();

                        for (int i = 0; i < componentIndices.length; i++) {
                            int selectedComp = findComponentIndex(componentIndices[i]);
                            componentIndices2[i] = selectedComp;
                            FrameHeader component = components[selectedComp];
                            // Same as vertical sampling times endRow plus vertical sampling minus
                            // one, the last block row of the range.
                            startRows[i] = (component.getVerticalSampling() & 0xFF) * startRow;
                            endRows[i] = (endRow + 1) * (component.getVerticalSampling() & 0xFF)
                                    - 1;
                        }

                        // each of these buffers can be reused in multiple decodeScan() calls
                        short[][] buf2D = new short[context.getScanInfo().getBitDepth()][];

                        for (int k = 0; k < context.getScanInfo().getBitDepth(); k++) {
                            buf2D[k] = new short[64];
                        }

                        int initialPrecision = context.getMode().getSampleBits() & 0xFF;

                        int prevScanBufRemaining = -1; // will store # of decoded buffers in previous scan

                        // for each row of MCUs
                        ThreadFlag flag = ThreadFlag.forCurrentThread();
                        decode:
                        for (int mcuRow = 0; mcuRow < initialRestartCol; mcuRow++) {
                            if ((flag != null) && flag.isSet()) {
                                throw new XmpBadValueException("The operation has been interrupted.");
                            }

                            for (int mcuCol = 0; mcuCol < initialRestartCpt; mcuCol++) {
                                if (prevScanBufRemaining > 0) {
                                    for (int k = 0; k < prevScanBufRemaining; k++) {
                                        buf2D[k] = new short[64];
                                    }
                                }

                                int cacheOffset = 0;

                                // The result is both the stop signal (-1) and the number of
                                // buffers to replace before the next MCU.
                                prevScanBufRemaining = entropyDecoder.decodeScan(buf2D);

                                if (prevScanBufRemaining == -1) {
                                    break decode;
                                }

                                for (int i = 0; i < componentIndices2.length; i++) {
                                    int selectedComp = componentIndices2[i];
                                    FrameHeader component = components[selectedComp];
                                    byte[] currentData = rawData[selectedComp];
                                    int startRow1 = startRows[i];
                                    int endRow1 = endRows[i];
                                    int blockRows = component.getBlockCount();
                                    int blockCols = component.getRestartCount();
                                    int firstCol = mcuCol * blockCols;
                                    int blockRow = mcuRow * initialRestartRow * blockRows;

                                    for (int j = 0; j < blockRows; j++, blockRow++) {
                                        // MCU row in image blocks
                                        int blockCol = firstCol;

                                        for (int k = 0; k < blockCols; k++, blockCol++) {
                                            // Blocks outside the range are decoded but dropped;
                                            // cacheOffset still moves past them so the following
                                            // blocks stay aligned with their buffers.
                                            if (blockRow >= startRow1 && blockRow <= endRow1) {
                                                short[] buf = buf2D[cacheOffset++];

                                                if (initialPrecision == 8) {
                                                    applyDct8Block(buf, blockRow, blockCol, startRow1, component, currentData);
                                                } else if (initialPrecision == 12) {
                                                    applyDct12Block(buf, blockRow, blockCol, startRow1, component, currentData);
                                                } else {
                                                    throw new UnsupportedFormatException("Jpeg DCT supports only 8 or 12 bits per sample.");
                                                }
                                            } else {
                                                cacheOffset++;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                } else if (getContext().getMode().isProgressive()) {
                    // progressive scan of a single component
                    IntRect scanRegion = pendingRegion.copy();
                    int frameComponentCount = getContext().getMode().getComponents().length;
                    int[] startRows = new int[frameComponentCount];
                    int componentIdx = context.getScanInfo().getScanComponents()[0];
                    FrameHeader[] components = context.getMode().getComponents();
                    int selected = 0;

                    // Start rows are filled for every frame component because the row conversion
                    // methods walk frame components by position; selected ends up equal to
                    // componentIdx when that index is in bounds.
                    for (int i = 0; i < frameComponentCount; i++) {
                        if (i == componentIdx) {
                            selected = i;
                        }
                        startRows[i] = (components[i].getVerticalSampling() & 0xFF) * startRow;
                    }

                    int rowCount = endRow - startRow + 1;
                    long[] expected = new long[rowCount];
                    long[] counts = new long[rowCount];
                    FrameHeader component = components[componentIdx];

                    // number of blocks in each row of MCUs, the last row may hold fewer
                    for (int row = startRow; row <= endRow; row++) {
                        int rowIdx = row - startRow;
                        int blockCount;
                        if (row == startCol) {
                            int lastRows = component.getMcuRows();
                            blockCount = component.width * lastRows;
                        } else {
                            blockCount = (component.getVerticalSampling() & 0xFF) * component.width;
                        }
                        expected[rowIdx] = blockCount;
                    }

                    short[][][] blocks = coefficients[componentIdx];
                    BitArray[] flags = coefficientFlags[componentIdx];

                    if (blocks == null) {
                        short[][][][] allCoeffs = {blocks};
                        BitArray[][] allFlags = {flags};
                        GridAllocator.allocate((component.getVerticalSampling() & 0xFF) * rowCount,
                                (component.getHorizontalSampling() & 0xFF) * context.getComponentCount(),
                                allCoeffs, allFlags);
                        blocks = allCoeffs[0];
                        flags = allFlags[0];
                        coefficients[componentIdx] = blocks;
                        coefficientFlags[componentIdx] = flags;
                    }

                    short[][][] otherBlocks = extraCoefficients[componentIdx];
                    BitArray[] otherFlags = extraFlags[componentIdx];

                    if (otherBlocks == null) {
                        short[][][][] allCoeffs = {otherBlocks};
                        BitArray[][] allFlags = {otherFlags};
                        // startCol + 1 is the image's MCU row count, so the extra grid holds the
                        // MCU rows outside the range, as in the interleaved case.
                        GridAllocator.allocate((component.getVerticalSampling() & 0xFF) * (startCol + 1 - rowCount),
                                (component.getHorizontalSampling() & 0xFF) * context.getComponentCount(),
                                allCoeffs, allFlags);
                        otherBlocks = allCoeffs[0];
                        otherFlags = allFlags[0];
                        extraCoefficients[componentIdx] = otherBlocks;
                        extraFlags[componentIdx] = otherFlags;
                    }

                    int verticalSampling = component.getVerticalSampling() & 0xFF;
                    startRows[selected] = (component.getVerticalSampling() & 0xFF) * startRow;
                    int lastRow = (component.getVerticalSampling() & 0xFF) * endRow + verticalSampling - 1;
                    int prevRow;
                    if (startRows[selected] > 0) {
                        prevRow = startRows[selected] - 1;
                    } else {
                        prevRow = startRows[selected];
                    }
                    // nextRow is the first block row after the range unless the range already
                    // reaches the last block row.
                    int nextRow = lastRow < (component.getVerticalSampling() & 0xFF) * startCol + verticalSampling - 1 ? lastRow + 1 : lastRow;
                    component.getVerticalSampling();
                    int initialPrecision = context.getMode().getSampleBits() & 0xFF;
                    short[][] buf2D = new short[1][];

                    // getPrecision holds the component's block-row count and width its
                    // block-column count, both set by initFrame.
                    for (int blockRow = 0; blockRow < component.getPrecision(); blockRow++) {
                        for (int blockCol = 0; blockCol < component.width; blockCol++) {
                            short[] buf = new short[64];
                            buf2D[0] = buf;

                            // load the coefficients stored by the previous scans
                            if (blockRow >= startRows[selected] && blockRow <= lastRow) {
                                short[] stored = blocks[blockRow - startRows[selected]][blockCol];

                                if (stored != null) {
                                    if (flags[blockRow - startRows[selected]].readBit(blockCol)) {
                                        SampleArrays.spreadEveryEighth(stored, buf);
                                    } else {
                                        SampleArrays.copyInto(stored, 64, buf);
                                    }
                                }
                            } else {
                                // Same mapping into the extra grid as the interleaved case, with
                                // zero offset for rows above the range.
                                int rowIdx = blockRow - (blockRow <= prevRow ? 0 : nextRow);

                                if (blockRow > prevRow) {
                                    rowIdx += startRows[selected];
                                }
                                short[] stored = otherBlocks[rowIdx][blockCol];

                                if (stored != null) {
                                    if (otherFlags[rowIdx].readBit(blockCol)) {
                                        SampleArrays.spreadEveryEighth(stored, buf);
                                    } else {
                                        SampleArrays.copyInto(stored, 64, buf);
                                    }
                                }
                            }

                            // Each call refines exactly one block here, and the return value is
                            // not consulted.
                            entropyDecoder.decodeScan(buf2D);
                            short[] decodedBlock = buf2D[0];
                            boolean[] decoded = {false};
                            short[] result = lookupBlock(decodedBlock, decoded);

                            if (blockRow >= startRows[selected] && blockRow <= lastRow) {
                                blocks[blockRow - startRows[selected]][blockCol] = result;
                                flags[blockRow - startRows[selected]].set(blockCol, decoded[0]);

                                int index = (blockRow - startRows[selected]) / (component.getVerticalSampling() & 0xFF);
                                counts[index] += 1;

                                // Converts the MCU row as soon as its block count reaches the
                                // number worked out above for that row.
                                if (counts[index] >= expected[index]) {
                                    int blockRowNum = blockRow / (component.getVerticalSampling() & 0xFF);
                                    int startRowIncrement = getContext().getMode().getRestartInterval() * 8;
                                    int firstBlockRow = scanRegion.top() / startRowIncrement;
                                    int y = blockRowNum == firstBlockRow ?
                                            scanRegion.top() :
                                            blockRowNum * startRowIncrement;
                                    int height = startRowIncrement;
                                    if (blockRowNum == startCol) {
                                        if (blockRowNum == firstBlockRow) {
                                            height = scanRegion.bottom() - scanRegion.top();
                                        } else {
                                            height = scanRegion.bottom() - startRowIncrement * blockRowNum;
                                        }
                                    } else if (blockRowNum == firstBlockRow) {
                                        height = (blockRowNum + 1) * startRowIncrement - scanRegion.top();
                                    }

                                    IntRect selRect = new IntRect(scanRegion.left(), y, scanRegion.width(), height);

                                    if (initialPrecision == 8) {
                                        applyDct8Rows(startRows, blockRowNum, selRect.copy());
                                    } else if (initialPrecision == 12) {
                                        applyDct12Rows(startRows, blockRowNum, selRect.copy());
                                    } else {
                                        throw new UnsupportedFormatException("Jpeg DCT supports only 8 or 12 bits per sample.");
                                    }
                                }
                            } else {
                                int rowIdx = blockRow - (blockRow <= prevRow ? 0 : nextRow);

                                if (blockRow > prevRow) {
                                    rowIdx += startRows[selected];
                                }

                                // save block
                                otherBlocks[rowIdx][blockCol] = result;
                                otherFlags[rowIdx].set(blockCol, decoded[0]);
                            }
                        }
                    }
                } else {

                    // Sequential scan of one component: every block is decoded in stream order and
                    // only those in the range are transformed into the component's buffer.
                    pendingRegion.copy();

                    // decoding only one component
                    int componentIdx = context.getScanInfo().getScanComponents()[0];
                    FrameHeader component = context.getMode().getComponents()[componentIdx];
                    byte[] rawData = this.rawData[componentIdx];
                    int adjRestartRow = component.getVerticalSampling() & 0xFF;
                    int startRow1 = startRow * (component.getVerticalSampling() & 0xFF);
                    // Last block row of the range: vertical sampling 2 and endRow 5 give 11.
                    int endRow1 = (component.getVerticalSampling() & 0xFF) * endRow + adjRestartRow - 1;
                    int initialPrecision = context.getMode().getSampleBits() & 0xFF;
                    short[] buf2D = null;
                    short[][] buf2DX = new short[1][];
                    int blockRows = component.getPrecision();
                    int blockCols = component.width;

                    for (int j = 0; j < blockRows; j++) {
                        for (int k = 0; k < blockCols; k++) {
                            buf2D = new short[64];
                            buf2DX[0] = buf2D;

                            entropyDecoder.decodeScan(buf2DX);

                            if (j >= startRow1 && j <= endRow1) {

                                if (initialPrecision == 8) {
                                    applyDct8Block(buf2D, j, k, startRow1, component, rawData);
                                } else if (initialPrecision == 12) {
                                    applyDct12Block(buf2D, j, k, startRow1, component, rawData);
                                } else {
                                    throw new UnsupportedFormatException("Jpeg DCT supports only 8 or 12 bits per sample.");
                                }
                            }
                        }
                    }
                }

                // The scan's data is consumed, so the next pass goes back to reading markers.
                hasPendingData = false;
                continue;
            }

            // read the next marker
            byte marker = context.getConfig().readMarker();
            switch (marker) {
                case 1: // TEM
                    break;
                case -39: // EOI
                    // Listeners hear the end row through notifyScanProgress before the loop stops.
                    notifyScanProgress(endRow);
                    endOfImage = true;
                    break;
                case -35: // DRI
                    // The 16-bit value read from the segment is stored with context.setHeight.
                    context.setHeight(DataValue.read(context.getConfig()).getValue() & 0xFFFF);
                    break;
                case -60: // DHT
                    HuffmanTable[] hfTables = HuffmanTable.readTables(context.getConfig());

                    for (HuffmanTable table : hfTables) {
                        context.getTables().set(table.tableInfo & 0xFF, table);
                    }

                    break;
                case -37: // DQT
                    QuantTable[] qtTables = QuantTable.readTables(context.getConfig());

                    for (QuantTable table : qtTables) {
                        context.getOtherTables().set(table.precisionId & 0xFF, table.copy());
                    }

                    break;
                case -64: // SOF0
                // The frame header is read only until initFrame has run once; setFinished(false)
                // marks the frame as not progressive for the SOS restart decision.
                case -63: { // SOF1
                    // sequential frame
                    if (!initialized) {
                        context.setMode(FrameHeader2.read(context.getConfig(),
                                (byte) -64));
                        context.setFinished(false);
                    }
                    initFrame(context);
                    break;
                }
                // setFinished(true) is what later makes every scan of a progressive frame enable
                // restarts.
                case -62: { // SOF2
                    if (!initialized) {
                        context.setMode(FrameHeader2.read(context.getConfig(),
                                (byte) -62));
                        context.setFinished(true);
                    }
                    initFrame(context);
                    break;
                }
                case -48: // RST0
                case -47:
                case -46:
                case -45:
                case -44:
                case -43:
                case -42:
                case -41: // RST7
                // These markers have no length field, so nothing follows them that needs skipping.
                case -40: // SOI
                    break;
                case -38: // SOS
                    // Restarts are enabled when the scan covers fewer components than the frame or
                    // the frame was started by SOF2.
                    context.setScanInfo(ScanHeader.readScanHeader(context.getConfig(), context.getMode()));
                    getContext().setRestartEnabled(
                            getContext().getScanInfo().componentIndices.length < getContext().getMode().getComponents().length
                                    || getContext().isFinished());
                    // Only the layout is prepared here; the scan data itself is decoded on the
                    // next pass of the loop.
                    computeScanLayout();
                    hasPendingData = true;
                    break;
                default:
                    // skip data
                    var outShort = new int[] {0};
                    getContext().getConfig().readShort(outShort);
                    int len = outShort[0];
                    getContext().getConfig().skip(len - 2);
                    break;
            }
        }
    }

    /**
     * Binds the decoder to scanState, picks the entropy decoder, creates fresh ten-slot
     * coefficient grids and a new DCT engine on every call. Everything after that runs only on the
     * first call: it validates the components, records the largest sampling factors in the mode's
     * width and restart-interval fields, and computes each component's block and sample dimensions
     * and its upsampler.
     */
    public void initFrame(ScanState scanState) {
        setContext(scanState);

        if (getContext().getMode().isProgressive()) {
            // The non-progressive decoder is written with its full package name because it shares
            // its simple name with this class.
            entropyDecoder = new ProgressiveScanEncoder(getContext());
        } else {
            entropyDecoder = new app.jpeg.huffman.ProgressiveDecoder(getContext());
        }

        coefficients = new short[10][][][];
        coefficientFlags = new BitArray[10][];
        extraCoefficients = new short[10][][][];
        extraFlags = new BitArray[10][];

        // create a proper DCT engine
        idctEngine = new DctEngine(getContext());

        // Later SOF markers keep the frame geometry computed the first time.
        if (initialized) {
            return;
        }

        // The colour model gets its own copy of the shared 8-bit table.
        context.setColorModel(workspace8.copy());

        // I. Constants initialisation

        // maximal horizontal and vertical sampling factors
        FrameHeader[] components = getContext().getMode().getComponents();

        // The grids above have ten component slots, so a frame with more components cannot be
        // stored.
        if (components.length > coefficients.length) {
            throw new XmpBaseException(StringUtils2.EMPTY, new XmpIoException(
                    "Corrupted Jpeg frame component count. Cannot load image."));
        }

        for (FrameHeader component : components) {
            int horizontalSampling = component.getHorizontalSampling() & 0xFF;
            int verticalSampling = component.getVerticalSampling() & 0xFF;

            // Sampling factors outside 1 to 4 are rejected before they are used as divisors and
            // multipliers below.
            if (horizontalSampling < 1 || horizontalSampling > 4
                    || verticalSampling < 1 || verticalSampling > 4) {
                throw new XmpBaseException(StringUtils2.EMPTY, new XmpIoException(
                        "Corrupted Jpeg component sampling factors. Cannot load image."));
            }
        }

        for (FrameHeader component : components) {
            // After this loop the mode's width field holds the largest horizontal sampling factor
            // and its restart-interval field the largest vertical one; later code uses them as the
            // MCU size in blocks.
            getContext().getMode().setWidth(MathOps.maxInt(
                    component.getHorizontalSampling() & 0xFF,
                    getContext().getMode().getWidth()));

            getContext().getMode().setRestartInterval(MathOps.maxInt(
                    component.getVerticalSampling() & 0xFF,
                    getContext().getMode().getRestartInterval()));
        }

        // II. Constants per-component calculation

        blockStride = IntMath.alignUp(getContext().getMode().getHorizontalSampling() & 0xFFFF,
                getContext().getMode().getWidth() * 8);

        for (FrameHeader component : components) {
            // set the defaults first
            component.width = IntMath.ceilDiv(
                    (getContext().getMode().getHorizontalSampling() & 0xFFFF) *
                            (component.getHorizontalSampling() & 0xFF),
                    getContext().getMode().getWidth() << 3);

            // Block rows of the component, worked out the same way from the 16-bit vertical size
            // field and the largest vertical factor.
            component.setPrecision(IntMath.ceilDiv(
                    (getContext().getMode().getVerticalSampling() & 0xFFFF) *
                            (component.getVerticalSampling() & 0xFF),
                    getContext().getMode().getRestartInterval() << 3));

            // Takes the block-column count modulo the vertical factor, using the full factor when
            // the remainder is zero; 7 columns with factor 2 give 1.
            int stride = component.width % (component.getVerticalSampling() & 0xFF);
            if (stride == 0) {
                stride = (component.getVerticalSampling() & 0xFF);
            }

            component.setStride(stride);

            // Block rows in the component's last MCU row: 15 rows with factor 2 give 1, and 16
            // rows give 2.
            int lastRows = component.getPrecision() % (component.getVerticalSampling() & 0xFF);
            if (lastRows == 0) {
                lastRows = (component.getVerticalSampling() & 0xFF);
            }

            component.setMcuRows(lastRows);

            // Sample counts of the component: ceilDiv(size * own factor, largest factor), so a
            // width of 100 with factors 1 and 2 gives 50.
            component.setScaledWidth(IntMath.ceilDiv(
                    (getContext().getMode().getHorizontalSampling() & 0xFFFF) *
                            (component.getHorizontalSampling() & 0xFF),
                    context.getMode().getWidth()));

            component.setScaledHeight(IntMath.ceilDiv(
                    (getContext().getMode().getVerticalSampling() & 0xFFFF) *
                            (component.getVerticalSampling() & 0xFF),
                    context.getMode().getRestartInterval()));
        }

        // The registry picks an upsampler for each component from its factors and the largest
        // ones, and each is stored through setQuantTable.
        UpsamplerRegistry upsamplerRegistry = new UpsamplerRegistry(
                getContext().getMode().getComponents(),
                getContext().getMode().getWidth(),
                context.getMode().getRestartInterval());

        for (FrameHeader component : getContext().getMode().getComponents()) {
            component.setQuantTable(upsamplerRegistry.getUpsampler(component));
        }

        // From here on, SOF markers no longer re-read the frame header and initFrame stops after
        // creating the grids.
        initialized = true;
    }

    /**
     * Stores the array reference as given; each entry is the sample buffer of the frame component
     * at the same position, written by the DCT calls.
     */
    public void setRawData(byte[][] scanData) {
        this.rawData = scanData;
    }

    public byte[][] getRawData() {
        return rawData;
    }

    /**
     * Notifies the listeners of the progress of decoding.
     *
     * @param currentRow the current row in decoded scan
     */
    public void notifyScanProgress(int currentRow) {
        synchronized (listeners) {
            for (int i = 0; i < listeners.size(); i++) {
                listeners.get(i).decodeTile(this, currentRow);
            }
        }
    }

    /**
     * Removes the listener if present; an unknown listener is ignored.
     */
    public void removeListener(TileDecoder decodeListener) {
        synchronized (listeners) {
            if (listeners.containsItem(decodeListener)) {
                listeners.removeItem(decodeListener);
            }
        }
    }

    /**
     * The method computes scan layout including: the number of restarts for a
     * component, offset inside the internal coefficients buffer.
     */
    public void computeScanLayout() {
        if (getContext().getScanInfo().componentIndices.length == 1) {
            int componentIdx = findComponentIndex(getContext().getScanInfo().componentIndices[0]);
            FrameHeader component = getContext().getMode().getComponents()[componentIdx];
            component.setRestartCount(1);
            component.setBlockCount(1);
            component.setMcuColumns(1);
            context.setComponentCount(component.width);
            getContext().getScanInfo().setScanComponents(new int[]{componentIdx});
            getContext().getScanInfo().setBitDepth(1);
        } else {
            // in interleaved scan a single MCU consists of
            // (Hi x Vi) blocks where Hi, Vi are horizontal and vertical
            // sampling factors for a single component
            context.setComponentCount(IntMath.ceilDiv(context.getMode().getHorizontalSampling() & 0xFFFF,
                    context.getMode().getWidth() << 3));

            context.getScanInfo().setBitDepth(0);

            for (int i = 0; i < getContext().getScanInfo().componentIndices.length; i++) {
                int idx = findComponentIndex(getContext().getScanInfo().componentIndices[i]);
                FrameHeader component = getContext().getMode().getComponents()[idx];

                component.setMcuColumns((component.getHorizontalSampling() & 0xFF) * (component.getVerticalSampling() & 0xFF));
                component.setRestartCount(component.getHorizontalSampling() & 0xFF);
                component.setBlockCount(component.getVerticalSampling() & 0xFF);

                int blocksLeft = component.getMcuColumns();
                while (blocksLeft-- > 0) {
                    int count = getContext().getScanInfo().getBitDepth();
                    if (count >= getContext().getScanInfo().getScanComponents().length) {
                        throw new XmpBaseException(StringUtils2.EMPTY, new XmpIoException(
                                "Corrupted Jpeg scan blocks per MCU. Cannot load image."));
                    }
                    getContext().getScanInfo().setBitDepth(count + 1);
                    getContext().getScanInfo().getScanComponents()[count] = idx;
                }
            }
        }

        entropyDecoder.reset();
    }


    /**
     * Sets the MCU row count to ceilDiv(16-bit vertical size, largest vertical factor * 8), so 100
     * rows with factor 2 give 7. For a single-component scan it reads the component position that
     * computeScanLayout stored in scanComponents, so it must run after that method.
     */
    public void setupScanRange() {
        getContext().setWidth(IntMath.ceilDiv(getContext().getMode().getVerticalSampling() & 0xFFFF,
                getContext().getMode().getRestartInterval() << 3));

        if (context.getScanInfo().componentIndices.length > 1) {
            // Interleaved scans advance one block row per MCU row per component factor, so the
            // multiplier used in decodeScans is 1.
            context.setRestartInterval(1);
        } else {
            int component = context.getScanInfo().getScanComponents()[0];
            FrameHeader selectorComp = context.getMode().getComponents()[component];
            // For a single component the multiplier is its own vertical sampling factor.
            context.setRestartInterval(selectorComp.getVerticalSampling() & 0xFF);
        }
    }
}
