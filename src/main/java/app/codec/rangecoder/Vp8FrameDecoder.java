/*
 * decodeFrame checks the 10-byte frame start. readHeader then takes the header fields from the
 * first partition in stream order, and readPartitions splits the rest of the chunk into token
 * partitions, which needs the partition count the header gives. decodeMacroblocks walks the
 * macroblocks row by row. For each one, readModes reads its segment, skip flag and modes from the
 * first partition, readCoefficients reads its tokens from the partition of its row, and
 * prediction, addResidue and setStrength follow in that order. Dequantized blocks and their flags
 * pass from readCoefficients to addResidue through the per-thread ProbModel, while the header
 * values live in the instance fields.
 */
package app.codec.rangecoder;

import app.convert.Disposable2;
import app.image.buffer.CoefTables;
import app.image.buffer.PixelBuffer;
import app.image.codec2.BitReader;
import app.image.codec2.ImageHeader;
import app.io.files.Stream;
import xmp.error.XmpIoException;

import java.util.Arrays;

/**
 * Decodes one VP8 key frame (RFC 6386), the image data of a lossy WebP, into a planar YUV
 * PixelBuffer. The frame header and the macroblock modes come from the first partition and the
 * coefficient tokens from the token partitions; each macroblock row is predicted, has its residue
 * added, and is then loop filtered, while MacroblockReconstructor's border rows keep the unfiltered
 * pixels that the next row predicts from.
 */
public class Vp8FrameDecoder implements Disposable2 {
    /** The transforms and six-tap predictors that every reconstructor shares. */
    static final LzWindow idct = new LzWindow();

    /** The coefficient blocks, residual flags and scratch rows of the frame decoded on this thread. */
    private static final ThreadLocal<ProbModel> STATE = ThreadLocal.withInitial(ProbModel::new);

    /** The RFC's luma mode that splits the macroblock into 16 subblocks. */
    private static final int B_PRED = 4;
    /**
     * The trees and probabilities are converted once, from the int tables of Vp8Tables to the byte
     * forms RangeDecoder takes.
     */
    private static final byte[][] KF_YMODE_TREE = nodes(Vp8Tables.KF_YMODE_TREE);
    private static final byte[][] UV_MODE_TREE = nodes(Vp8Tables.UV_MODE_TREE);
    private static final byte[][] BMODE_TREE = nodes(Vp8Tables.BMODE_TREE);
    /** Segment id tree (RFC 6386, 9.3): the first bit picks 0-1 or 2-3. */
    private static final byte[][] SEGMENT_TREE = nodes(new int[] {2, 4, -0, -1, -2, -3});
    private static final byte[] KF_YMODE_PROBS = bytes(Vp8Tables.KF_YMODE_PROBS);
    private static final byte[] KF_UV_MODE_PROBS = bytes(Vp8Tables.KF_UV_MODE_PROBS);
    /**
     * Indexed by the above and left subblock modes in the RFC's numbering; filled in the static
     * block below.
     */
    private static final byte[][][] KF_BMODE_PROBS = new byte[10][10][];
    /** MatchWindow's whole-block mode for the RFC's DC, V, H and TM modes. */
    private static final byte[] BLOCK_MODES = {0, 2, 1, 3};
    /** MatchWindow's subblock mode for the RFC's B_DC, B_TM, B_VE, B_HE, B_LD, B_RD, B_VR, B_VL, B_HD, B_HU. */
    private static final byte[] SUBBLOCK_MODES = {2, 9, 0, 1, 3, 4, 5, 7, 6, 8};
    /** The subblock mode that a whole-block luma mode (DC, V, H, TM) counts as for its neighbours. */
    private static final int[] IMPLIED_SUBBLOCK_MODES = {0, 2, 3, 1};
    /** Extra-bit probabilities of the token categories 1 to 6. */
    private static final byte[][] CATEGORY_PROBS = {bytes(Vp8Tables.CAT1_PROBS), bytes(Vp8Tables.CAT2_PROBS),
            CoefTables.cat3Probs, CoefTables.cat4Probs, CoefTables.cat5Probs, CoefTables.cat6Probs};
    /** Smallest value of each category: 5, 7, 11, 19, 35, 67. */
    private static final int[] CATEGORY_BASE = new int[6];

    static {
        for (int above = 0; above < 10; above++) {
            for (int left = 0; left < 10; left++) {
                KF_BMODE_PROBS[above][left] = bytes(Vp8Tables.KF_BMODE_PROBS[above][left]);
            }
        }
        // Bases run on from 5, the first value above the literal tokens 2, 3 and 4. A category
        // with n extra bits covers 1 << n values, so the next base is base + (1 << n). The count n
        // is the length of the probability table up to its first 0 entry.
        int base = 5;
        for (int category = 0; category < 6; category++) {
            CATEGORY_BASE[category] = base;
            int bits = 0;
            while (bits < CATEGORY_PROBS[category].length && CATEGORY_PROBS[category][bits] != 0) {
                bits++;
            }
            base += 1 << bits;
        }
    }

