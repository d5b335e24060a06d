/*
 * Progressive-mode Huffman encoding of DCT coefficient blocks, with one code path serving two
 * passes. While countOnly is true, emitSymbol only tallies symbols per table selector, and
 * emitBits and emitPending drop their bits. getHuffmanTables then builds tables from the tallies
 * and clears countOnly, so later encodeBlock calls write real codes through rawWriter.
 * initStatistics and loadTables zero the scan's tallies and choose scanType from the spectral
 * start and approxHigh. End-of-band runs and buffered correction bits carry across blocks in
 * eobRun, pendingValues and pendingCount until flushEobRun writes them.
 */
package app.jpeg.huffman;

import a.a.a.x5.collections.GrowableList;
import app.codec.image.BitWriter;
import app.codec.image.FrameHeader;
import app.codec.image.HuffmanTable;
import app.codec.image.ScanContext;
import app.codec.image.ScanHeader;
import app.codec.jpeg.ZigZag;
import app.convert.ArgumentOutOfRangeException;
import app.convert.EncodingException;
import app.convert.UnsupportedFormatException;

import java.util.Arrays;

public class OptimizingHuffmanEncoder extends HuffmanEncoder {

    /**
     * Per table selector, 257 counts indexed by symbol; each slot is allocated on first use by a
     * scan.
     */
    private final long[][] symbolCounts;
    /**
     * Last point-transformed DC value per component index, the base for the next DC difference.
     */
    private int[] previousDc;
    /**
     * Correction bits waiting to follow a symbol, 1000 entries; indexes below pendingCount belong
     * to blocks already in the end-of-band run.
     */
    private int[] pendingValues;
    /**
     * Blocks whose band ends in zeros and whose end-of-band symbol is not yet written.
     */
    private int eobRun;
    private int scanType;
    private int pendingCount;
    private byte currentSymbol;
    private boolean countOnly;

    public OptimizingHuffmanEncoder(ScanContext scanState, BitWriter writer) {
        super(scanState, writer);
        symbolCounts = new long[4][];
        previousDc = new int[5];
    }

    private void emitBits(int code, int length) {
        if (!countOnly) {
            rawWriter.writeBits(code, length);
        }
    }

    /**
     * In counting mode the byte selects the count array and code is the symbol counted. When
     * writing, AC selectors are first raised by 0x10, and the byte then picks the table from
     * getDcTables; code indexes that table's code and length arrays.
     */
    private void emitSymbol(boolean isDc, byte symbol, int code) {
        if (countOnly) {
            symbolCounts[symbol & 0xFF][code]++;
            return;
        }
        if (!isDc) {
            symbol += 0x10;
        }

        emitBits(((HuffmanTable) getEncoderState().getDcTables().get(symbol)).getCodeBySymbol()[code],
            ((HuffmanTable) getEncoderState().getDcTables().get(
                symbol)).getLengthBySymbol()[code]);
    }

    /**
     * Writes hi one-bit entries starting at pendingValues[lo]; the second argument is a count, not
     * an end index.
     */
    private void emitPending(int lo, int hi) {
        if (countOnly) {
            return;
        }
        for (int i = 0; i < hi; i++) {
            emitBits(pendingValues[lo + i], 1);
        }
    }

    /**
     * Writes the run as one symbol, n<<4, where n is the position of the run's highest set bit,
     * followed by the run value in n bits. A run of 5 (101) gives n = 2 and symbol 0x20. The
     * correction bits of every block in the run follow, and both counters return to zero.
     */
    private void flushEobRun() {
        if (eobRun > 0) {
            int t = eobRun;
            int n = 0;
            while ((t >>= 1) != 0) {
                n++;
            }

            // encodeBlock flushes once the run reaches 32767, where n is 14.
            if (n > 14) {
                throw new EncodingException("Huff missing code");
            }

            emitSymbol(false, currentSymbol, (n << 4) + 0);

            if (n != 0) {
                emitBits(eobRun, n);
            }
            eobRun = 0;
            emitPending(0, pendingCount);
            pendingCount = 0;
        }
    }

