/*
 * Reads progressive JPEG entropy data back into coefficient blocks. reset must run before each
 * scan: it checks the band, records approxLow in the state's matrix for the covered coefficients,
 * clears DC predictions, chooses scanType and loads the Huffman tables the scan uses. Each
 * decodeScan call then handles one block or MCU for one of four scan kinds, counting down
 * restartCounter so a restart marker is read whenever state.getHeight() is nonzero and the count
 * reaches zero. Bit-reader state lives in entropyState; each read receives it in a one-element
 * array and stores back what the call leaves there.
 */
package app.jpeg.huffman;

import app.codec.image.FrameHeader;
import app.codec.image.HuffmanTable;
import app.codec.image.ScanHeader;
import app.codec.image.ScanState;
import app.codec.jpeg.ZigZag;
import app.convert.ArgumentOutOfRangeException;
import app.convert.EncodingException;

public class ProgressiveScanEncoder extends HuffmanScanDecoder {

    /**
     * Following blocks covered by the last end-of-band run read; AC first leaves them untouched,
     * while AC refinement still reads correction bits for them.
     */
    private int eobRun;
    private int restartCounter;
    private int scanType;
    private final HuffmanTable[] dcTables = new HuffmanTable[4];
    private HuffmanTable acTable;
    private BitState entropyState;

    public ProgressiveScanEncoder(ScanState encoderState) {
        super(encoderState);
        entropyState = new BitState();
        // 10 components by 64 coefficients, all -1; reset writes approxLow over each scan's band,
        // so -1 remains only where no scan has reached.
        int array[][] = new int[10][];
        for (int i = 0; i < 10; i++) {
            array[i] = new int[64];
            for (int i2 = 0; i2 < 64; i2++) {
                array[i][i2] = -1;
            }
        }
        encoderState.setMatrix(array);
    }

    /**
     * Reloads the countdown, accepts only a restart marker, and clears the state that must not
     * carry across a restart: the DC predictions of all 10 components and the end-of-band run.
     */
    private void readRestartMarker() {
        restartCounter = state.getHeight();

        int marker = reader.readMarker() & 0xFF;
        // only RST0..RST7 may appear here
        if ((marker < 208) || (marker > 215)) {
            throw new EncodingException("Invalid jpeg marker");
        }
        for (int i = 0; i < 10; i++) {
            dcPred[i] = 0;
        }
        eobRun = 0;
        // Padding bits buffered from the previous interval are dropped.
        entropyState = new BitState();
    }

    @Override
    public int decodeScan(short data[][]) {
        switch (scanType) {
            case 0: // dc first
            {
                if ((state.getHeight() != 0) && (restartCounter == 0)) {
                    readRestartMarker();
                }
                int componentsInScan = state.getScanInfo().getBitDepth();
                for (int i = 0; i < componentsInScan; i++) {
                    int component = state.getScanInfo().getScanComponents()[i];
                    int[] result = new int[1];
                    BitState[] state2 = new BitState[1];
                    state2[0] = entropyState;
                    // The decoded symbol t is the number of extra bits holding the DC difference;
                    // t = 0 means a difference of 0 with no further read.
                    boolean success = decodeHuffman(dcTables[state.getMode().getComponents()[component].getHighSelector() & 0xFF],
                        result, state2);
                    int t = result[0];
                    entropyState = state2[0];
                    if (!success) {
                        return -1;
                    }
                    int diff = 0;
                    if (t != 0) {
                        state2[0] = entropyState;
                        success = ensureBits(t, state2);
                        entropyState = state2[0];
                        if (!success) {
                            return -1;
                        }

                        state2[0] = entropyState;
                        int a = readBits(t, state2);
                        entropyState = state2[0];
                        diff = extendBits(a, t);
                    }

                    // The prediction accumulates per component, and the sum is scaled up by
                    // approxLow: a prediction of 10, a difference of -3 and approxLow 1 store 14.
                    dcPred[component] += diff;
                    diff = dcPred[component];
                    data[i][0] = (short) (diff << state.getScanInfo().getApproxLow());

                }
                restartCounter--;
                // Returns the component count, or -1 earlier when any read fails.
                return componentsInScan;
            }
            case 1: // ac first
                return encodeAcFirst(data);

            case 2: // dc refine
                return encodeDcRefine(data);

            case 3: // ac refine
                return encodeAcRefine(data);

            default:
                throw new ArgumentOutOfRangeException();
        }
    }