    private final BitReader reader;
    /**
     * Read in two stages: the header fields in readHeader, then each macroblock's modes in
     * readModes, in decoding order.
     */
    private RangeDecoder first;
    private RangeDecoder[] partitions;
    /**
     * 1, 2, 4 or 8 as readHeader sets it, so mbY & (partitionCount - 1) is the row index modulo
     * the count.
     */
    private int partitionCount;
    private int width;
    private int height;
    /** Segmentation: flag C enabled, flag A map coded, flag B absolute values; buffers A quantizer, B filter level. */
    private final CoderState segmentation = new CoderState();
    /** Probabilities: the segment tree's, the skip flag's, and the tokens' by position. */
    private final DecoderState probs = new DecoderState();
    /** Loop filter: skip means the simple filter; the frame's filter level. */
    private final MacroblockInfo filterHeader = new MacroblockInfo();
    /**
     * 0 to 7 from a 3-bit field; setStrength lowers the interior limit by it.
     */
    private int sharpness;
    /** Filter level deltas: the flag enables them; int buffer by reference frame, long buffer by mode. */
    private final BitBuffer filterDeltas = new BitBuffer();
    /** Dequantization factors {DC, AC} per segment: H context luma, DC context Y2, V context chroma. */
    private final ShortContexts[] quantizers = new ShortContexts[4];
    /**
     * Whether the stream carries a skip flag per macroblock; without one, readModes clears the
     * active flag of every macroblock.
     */
    private boolean skipCoded;

    private Vp8FrameDecoder(BitReader reader) {
        this.reader = reader;
    }

    /** A decoder for the VP8 chunk at the reader's position; the frame carries its own size. */
    public static Vp8FrameDecoder create(BitReader reader, ImageHeader header) {
        return new Vp8FrameDecoder(reader);
    }

    /**
     * One ProbModel serves every decoder on a thread, so decodeMacroblocks clears it at the start
     * of each frame.
     */
    static ProbModel getState() {
        return STATE.get();
    }

    /** Both components in one int, so a zero vector gives 0. */
    static int packVector(MotionVector vector) {
        // Row in the low 16 bits, column in the high 16: row -1 and column 2 give 0x0002FFFF.
        return (vector.row & 0xFFFF) | (vector.column << 16);
    }

    /**
     * Reads frameSize bytes (and the RIFF pad byte of an odd size) and decodes them into target, or
     * into a new buffer when target is null; returns the buffer, allocated as planar YUV with an
     * opaque alpha plane.
     */
    public PixelBuffer decodeFrame(long frameSize, PixelBuffer target) {
        Stream input = reader.getInput();
        long start = input.getPosition();
        byte[] data = reader.readBytes((int) frameSize);
        // The stream ends up after the chunk however much the decoder reads, pad byte included: a
        // 7-byte chunk advances 8.
        input.setPosition(start + frameSize + (frameSize & 1));
        if (data.length < 10) {
            throw new XmpIoException("Invalid VP8 header");
        }
        // Frame tag: bit 0 is 0 for a key frame, bits 1 to 3 are the version and bits 5 and up the
        // first partition size; bit 4 is not read. Bytes 0x50 0x01 0x00 give tag 0x150, version 0
        // and size 10.
        int tag = (data[0] & 0xFF) | (data[1] & 0xFF) << 8 | (data[2] & 0xFF) << 16;
        if ((tag & 1) != 0) {
            throw new XmpIoException("VP8 frame is not a key frame");
        }
        int version = (tag >> 1) & 7;
        int firstSize = tag >>> 5;
        // Only the first byte needs & 0xFF, since 0x9D is negative as a signed byte while 0x01 and
        // 0x2A compare correctly unmasked.
        if ((data[3] & 0xFF) != 0x9D || data[4] != 0x01 || data[5] != 0x2A) {
            throw new XmpIoException("Invalid VP8 start code");
        }
        // The top two bits of each dimension are an upscaling hint, which is not applied.
        width = ((data[6] & 0xFF) | (data[7] & 0xFF) << 8) & 0x3FFF;
        height = ((data[8] & 0xFF) | (data[9] & 0xFF) << 8) & 0x3FFF;
        // The size field has 19 bits and may exceed the chunk, so it is checked before the copy.
        if (10 + firstSize > data.length) {
            throw new XmpIoException("Truncated VP8 frame");
        }
        first = new RangeDecoder(Arrays.copyOfRange(data, 10, 10 + firstSize));
        // readHeader must run before readPartitions, which needs the partitionCount it sets, and
        // both must run before the macroblocks, which use the quantizers, probabilities and filter
        // settings it fills in.
        readHeader();
        readPartitions(data, 10 + firstSize);
        PixelBuffer frame = target != null ? target : new PixelBuffer();
        frame.allocate(width, height, 1);
        decodeMacroblocks(frame, version);
        return frame;
    }