    @Override
    public void encodeBlock(short data[][]) {
        int componentCount;
        int precision;
        // scanType 0 is DC first, 1 AC first, 2 DC refinement and 3 AC refinement.
        switch (scanType) {
            case 0:
                componentCount = getEncoderState().getMcuCount();
                precision = getEncoderState().getTransform().getFormat() & 0xFF;
                for (int i = 0; i < componentCount; i++) {
                    int val = (data[i][0] >> getEncoderState().getCurrentItem().getApproxLow());
                    int diff = val - previousDc[getEncoderState().getCurrentItem().getScanComponents()[i]];
                    previousDc[getEncoderState().getCurrentItem().getScanComponents()[i]] = val;
                    int a = diff;
                    int ssss;
                    int t1;
                    // negative differences are written as the one's complement of their magnitude
                    if (a < 0) {
                        t1 = a - 1;
                        a = -a;
                    } else {
                        t1 = a;
                    }
                    for (ssss = 0; a != 0; a >>= 1) {
                        ssss++;
                    }
                    // The category is checked against the limit for the frame's sample precision;
                    // any precision other than 8 or 12 is rejected.
                    switch (precision) {
                        case 8:
                            if (ssss > maxDcBits8) {
                                throw new EncodingException("Bad DCT coef");
                            }
                            break;
                        case 12:
                            if (ssss > maxDcBits12) {
                                throw new EncodingException("Bad DCT coef");
                            }
                            break;
                        default:
                            throw new UnsupportedFormatException("Jpeg DCT supports only 8 or 12 bits per sample.");
                    }
                    int component = getEncoderState().getCurrentItem().getScanComponents()[i];
                    // A DC symbol is the category itself, under the component's high selector; a
                    // difference of 3 gives symbol 2 followed by the bits 11.
                    emitSymbol(true, getEncoderState().getMode().getComponents()[component].getHighSelector(), ssss);
                    if (ssss != 0) {
                        emitBits(t1, ssss);
                    }
                }
                break;
            case 1: {
                precision = getEncoderState().getTransform().getFormat() & 0xFF;
                // Walks the band in zigzag order, counting zeros since the last nonzero
                // coefficient; a value that shifts to zero under approxLow counts as a zero.
                int maxPos = getEncoderState().getCurrentItem().spectralEnd & 0xFF;
                int numOfZeroes = 0;
                for (int k = getEncoderState().getCurrentItem().spectralStart & 0xFF; k <= maxPos; k++) {
                    short val = data[0][ZigZag.zigzag[k]];
                    if (val != 0) {
                        int magnitude;
                        int bits;
                        if (val < 0) {
                            // Shifting the magnitude instead of the signed value truncates toward
                            // zero for negatives as well.
                            magnitude = -val >> getEncoderState().getCurrentItem().getApproxLow();
                            bits = ~magnitude;
                        } else {
                            magnitude = val >> getEncoderState().getCurrentItem().getApproxLow();
                            bits = magnitude;
                        }
                        if (magnitude != 0) {
                            // Blocks waiting in an end-of-band run must be written before this
                            // block's first symbol.
                            if (eobRun > 0) {
                                flushEobRun();
                            }
                            // Each 0xF0 stands for 16 zeros, so 20 zeros become one 0xF0 and a run
                            // of 4 in the next symbol.
                            while (numOfZeroes > 15) {
                                emitSymbol(false, currentSymbol, 0xF0);
                                numOfZeroes -= 16;
                            }

                            int ssss = 1;

                            while (true) {
                                magnitude >>= 1;
                                if (magnitude == 0) {
                                    break;
                                }
                                ssss++;
                            }

                            switch (precision) {
                                case 8:
                                    if (ssss > maxAcBits8) {
                                        throw new EncodingException("Bad DCT coef");
                                    }
                                    break;
                                case 12:
                                    if (ssss > maxAcBits12) {
                                        throw new EncodingException("Bad DCT coef");
                                    }
                                    break;
                                default:
                                    throw new UnsupportedFormatException("Jpeg DCT supports only 8 or 12 bits per sample.");
                            }
                            // The run goes in the high nibble and the size in the low one: 3 zeros
                            // followed by 5 give 0x33 and then the bits 101.
                            emitSymbol(false, currentSymbol, ssss + (numOfZeroes << 4));
                            emitBits(bits, ssss);
                            numOfZeroes = 0;
                        } else {
                            numOfZeroes++;
                        }
                    } else {
                        numOfZeroes++;
                    }

                }

                // Trailing zeros get no symbol of their own; the block joins the end-of-band run
                // instead. A block whose last coefficient is nonzero needs no end-of-band at all.
                if (numOfZeroes > 0) {
                    eobRun++;
                    if (eobRun == 32767) {
                        flushEobRun();
                    }
                }
                break;
            }
            case 2:
                componentCount = getEncoderState().getMcuCount();
                for (int i = 0; i < componentCount; i++) {
                    // DC refinement sends the DC value shifted down by approxLow, written with a
                    // length of 1 for each component.
                    int val = (data[i][0] >> getEncoderState().getCurrentItem().getApproxLow());
                    emitBits(val, 1);
                }
                break;
            case 3:
                // First pass: absolute holds each magnitude after the point transform, and KX ends
                // at the last position whose magnitude is exactly 1.
                int[] absolute = new int[64];
                ScanHeader scanInfo = getEncoderState().getCurrentItem();
                int k = scanInfo.spectralStart & 0xFF;
                int KX = 0;
                while (k <= (scanInfo.spectralEnd & 0xFF)) {
                    int z = data[0][ZigZag.zigzag[k]];
                    if (z < 0) {
                        z = -z;
                    }
                    z >>= scanInfo.getApproxLow();
                    absolute[k] = z;
                    if (absolute[k] == 1) {
                        KX = k;
                    }
                    k++;
                }

                // This block's correction bits are buffered after those of blocks already in the
                // run.
                int startPending = pendingCount;
                int numOfZeroes = 0;
                int ssss = 0;

                k = scanInfo.spectralStart & 0xFF;
                while (k <= (scanInfo.spectralEnd & 0xFF)) {
                    int val = absolute[k];
                    if (val == 0) {
                        numOfZeroes++;
                        k++;
                        continue;
                    }
                    // A zero-run symbol is sent only while a magnitude-1 coefficient still lies
                    // ahead at KX; otherwise the zeros are left to the end-of-band run. The flush
                    // empties the buffer, so this block's bits are written and then restart at
                    // index 0.
                    while (numOfZeroes > 15 && k <= KX) {
                        flushEobRun();
                        emitSymbol(false, currentSymbol, 0xF0);
                        numOfZeroes -= 16;
                        emitPending(startPending, ssss);
                        startPending = 0;
                        ssss = 0;
                    }

                    if (val > 1) {
                        // A magnitude above 1 adds no symbol; its lowest bit is held until the
                        // next symbol is written.
                        pendingValues[startPending + ssss] = ((char) (val & 1));
                        ssss++;
                    } else {
                        flushEobRun();
                        // A magnitude-1 coefficient gets symbol (zeros<<4)+1, a sign bit of 1 for
                        // positive or 0 for negative, and then the correction bits gathered since
                        // the previous symbol.
                        emitSymbol(false, currentSymbol, (numOfZeroes << 4) + 1);
                        int sign = data[0][ZigZag.zigzag[k]] < 0 ? 0 : 1;
                        emitBits(sign, 1);
                        emitPending(startPending, ssss);
                        startPending = 0;
                        numOfZeroes = 0;
                        ssss = 0;
                    }
                    k++;
                }

                // Leftover zeros or buffered bits put the block into the run, and its bits stay
                // buffered. Flushing above 937 leaves room for one more block: 63 AC positions add
                // at most 63 bits, and 937 + 63 = 1000.
                if (numOfZeroes > 0 || ssss > 0) {
                    eobRun++;
                    pendingCount += ssss;
                    if (eobRun == 32767 || pendingCount > 937) {
                        flushEobRun();
                    }
                }
                break;
            default:
                throw new ArgumentOutOfRangeException();
        }

    }