    @Override
    public void reset() {
        if (state.getHeight() > 0) {
            restartCounter = state.getHeight();
        }

        boolean isDcScan = ((state.getScanInfo().spectralStart & 0xFF) == 0) ? true : false;
        ScanHeader scanInfo = state.getScanInfo();
        if ((scanInfo.spectralEnd & 0xFF) > 63) {
            throw new EncodingException("Invalid jpeg spectral selection");
        }

        for (int i = 0; i < scanInfo.componentIndices.length; i++) {
            int component = scanInfo.componentIndices[i];

            for (int k = scanInfo.spectralStart & 0xFF; k <= (scanInfo.spectralEnd & 0xFF); k++) {
                state.getMatrix()[component][k] = state.getScanInfo().getApproxLow();
            }
            dcPred[component] = 0;
        }

        if (state.getScanInfo().getApproxHigh() == 0) {
            scanType = isDcScan ? 0 : 1;

        } else {
            scanType = isDcScan ? 2 : 3;
        }

        // DC refinement loads no table. Only one AC table is kept, so with several components the
        // last one's low selector decides, looked up under 0x10 | selector.
        for (int i = 0; i < state.getScanInfo().getBitDepth(); i++) {
            int component = state.getScanInfo().getScanComponents()[i];
            FrameHeader frameComponent = state.getMode().getComponents()[component];
            if (isDcScan) {
                if (state.getScanInfo().getApproxHigh() == 0) {
                    dcTables[frameComponent.getHighSelector() & 0xFF] = state.getTables().get(
                        frameComponent.getHighSelector() & 0xFF);
                }
            } else {
                acTable = state.getTables().get(
                    (0x10) | (frameComponent.getLowSelector() & 0xFF));

            }
        }

        eobRun = 0;

        entropyState = new BitState();
    }

    /**
     * Returns 1 after reading a block, or 0 when the block lies inside an end-of-band run, which
     * leaves data untouched and only shortens the run.
     */
    public int encodeAcFirst(short[][] data) {

        int private_k;
        int decoded = 0;
        if ((state.getHeight() != 0) && (restartCounter == 0)) {
            readRestartMarker();
        }

        if (eobRun > 0) {
            eobRun--;
        } else {
            ScanHeader scanInfo = state.getScanInfo();
            for (int k = scanInfo.spectralStart & 0xFF, l = scanInfo.spectralEnd, m = state.getScanInfo().getApproxLow(); k <= (l & 0xFF); k++) {

                BitState[] state2 = new BitState[1];
                state2[0] = entropyState;

                int[] result = new int[1];
                boolean success = decodeHuffman(acTable, result, state2);
                int rs = result[0];
                entropyState = state2[0];

                if (!success) {
                    return -1;
                }
                private_k = k;
                int ssss = rs & 0xF;
                int rrrr = rs >> 4;
                // Size 0 with run 15 skips 16 zeros (15 here plus the loop step). Any other run r
                // starts an end-of-band run of 2^r plus r extra bits: r = 2 with bits 01 gives 5
                // blocks, this one and 4 more.
                if (ssss == 0) {
                    if (rrrr != 15) {
                        eobRun = 1 << rrrr;
                        if (rrrr != 0) {
                            state2[0] = entropyState;
                            success = ensureBits(rrrr, state2);
                            entropyState = state2[0];
                            if (!success) {
                                return -1;
                            }

                            state2[0] = entropyState;
                            private_k = readBits(rrrr, state2);
                            entropyState = state2[0];
                            eobRun += private_k;
                        }
                        // the current block is the first of the run
                        eobRun--;
                        break;
                    }
                    private_k += 15;
                } else {
                    private_k += rrrr;
                    if (private_k > 63) {
                        throw new EncodingException("Invalid jpeg huffman run length");
                    }

                    state2[0] = entropyState;
                    success = ensureBits(ssss, state2);
                    entropyState = state2[0];
                    if (!success) {
                        return -1;
                    }

                    state2[0] = entropyState;
                    rrrr = readBits(ssss, state2);
                    entropyState = state2[0];

                    ssss = extendBits(rrrr, ssss);
                    // The value is scaled up by approxLow before it is stored at its zigzag
                    // position; with approxLow 1, a value of 5 is stored as 10.
                    short val = (short) (ssss << m);
                    data[0][ZigZag.zigzag[private_k]] = val;
                }
                k = private_k;
            }
            decoded = 1;
        }
        restartCounter--;
        return decoded;
    }