    /** The frame header of a key frame (RFC 6386, 9.2 to 9.11 and 19.2). */
    private void readHeader() {
        RangeDecoder d = first;
        // Every field is read in stream order even when it is unused, since skipping one would
        // shift all the bits after it.
        d.decodeDirectBits(1); // colour space
        d.decodeDirectBits(1); // clamping type: pixels are always clamped
        segmentation.setFlagC(d.decodeDirectBits(1) != 0);
        if (segmentation.getFlagC()) {
            segmentation.setUpdateMap(d.decodeDirectBits(1) != 0);
            // Segment values are read only when this flag is set; otherwise the quantizer and
            // filter values keep whatever the CoderState already holds.
            if (d.decodeDirectBits(1) != 0) {
                segmentation.setAbsoluteValues(d.decodeDirectBits(1) != 0);
                for (int i = 0; i < 4; i++) {
                    segmentation.getQuantizerValues()[i] = (byte) d.decodeSigned(7);
                }
                for (int i = 0; i < 4; i++) {
                    segmentation.getFilterLevelValues()[i] = (byte) d.decodeSigned(6);
                }
            }
            if (segmentation.getUpdateMap()) {
                for (int i = 0; i < 3; i++) {
                    // A segment tree probability that is not coded is 255.
                    probs.getProbabilities()[i] = (byte) (d.decodeDirectBits(1) != 0 ? d.decodeDirectBits(8) : 255);
                }
            }
        }
        // Filter type: set means the simple filter, which filterRow applies to luma only.
        filterHeader.setSkip(d.decodeDirectBits(1) != 0);
        filterHeader.setFilterLevel(d.decodeDirectBits(6));
        sharpness = d.decodeDirectBits(3);
        filterDeltas.setFlag(d.decodeDirectBits(1) != 0);
        // The first bit enables the deltas, but they are read only when an update bit follows:
        // four for the reference frame buffer, then four for the mode buffer.
        if (filterDeltas.getFlag() && d.decodeDirectBits(1) != 0) {
            for (int i = 0; i < 4; i++) {
                filterDeltas.getIntBuffer()[i] = (byte) d.decodeSigned(6);
            }
            for (int i = 0; i < 4; i++) {
                filterDeltas.getLongBuffer()[i] = (byte) d.decodeSigned(6);
            }
        }
        partitionCount = 1 << d.decodeDirectBits(2);
        readQuantizers(d);
        d.decodeDirectBits(1); // refresh_entropy_probs: nothing outlives this frame
        readTokenProbabilities(d);
        skipCoded = d.decodeDirectBits(1) != 0;
        if (skipCoded) {
            probs.setSkipFlag((byte) d.decodeDirectBits(8));
        }
    }

    /** Quantizer indices and the dequantization factors of each segment (RFC 6386, 9.6 and 14.1). */
    private void readQuantizers(RangeDecoder d) {
        // The base index takes 7 bits (0 to 127) and each delta a signed 4-bit value; all five
        // deltas apply to every segment.
        int base = d.decodeDirectBits(7);
        int yDc = d.decodeSigned(4);
        int y2Dc = d.decodeSigned(4);
        int y2Ac = d.decodeSigned(4);
        int uvDc = d.decodeSigned(4);
        int uvAc = d.decodeSigned(4);
        for (int segment = 0; segment < 4; segment++) {
            // Without segmentation all four segments use the base index. With it, the segment
            // value replaces the base (absolute mode) or is added to it. The index is clamped
            // before each delta is added and again after.
            int q = base;
            if (segmentation.getFlagC()) {
                int value = segmentation.getQuantizerValues()[segment];
                q = segmentation.getAbsoluteValues() ? value : base + value;
            }
            q = clampIndex(q);
            ShortContexts factors = new ShortContexts();
            factors.getHContext()[0] = (short) Vp8Tables.DC_QUANT[clampIndex(q + yDc)];
            factors.getHContext()[1] = (short) Vp8Tables.AC_QUANT[q];
            // Y2 DC factors are doubled, and Y2 AC factors are scaled by 155/100 with a floor of
            // 8: an AC factor of 4 gives 620 / 100 = 6, raised to 8. Chroma DC is capped at 132.
            factors.getDcContext()[0] = (short) (Vp8Tables.DC_QUANT[clampIndex(q + y2Dc)] * 2);
            factors.getDcContext()[1] = (short) Math.max(Vp8Tables.AC_QUANT[clampIndex(q + y2Ac)] * 155 / 100, 8);
            factors.getVContext()[0] = (short) Math.min(Vp8Tables.DC_QUANT[clampIndex(q + uvDc)], 132);
            factors.getVContext()[1] = (short) Vp8Tables.AC_QUANT[clampIndex(q + uvAc)];
            quantizers[segment] = factors;
        }
    }