    @Override
    public HuffmanTable[] getHuffmanTables() {

        GrowableList<HuffmanTable> resultTables = new GrowableList<HuffmanTable>();
        // A run still pending at the end of the scan must be counted or written before the tables
        // are built.
        flushEobRun();

        boolean[] doesTableExist = new boolean[4];
        ScanHeader scanInfo = getEncoderState().getCurrentItem();
        boolean isDcCoefficient = ((scanInfo.spectralStart & 0xFF) == 0) ? true : false;

        for (int i = 0; i < scanInfo.componentIndices.length; i++) {
            FrameHeader component = getEncoderState().getMode().getComponents()[scanInfo.componentIndices[i]];

            byte id = isDcCoefficient ? component.getHighSelector() : component.getLowSelector();
            HuffmanTable newTable;
            if (!doesTableExist[id & 0xFF]) {
                if (isDcCoefficient) {
                    // DC refinement scans send raw bits only, so they produce no table.
                    if (scanInfo.getApproxHigh() != 0) {
                        continue;
                    }
                    id = component.getHighSelector();
                    if (doesTableExist[id & 0xFF]) {
                        continue;
                    }
                    newTable = HuffmanEncoder.buildHuffmanTable(symbolCounts[id & 0xFF]);
                    newTable.setTableClass((byte) 0x00);
                } else {
                    newTable = HuffmanEncoder.buildHuffmanTable(symbolCounts[id & 0xFF]);
                    newTable.setTableClass((byte) 0x01);
                }
                newTable.setId(id);
                resultTables.add(newTable);
                doesTableExist[id & 0xFF] = true;
            }
        }

        // Clearing countOnly makes emitSymbol, emitBits and emitPending write output from now on.
        countOnly = false;
        return resultTables.toArray(new HuffmanTable[0]);
    }