    public int encodeAcRefine(short[][] data) {
        // positive and negative are ±1 at the refined bit position: 4 and -4 for approxLow 2.
        int positive = 1 << state.getScanInfo().getApproxLow();
        int negative = -1 << state.getScanInfo().getApproxLow();
        if ((state.getHeight() != 0) && (restartCounter == 0)) {
            readRestartMarker();
        }
        int k = (state.getScanInfo().spectralStart & 0xFF);
        int end = (state.getScanInfo().spectralEnd & 0xFF);
        BitState[] state2 = new BitState[1];

        if (eobRun == 0) {
            while (k <= end) {
                state2[0] = entropyState;
                boolean success = false;
                int[] result = new int[1];
                success = decodeHuffman(acTable, result, state2);
                int rs = result[0];
                entropyState = state2[0];
                if (!success) {
                    return -1;
                }

                int ssss = rs & 0xF;
                int rrrr = rs >> 4;
                int r;

                // A nonzero size brings in one new coefficient whose sign is the next bit, 1 for
                // positive and 0 for negative.
                if (ssss != 0) {
                    state2[0] = entropyState;
                    success = ensureBits(1, state2);
                    entropyState = state2[0];
                    if (!success) {
                        return -1;
                    }

                    state2[0] = entropyState;
                    int ssssss = readBits(1, state2);
                    entropyState = state2[0];
                    if (ssssss != 0) {
                        ssss = positive;
                    } else {
                        ssss = negative;
                    }
                } else if (rrrr != 15) {
                    eobRun = 1 << rrrr;
                    if (rrrr != 0) {
                        state2[0] = entropyState;
                        success = ensureBits(rrrr, state2);
                        entropyState = state2[0];
                        if (!success) {
                            return -1;
                        }

                        state2[0] = entropyState;
                        int a = readBits(rrrr, state2);
                        entropyState = state2[0];
                        eobRun += a;
                    }
                    break;
                }

                // skip rrrr zero coefficients, refining the nonzero ones on the way
                int pos;
                // rrrr counts down only on zero positions, so the loop stops on the (rrrr+1)th
                // zero. A new coefficient goes there; with run 15 and size 0 it is the 16th zero,
                // which the k++ below steps past.
                do {
                    pos = ZigZag.zigzag[k];

                    if (data[0][pos] != 0) {
                        state2[0] = entropyState;
                        success = ensureBits(1, state2);
                        entropyState = state2[0];
                        if (!success) {
                            return -1;
                        }

                        state2[0] = entropyState;
                        r = readBits(1, state2);
                        entropyState = state2[0];
                        // A correction bit of 1 applies only while that bit is still clear, and it
                        // moves the value away from zero: with positive 2, -4 becomes -6 and 4
                        // becomes 6.
                        if ((r != 0) && ((data[0][pos] & positive) == 0)) {
                            if (data[0][pos] >= 0) {
                                data[0][pos] = (short) (data[0][pos] + positive);
                            } else {
                                data[0][pos] = (short) (data[0][pos] + negative);
                            }
                        }
                    } else if (--rrrr < 0) {
                        break;
                    }
                } while (++k <= end);

                if (ssss != 0) {
                    if (k > 63) {
                        throw new EncodingException("Invalid jpeg huffman run length");
                    }
                    pos = ZigZag.zigzag[k];
                    data[0][pos] = (short) ssss;
                }
                k++;
            }
        }

        // Within a run, each remaining nonzero coefficient in the band still takes a correction
        // bit, while zeros stay zero.
        if (eobRun > 0) {
            while (k <= end) {
                int pos = ZigZag.zigzag[k];

                if (data[0][pos] != 0) {
                    state2[0] = entropyState;
                    boolean success = ensureBits(1, state2);
                    entropyState = state2[0];
                    if (!success) {
                        return -1;
                    }

                    state2[0] = entropyState;
                    int r = readBits(1, state2);
                    entropyState = state2[0];

                    if ((r != 0) && ((data[0][pos] & positive) == 0)) {
                        if (data[0][pos] >= 0) {
                            data[0][pos] = (short) (data[0][pos] + positive);
                        } else {
                            data[0][pos] = (short) (data[0][pos] + negative);
                        }
                    }
                }
                k++;
            }
            eobRun--;
        }
        restartCounter--;
        return 1;
    }

    public int encodeDcRefine(short[][] data)
    {
        if ((state.getHeight() != 0) && (restartCounter == 0))
        {
            readRestartMarker();
        }
        int componentsInScan = state.getScanInfo().getBitDepth();
        int p1 = 1 << state.getScanInfo().getApproxLow();

        for (int i = 0; i < componentsInScan; i++)
        {
            BitState[] state2 = new BitState[1];
            state2[0] = entropyState;
            boolean success = ensureBits(1, state2);
            entropyState = state2[0];
            if (!success) {
                return -1;
            }

            state2[0] = entropyState;
            int a = readBits(1, state2);
            entropyState = state2[0];
            // A set bit ORs 1 << approxLow into the DC value: with approxLow 2, 8 becomes 12.
            if (a != 0)
            {
                int temp = data[i][0];
                short temp2 = (short) p1;
                temp2 |= (short) temp;
                data[i][0] = temp2;
            }
        }
        restartCounter--;
        return componentsInScan;
    }
}