    /**
     * The token probabilities, the defaults with the header's updates, spread from bands to the 16
     * coefficient positions (RFC 6386, 13.4).
     */
    private void readTokenProbabilities(RangeDecoder d) {
        // All 4 x 8 x 3 x 11 = 1056 probabilities read an update flag, each with its own fixed
        // probability, so the loop must visit them in exactly this order.
        byte[][][][] tables = probs.getCoefficientTables();
        for (int type = 0; type < 4; type++) {
            for (int band = 0; band < 8; band++) {
                for (int context = 0; context < 3; context++) {
                    for (int node = 0; node < 11; node++) {
                        int p = Vp8Tables.COEF_PROBS[type][band][context][node];
                        if (d.decodeFixed(Vp8Tables.COEF_UPDATE_PROBS[type][band][context][node]) != 0) {
                            p = d.decodeDirectBits(8);
                        }
                        // Each band's value is copied to every position in that band, so readBlock
                        // can index the tables by position instead of looking up the band for each
                        // token.
                        for (int position = 0; position < 16; position++) {
                            if (CoefTables.bands[position] == band) {
                                tables[type][position][context][node] = (byte) p;
                            }
                        }
                    }
                }
            }
        }
    }

    /** The token partitions: 3-byte little-endian sizes of all but the last, then their data. */
    private void readPartitions(byte[] data, int offset) {
        // Every token partition but the last has 3 size bytes after the first partition: with 4
        // partitions there are 9, so the data starts at offset + 9.
        int position = offset + 3 * (partitionCount - 1);
        if (position > data.length) {
            throw new XmpIoException("Truncated VP8 frame");
        }
        partitions = new RangeDecoder[partitionCount];
        for (int p = 0; p < partitionCount; p++) {
            int s = offset + 3 * p;
            // The last partition takes whatever remains of the chunk and has no size field.
            int size = p < partitionCount - 1
                    ? (data[s] & 0xFF) | (data[s + 1] & 0xFF) << 8 | (data[s + 2] & 0xFF) << 16
                    : data.length - position;
            if (position + size > data.length) {
                throw new XmpIoException("Truncated VP8 partition");
            }
            partitions[p] = new RangeDecoder(Arrays.copyOfRange(data, position, position + size));
            position += size;
        }
    }

    private void decodeMacroblocks(PixelBuffer frame, int version) {
        // Rounds up to whole macroblocks: a width of 100 gives 7 columns, the last only partly
        // inside the image.
        int mbCountX = (width + 15) >> 4;
        int mbCountY = (height + 15) >> 4;
        ProbModel state = getState();
        // readBlock writes only the nonzero coefficients, so the thread's luma and chroma blocks
        // and the Y2 block from getLenProbs are zeroed before the first macroblock.
        for (short[][] row : state.getProbs()) {
            for (short[] block : row) {
                Arrays.fill(block, (short) 0);
            }
        }
        Arrays.fill(state.getLenProbs(), (short) 0);
        boolean filtered = filterHeader.getFilterLevel() != 0;
        // One 32-byte border per column, 16 luma bytes, then 8 U and 8 V, which filterRow writes
        // at index mbX + 1; index 0 is never written here.
        byte[][] borders = new byte[mbCountX + 1][32];
        // Key frames predict from the frame itself: there are no reference frames.
        MacroblockReconstructor reconstructor = new MacroblockReconstructor(mbCountX, mbCountY, filtered, null,
                filterHeader, version, borders);
        // One CodingState and one ProbTree per column, reused row after row, so column mbX always
        // holds the latest macroblock decoded there.
        CodingState[] macroblocks = new CodingState[mbCountX];
        ProbTree[] strengths = new ProbTree[mbCountX];
        for (int x = 0; x < mbCountX; x++) {
            macroblocks[x] = new CodingState();
            strengths[x] = new ProbTree();
        }
        state.setTrees(strengths);
        // Slots 0 to 3 are the luma subblock columns (or rows), 4 and 5 are U, 6 and 7 are V, and
        // 8 is Y2. Each entry is 0 or 1, so an above and a left entry sum to a context of 0 to 2.
        byte[][] aboveNonZero = new byte[mbCountX][9];
        byte[] leftNonZero = state.getHeader();
        // Subblock modes in the RFC's numbering, four per column and four for the current row;
        // both read 0 (B_DC) beyond the frame's top and left edges.
        int[] aboveModes = new int[mbCountX * 4];
        int[] leftModes = new int[4];
        int[] strides = frame.getStrides();
        int[] posns = new int[3];
        for (int mbY = 0; mbY < mbCountY; mbY++) {
            // Row mbY reads partition mbY modulo the count: with 4 partitions, row 5 reads
            // partition 1.
            RangeDecoder tokens = partitions[mbY & (partitionCount - 1)];
            Arrays.fill(leftNonZero, (byte) 0);
            Arrays.fill(leftModes, 0);
            for (int mbX = 0; mbX < mbCountX; mbX++) {
                CodingState mb = macroblocks[mbX];
                readModes(mb, mbX, aboveModes, leftModes);
                // At this point the active flag holds the skip flag from readModes; tokens are
                // read only when it is clear.
                if (!mb.isActive()) {
                    // A macroblock without a single coefficient counts as skipped.
                    mb.setActive(!readCoefficients(tokens, mb, aboveNonZero[mbX], leftNonZero, state));
                } else {
                    // A skipped macroblock codes nothing, so its luma and chroma contexts become
                    // 0. The Y2 context is kept for B_PRED, which has no Y2 block.
                    Arrays.fill(aboveNonZero[mbX], 0, 8, (byte) 0);
                    Arrays.fill(leftNonZero, 0, 8, (byte) 0);
                    if (mb.getDepth() != B_PRED) {
                        aboveNonZero[mbX][8] = 0;
                        leftNonZero[8] = 0;
                    }
                }
                posns[0] = mbY * 16 * strides[0] + mbX * 16;
                posns[1] = mbY * 8 * strides[1] + mbX * 8;
                posns[2] = mbY * 8 * strides[2] + mbX * 8;
                // The residue is added after prediction, on top of the predicted pixels; B_PRED
                // luma is handled inside reconstruction, so addResidue skips it.
                reconstructor.reconstructIntra(frame, posns, macroblocks, mbX, mbX, mbY);
                if (!mb.isActive()) {
                    addResidue(frame, posns, mb, state);
                }
                // setStrength runs after readCoefficients, so the active flag it reads also covers
                // macroblocks found to have no coefficients.
                if (filtered) {
                    setStrength(mb, strengths[mbX]);
                }
            }
            // Filtering waits until the whole row is reconstructed.
            if (filtered) {
                filterRow(frame, mbY, strengths, borders);
            }
        }
    }