    @Override
    public void reset() {
        // Writes any pending run, then pads to a byte boundary only when output is being written.
        flushEobRun();
        if (!countOnly) {
            rawWriter.padToByte();
        }
    }

    @Override
    public void gatherStatistics(short[][] data) {
        // Runs encodeBlock with counting on, so the tallies come from the same symbol choices the
        // writing pass makes.
        countOnly = true;
        encodeBlock(data);
    }

    @Override
    public void loadTables() {
        // Resetting the predictions makes the writing pass compute DC differences from zero again.
        previousDc = new int[5];

        boolean isDcCoefficient = ((getEncoderState().getCurrentItem().spectralStart & 0xFF) == 0) ? true : false;
        byte id;
        ScanHeader scanInfo = getEncoderState().getCurrentItem();
        for (int i = 0; i < scanInfo.componentIndices.length; i++) {
            int component = scanInfo.componentIndices[i];
            FrameHeader frame_component = getEncoderState().getMode().getComponents()[component];

            if (isDcCoefficient) {
                id = frame_component.getHighSelector();

            } else {
                id = frame_component.getLowSelector();
            }

            if (!isDcCoefficient) {
                currentSymbol = id;

                if (pendingValues == null) {
                    pendingValues = new int[1000];
                }
            }

            if (symbolCounts[id & 0xFF] == null) {
                symbolCounts[id & 0xFF] = new long[257];
            }

            // Zeroing here also clears tallies that getHuffmanTables has already turned into
            // tables.
            Arrays.fill(symbolCounts[id & 0xFF], 0);
        }

        if (scanInfo.getApproxHigh() == 0) {
            scanType = isDcCoefficient ? 0 : 1;
        } else {
            scanType = isDcCoefficient ? 2 : 3;
        }
    }

    @Override
    public void initStatistics() {
        countOnly = true;

        boolean isDcCoefficient = ((getEncoderState().getCurrentItem().spectralStart & 0xFF) == 0) ? true : false;
        byte id;
        ScanHeader scanInfo = getEncoderState().getCurrentItem();
        for (int i = 0; i < scanInfo.componentIndices.length; i++) {
            int component = scanInfo.componentIndices[i];
            FrameHeader frame_component = getEncoderState().getMode().getComponents()[component];
            if (isDcCoefficient) {
                id = frame_component.getHighSelector();
            } else {
                id = frame_component.getLowSelector();
            }

            // Unlike loadTables, this also sets currentSymbol for DC scans, although the DC paths
            // of encodeBlock never read it.
            currentSymbol = id;

            if (symbolCounts[id & 0xFF] == null) {
                symbolCounts[id & 0xFF] = new long[257];
            }

            Arrays.fill(symbolCounts[id & 0xFF], 0);
        }

        if (scanInfo.getApproxHigh() == 0) {
            scanType = isDcCoefficient ? 0 : 1;
        } else {
            scanType = isDcCoefficient ? 2 : 3;

            if (!isDcCoefficient) {
                // AC refinement needs pendingValues for correction bits; a new 1000-entry buffer
                // replaces any earlier one.
                pendingValues = new int[1000];
            }
        }
        setOptimized(true);
    }

}