    /** The segment, skip flag and prediction modes of a key frame macroblock (RFC 6386, 19.3). */
    private void readModes(CodingState mb, int mbX, int[] aboveModes, int[] leftModes) {
        RangeDecoder d = first;
        int segment = 0;
        // A segment id is read only when the map is updated; otherwise every macroblock is in
        // segment 0.
        if (segmentation.getFlagC() && segmentation.getUpdateMap()) {
            segment = d.decodeTree(SEGMENT_TREE, probs.getProbabilities());
        }
        mb.setTag((byte) segment);
        // With no skip flags in the stream, no bit is read and the flag is false.
        mb.setActive(skipCoded && d.decodeFixed(probs.getSkipFlag() & 0xFF) != 0);
        int lumaMode = d.decodeTree(KF_YMODE_TREE, KF_YMODE_PROBS);
        if (lumaMode == B_PRED) {
            mb.setDepth(B_PRED);
            byte[] modes = mb.getBuffer();
            for (int y = 0; y < 4; y++) {
                for (int x = 0; x < 4; x++) {
                    // The probabilities depend on the modes above and to the left in the RFC's
                    // numbering, which aboveModes and leftModes keep. The macroblock stores the
                    // mapped MatchWindow mode instead: B_TM (1) is stored as 9.
                    int above = aboveModes[mbX * 4 + x];
                    int mode = d.decodeTree(BMODE_TREE, KF_BMODE_PROBS[above][leftModes[y]]);
                    modes[y * 4 + x] = SUBBLOCK_MODES[mode];
                    aboveModes[mbX * 4 + x] = mode;
                    leftModes[y] = mode;
                }
            }
        } else {
            // Neighbours of a whole-block macroblock see one implied mode at all four positions:
            // DC as B_DC, V as B_VE, H as B_HE and TM as B_TM.
            mb.setDepth(BLOCK_MODES[lumaMode]);
            int implied = IMPLIED_SUBBLOCK_MODES[lumaMode];
            Arrays.fill(aboveModes, mbX * 4, mbX * 4 + 4, implied);
            Arrays.fill(leftModes, implied);
        }
        // The chroma tree yields DC, V, H and TM in the same order as the luma modes, so
        // BLOCK_MODES maps it too.
        mb.setMode(BLOCK_MODES[d.decodeTree(UV_MODE_TREE, KF_UV_MODE_PROBS)]);
    }

    /**
     * The tokens of one macroblock: the Y2 block when the luma mode is not B_PRED, 16 luma, 4 U
     * and 4 V blocks, dequantized into the state's blocks; each block's flag in the byte table is 0
     * (nothing), 1 (DC only) or more (full transform). Returns whether any token was coded.
     */
    private boolean readCoefficients(RangeDecoder d, CodingState mb, byte[] above, byte[] left, ProbModel state) {
        short[][][] blocks = state.getProbs();
        byte[][] flags = state.getByteTable();
        byte[][][][] tables = probs.getCoefficientTables();
        ShortContexts factors = quantizers[mb.getTag()];
        int total = 0;
        int lumaType = 3;
        int lumaFirst = 0;
        int dcFlag = 0;
        // Outside B_PRED, each luma block's DC comes from the Y2 block, read with the Y2 factors
        // and spread over the 16 luma blocks. The DC-only transform is used when only position 0
        // was coded.
        if (mb.getDepth() != B_PRED) {
            short[] dc = state.getLenProbs();
            int n = readBlock(d, tables[1], 0, above[8] + left[8], dc, factors.getDcContext());
            above[8] = left[8] = (byte) (n > 0 ? 1 : 0);
            if (n > 0) {
                total += n;
                dcFlag = 1;
                if (n == 1) {
                    MacroblockInfo.inverseWhtDcOnly(blocks, dc);
                } else {
                    MacroblockInfo.inverseWht(blocks, dc);
                }
            }
            // Luma then uses token type 0 from position 1, because its DC is already in Y2.
            lumaType = 0;
            lumaFirst = 1;
        }
        for (int y = 0; y < 4; y++) {
            for (int x = 0; x < 4; x++) {
                int n = readBlock(d, tables[lumaType], lumaFirst, above[x] + left[y], blocks[y][x], factors.getHContext());
                // With a coded Y2, a luma block with no tokens of its own gets flag 1 (DC only),
                // and one with AC tokens gets at least 3. In B_PRED (type 3 from position 0), a
                // block with only a DC token gets 1.
                flags[y][x] = (byte) (n + dcFlag);
                above[x] = left[y] = (byte) (n > 0 ? 1 : 0);
                total += n;
            }
        }
        for (int plane = 0; plane < 2; plane++) {
            for (int y = 0; y < 2; y++) {
                for (int x = 0; x < 2; x++) {
                    // U uses slots 4 and 5 and V uses 6 and 7: the V block at x 1, y 0 reads
                    // above[7] and left[6].
                    int a = 4 + plane * 2 + x;
                    int l = 4 + plane * 2 + y;
                    int n = readBlock(d, tables[2], 0, above[a] + left[l], blocks[4 + plane][y * 2 + x], factors.getVContext());
                    flags[4 + plane][y * 2 + x] = (byte) n;
                    above[a] = left[l] = (byte) (n > 0 ? 1 : 0);
                    total += n;
                }
            }
        }
        // Only whether the sum is positive matters to the caller.
        return total > 0;
    }

    /**
     * The tokens of one block from position first on (RFC 6386, 13.2), dequantized with factors
     * {DC, AC} into out in raster order. Returns the position after the last token, 0 when the
     * block ends at once.
     */
    private static int readBlock(RangeDecoder d, byte[][][] probabilities, int first, int context, short[] out, short[] factors) {
        // p holds the probabilities for the current position and context: p[0] decides end of
        // block, p[1] zero or nonzero, and p[2] one or larger.
        int i = first;
        byte[] p = probabilities[i][context];
        if (d.decodeFixed(p[0] & 0xFF) == 0) {
            return 0;
        }
        while (true) {
            if (d.decodeFixed(p[1] & 0xFF) == 0) {
                // A zero: the next token can't end the block, so its end-of-block branch is skipped.
                if (++i == 16) {
                    // Zeros running up to the last position end the block at 16 without an
                    // end-of-block token.
                    return 16;
                }
                p = probabilities[i][0];
                continue;
            }
            int value;
            int nextContext;
            // The next position's context is 1 after a value of 1 and 2 after a larger value;
            // after a zero it is 0.
            if (d.decodeFixed(p[2] & 0xFF) == 0) {
                value = 1;
                nextContext = 1;
            } else {
                value = readLargeValue(d, p);
                nextContext = 2;
            }
            // The sign is an even-odds bit read after the magnitude.
            if (d.decodeHalfBit() != 0) {
                value = -value;
            }
            // ZIGZAG maps scan position i to raster order; position 0 takes the DC factor and all
            // others the AC factor. Tokens at scan positions 0 and 3 end with a return of 4.
            out[Vp8Tables.ZIGZAG[i]] = (short) (value * factors[i > 0 ? 1 : 0]);
            if (++i == 16) {
                return 16;
            }
            p = probabilities[i][nextContext];
            if (d.decodeFixed(p[0] & 0xFF) == 0) {
                return i;
            }
        }
    }

    /** A token value above 1: 2, 3, 4 or a category base plus its extra bits. */
    private static int readLargeValue(RangeDecoder d, byte[] p) {
        // p[3] separates 2 to 4 from the categories; p[4] and p[5] then pick 2, 3 or 4.
        if (d.decodeFixed(p[3] & 0xFF) == 0) {
            if (d.decodeFixed(p[4] & 0xFF) == 0) {
                return 2;
            }
            return 3 + d.decodeFixed(p[5] & 0xFF);
        }
        int category;
        // p[6] separates categories 1 and 2 (index 0 or 1, picked by p[7]) from 3 to 6. For those,
        // p[8] picks the pair and p[9] or p[10] the member: bits 1 then 0 give index 4.
        if (d.decodeFixed(p[6] & 0xFF) == 0) {
            category = d.decodeFixed(p[7] & 0xFF);
        } else {
            int high = d.decodeFixed(p[8] & 0xFF);
            category = 2 + 2 * high + d.decodeFixed(p[9 + high] & 0xFF);
        }
        // The category's extra bits, read with its probability table, are added to its base.
        return CATEGORY_BASE[category] + d.decodeBitTree(CATEGORY_PROBS[category]);
    }

    /** Adds the inverse transforms of the coded blocks; B_PRED luma was added during prediction. */
    private void addResidue(PixelBuffer frame, int[] posns, CodingState mb, ProbModel state) {
        short[][][] blocks = state.getProbs();
        byte[][] flags = state.getByteTable();
        byte[][] planes = frame.getPlanes();
        int[] strides = frame.getStrides();
        // The 16 luma blocks are added in raster order at 4-pixel steps; chroma follows for every
        // mode.
        if (mb.getDepth() != B_PRED) {
            for (int y = 0; y < 4; y++) {
                for (int x = 0; x < 4; x++) {
                    addBlock(planes[0], posns[0] + y * 4 * strides[0] + x * 4, blocks[y][x], strides[0], flags[y][x]);
                }
            }
        }
        for (int plane = 0; plane < 2; plane++) {
            int stride = strides[1 + plane];
            for (int y = 0; y < 2; y++) {
                for (int x = 0; x < 2; x++) {
                    addBlock(planes[1 + plane], posns[1 + plane] + y * 4 * stride + x * 4,
                            blocks[4 + plane][y * 2 + x], stride, flags[4 + plane][y * 2 + x]);
                }
            }
        }
    }

    private static void addBlock(byte[] plane, int offset, short[] block, int stride, int flag) {
        // Flag 1 takes the DC-only path and larger flags the full inverse transform; 0 leaves the
        // predicted pixels as they are.
        if (flag == 1) {
            LzWindow.fillDcPrediction(plane, offset, block, stride);
        } else if (flag > 1) {
            idct.fillPrediction(plane, offset, block, stride);
        }
    }

    /** The filter level and limits of a macroblock (RFC 6386, 9.3, 9.6 and 15.2). */
    private void setStrength(CodingState mb, ProbTree strength) {
        int level = filterHeader.getFilterLevel();
        // The segment's value replaces the frame level or is added to it, then the level is
        // clamped to 0..63.
        if (segmentation.getFlagC()) {
            int value = segmentation.getFilterLevelValues()[mb.getTag()];
            level = clampLevel(segmentation.getAbsoluteValues() ? value : level + value);
        }
        if (filterDeltas.getFlag()) {
            // Key frame macroblocks are intra: reference delta 0, and mode delta 0 for B_PRED only.
            level += filterDeltas.getIntBuffer()[0];
            if (mb.getDepth() == B_PRED) {
                level += filterDeltas.getLongBuffer()[0];
            }
            // Clamped again because the deltas may push the level outside 0..63.
            level = clampLevel(level);
        }
        int interior = level;
        // Sharpness 1 to 4 halves the level and 5 to 7 quarters it; the result is then capped at 9
        // - sharpness. Level 32 with sharpness 5 gives 8, capped at 4. The limit never goes below
        // 1.
        if (sharpness != 0) {
            interior >>= sharpness > 4 ? 2 : 1;
            interior = Math.min(interior, 9 - sharpness);
        }
        strength.setLevel(level);
        strength.setInteriorLimit(Math.max(interior, 1));
        // Inner edges are filtered unless the macroblock codes nothing and predicts as a whole
        // block.
        strength.setInnerEdges(!mb.isActive() || mb.getDepth() == B_PRED);
    }

    /**
     * Loop filters one decoded macroblock row in raster order (RFC 6386, 15): left edge, inner
     * vertical edges, top edge, inner horizontal edges. Before a macroblock is filtered its bottom
     * pixel rows go to its border row, for the next row's prediction.
     */
    private void filterRow(PixelBuffer frame, int mbY, ProbTree[] strengths, byte[][] borders) {
        byte[][] planes = frame.getPlanes();
        int[] strides = frame.getStrides();
        boolean simple = filterHeader.getSkip();
        int strideY = strides[0];
        int strideUV = strides[1];
        for (int mbX = 0; mbX < strengths.length; mbX++) {
            int y = mbY * 16 * strideY + mbX * 16;
            int uv = mbY * 8 * strideUV + mbX * 8;
            // The bottom rows are saved before any filter touches them, even when the level is 0.
            // Chroma rows are saved only for the normal filter, since the simple filter here
            // changes luma alone.
            System.arraycopy(planes[0], y + 15 * strideY, borders[mbX + 1], 0, 16);
            if (!simple) {
                System.arraycopy(planes[1], uv + 7 * strideUV, borders[mbX + 1], 16, 8);
                System.arraycopy(planes[2], uv + 7 * strideUV, borders[mbX + 1], 24, 8);
            }
            ProbTree strength = strengths[mbX];
            int level = strength.getLevel();
            if (level == 0) {
                continue;
            }
            int interior = strength.getInteriorLimit();
            // Level 10 with interior limit 5 gives 29 for macroblock edges and 25 for inner edges.
            int edgeLimit = (level + 2) * 2 + interior;
            int innerLimit = level * 2 + interior;
            boolean inner = strength.hasInnerEdges();
            if (simple) {
                // Edges on the frame's left and top border are never filtered. Vertical edges pass
                // 1 and then the stride; horizontal edges pass the stride and then 1.
                if (mbX > 0) {
                    idct.filterSimpleEdge(planes[0], y, 1, strideY, 16, edgeLimit);
                }
                if (inner) {
                    for (int i = 4; i < 16; i += 4) {
                        idct.filterSimpleEdge(planes[0], y + i, 1, strideY, 16, innerLimit);
                    }
                }
                if (mbY > 0) {
                    idct.filterSimpleEdge(planes[0], y, strideY, 1, 16, edgeLimit);
                }
                if (inner) {
                    for (int i = 4; i < 16; i += 4) {
                        idct.filterSimpleEdge(planes[0], y + i * strideY, strideY, 1, 16, innerLimit);
                    }
                }
                continue;
            }
            // The high edge variance threshold is 2 from level 40, 1 from level 15 and 0 below
            // that.
            int hev = level >= 40 ? 2 : (level >= 15 ? 1 : 0);
            // Each macroblock is filtered fully before the next, vertical edges before horizontal
            // ones, since its left and top edge filters change pixels of neighbours that were
            // filtered earlier.
            if (mbX > 0) {
                idct.filterMacroblockEdge(planes[0], y, 1, strideY, 16, edgeLimit, interior, hev);
                idct.filterMacroblockEdge(planes[1], uv, 1, strideUV, 8, edgeLimit, interior, hev);
                idct.filterMacroblockEdge(planes[2], uv, 1, strideUV, 8, edgeLimit, interior, hev);
            }
            if (inner) {
                for (int i = 4; i < 16; i += 4) {
                    idct.filterSubblockEdge(planes[0], y + i, 1, strideY, 16, innerLimit, interior, hev);
                }
                // An 8x8 chroma block has a single inner edge, at 4.
                idct.filterSubblockEdge(planes[1], uv + 4, 1, strideUV, 8, innerLimit, interior, hev);
                idct.filterSubblockEdge(planes[2], uv + 4, 1, strideUV, 8, innerLimit, interior, hev);
            }
            if (mbY > 0) {
                idct.filterMacroblockEdge(planes[0], y, strideY, 1, 16, edgeLimit, interior, hev);
                idct.filterMacroblockEdge(planes[1], uv, strideUV, 1, 8, edgeLimit, interior, hev);
                idct.filterMacroblockEdge(planes[2], uv, strideUV, 1, 8, edgeLimit, interior, hev);
            }
            if (inner) {
                for (int i = 4; i < 16; i += 4) {
                    idct.filterSubblockEdge(planes[0], y + i * strideY, strideY, 1, 16, innerLimit, interior, hev);
                }
                idct.filterSubblockEdge(planes[1], uv + 4 * strideUV, strideUV, 1, 8, innerLimit, interior, hev);
                idct.filterSubblockEdge(planes[2], uv + 4 * strideUV, strideUV, 1, 8, innerLimit, interior, hev);
            }
        }
    }

    @Override
    public void dispose() {
        // Clearing the fields makes a second dispose do nothing.
        if (first != null) {
            first.dispose();
            first = null;
        }
        if (partitions != null) {
            for (RangeDecoder partition : partitions) {
                partition.dispose();
            }
            partitions = null;
        }
    }

    private static int clampIndex(int q) {
        // Keeps quantizer indices within 0..127.
        return q < 0 ? 0 : Math.min(q, 127);
    }

    private static int clampLevel(int level) {
        // Keeps filter levels within 0..63, the range of the 6-bit level field.
        return level < 0 ? 0 : Math.min(level, 63);
    }

    /** A tree in the RFC's form as the node pairs RangeDecoder.decodeTree walks. */
    private static byte[][] nodes(int[] tree) {
        // Positive entries are array indices of node pairs and are halved into pair indices; other
        // entries are leaves and stay as they are. {2, 4, -0, -1, -2, -3} becomes {{1, 2}, {0,
        // -1}, {-2, -3}}.
        byte[][] result = new byte[tree.length / 2][2];
        for (int i = 0; i < tree.length; i++) {
            int entry = tree[i];
            result[i >> 1][i & 1] = (byte) (entry > 0 ? entry >> 1 : entry);
        }
        return result;
    }

    private static byte[] bytes(int[] values) {
        // Values above 127 wrap to negative bytes, so readers mask them with & 0xFF.
        byte[] result = new byte[values.length];
        for (int i = 0; i < values.length; i++) {
            result[i] = (byte) values[i];
        }
        return result;
    }
}
