/*
 * Encodes one ARGB frame as a VP8 key frame and writes it as chunks to a Stream, adding an alpha
 * chunk when the converted image has transparency. encodeFrame checks the options and dimensions,
 * converts to YUV, sizes the per-macroblock buffers, then runs Analyzer, which reaches them
 * through this encoder's getters. It then clears the token counts, chooses probability updates
 * (estimateHeaderBits, optimizeCoefficients), refreshes cached costs (computeProbs) and codes
 * macroblocks through TokenWriter and Optimizer. Last, it writes the first-partition header and
 * per-macroblock modes to bitWriter and emits the frame header, partition sizes and partition
 * bytes. The encode runs only when lowMemory is off and preprocessing bit 4 is clear.
 */
package codec.vp8.encoder;

import a.a.a.x5.b.a.array.MathOps;
import app.bits.BitMix;
import app.codec.rangecoder.BlockCoder;
import app.codec.rangecoder.CoderState;
import app.codec.rangecoder.CodingState;
import app.codec.rangecoder.MacroblockInfo;
import app.image.buffer.CoefTables;
import app.image.buffer.PixelBuffer;
import app.image.buffer.PixelConverter;
import app.image.codec2.ByteUtils;
import app.io.files.Stream;
import app.numeric.NumericUtils;
import app.threadflag.ThreadFlag;
import app.debug.Log2;
import webp.encode.frames.EncoderOptions;
import xmp.error.XmpBadValueException;
import xmp.error.XmpFileException;

import java.util.Arrays;

public class Encoder {

    public static final long MAX_BITS = BitMix.unmix(BitMix.mix(BitMix.mix(524288, 9) - 2048L, 10) << 11, 10);

    private int width;
    private int height;
    private int mbWidth;
    private int mbHeight;
    /**
     * Row length of the mode border in borderBuffer: four sub-block modes per macroblock plus one
     * leading border byte, so 7 macroblocks give 29.
     */
    private int stride;
    private EncoderOptions config = new EncoderOptions();
    private PixelBuffer yuvImage;
    private boolean hasTransparency;
    private BlockCoder segmentMap;
    /**
     * Set to 1 << config.partitions, e.g. 2 gives 4; it cannot exceed 8, the size of the
     * partitions array.
     */
    private int numPartitions;
    private BitWriter[] partitions;
    private Worker[] encoders;
    private boolean useSegmentation;
    /**
     * 0, 1 or 2, chosen from the filtering and preprocessing options; it is written into bits 1 to
     * 3 of the frame tag.
     */
    private int entropyMode;
    private boolean filterEnabled;
    private Stats probabilities;
    /**
     * Copied from config.method; it selects motionLevel, the search depth handed to
     * Optimizer.nextCandidate.
     */
    private int quality;
    /**
     * 65536 * qMin² / 10000 with qMin = 100 - partitionLimit, e.g. partitionLimit 30 gives qMin 70
     * and 65536 * 4900 / 10000 = 32112.
     */
    private int threshold;
    private int motionLevel;
    private int targetSize;
    private Histogram histogram;
    private int scale;
    private Stream outputStream;
    private BitWriter bitWriter;
    private MacroblockInfo frameHeader;
    /**
     * Filled by Container.write through one-element arrays; written as a chunk, with an odd size
     * getting a pad byte, only when hasTransparency.
     */
    private long outputSize;
    private byte[] outputData;
    private int quantIndex;
    private int filterStrength;
    private int sharpnessLevel;
    private int passes;
    private CodingState[] blocks;
    /**
     * One byte per 4x4 sub-block mode, laid out in rows of stride bytes, with one extra row on
     * top: stride * (1 + mbHeight * 4) bytes.
     */
    private byte[] borderBuffer;
    private long[] rowBits;
    private byte[] topRow;
    private byte[] leftCol;
    private double[][] coefficients;
    private CoderState rateControl;

    public int getPartitionCount() {
        return numPartitions;
    }

    public CodingState[] getBlocks() {
        return blocks;
    }

    public byte[] getBorderBuffer() {
        return borderBuffer;
    }

    public long[] getRowBits() {
        return rowBits;
    }

    public byte[] getTopRow() {
        return topRow;
    }

    public byte[] getLeftCol() {
        return leftCol;
    }

    public double[][] getCoefficients() {
        return coefficients;
    }

    public Stats getProbabilities() {
        return probabilities;
    }

    public void setScale(int scale) {
        this.scale = scale;
    }

    public int getFilterLevel() {
        return config.filterStrength;
    }

    public Worker[] getSegments() {
        return encoders;
    }

    public BitWriter[] getPartitions() {
        return partitions;
    }

    public int getPasses() {
        return passes;
    }

    public void setTargetSize(int targetSize) {
        this.targetSize = targetSize;
    }

    public Histogram getHistogram() {
        return histogram;
    }

    public PixelBuffer getYuvImage() {
        return yuvImage;
    }

    public int getMbWidth() {
        return mbWidth;
    }

    public int getMbHeight() {
        return mbHeight;
    }


    /**
     * Total cost of a binary decision seen total times, nb of them costed as true and the rest as
     * false under baseProb; e.g. nb 3, total 10 gives 3 * cost(true) + 7 * cost(false).
     */
    private static int interpolate(int nb, int total, byte baseProb) {
        int likely = ByteUtils.entropyCost(true, baseProb);
        int unlikely = ByteUtils.entropyCost(false, baseProb);
        return likely * nb + (total - nb) * unlikely;
    }

    /**
     * Recalculates the cached token costs from the current probabilities.
     */
    private static void computeProbs(Histogram stats) {
        // The dirty flag is set by optimizeCoefficients only when some chosen probability differs
        // from its default, so unchanged tables keep their cached costs.
        if (!stats.isDirty()) {
            return;
        }
        for (int t = 0; t < 4; ++t) {
            for (int b = 0; b < 8; ++b) {
                for (int c = 0; c < 3; ++c) {
                    final byte[] costs = stats.getCodeBytes()[t][b][c];
                    final int[] p = stats.getProbs()[t][b][c];

                    // For contexts 1 and 2 every token also pays the true branch of node 0;
                    // context 0 leaves that cost out.
                    int cost0 = c > 0 ? ByteUtils.entropyCost(true, costs[0]) : 0;

                    // p[0] is the zero token (false at node 1); cost1 is the shared prefix for
                    // every nonzero level (true at node 1).
                    int cost1 = ByteUtils.entropyCost(true, costs[1]) + cost0;
                    p[0] = (short) (ByteUtils.entropyCost(false, costs[1]) + cost0);
                    // Each level 1..67 costs its path from node 2 on: bitMasks gives which nodes
                    // are visited (flags) and which branch is taken (bits); e.g. flags 0b101 with
                    // bits 0b001 costs node 2 as true and node 4 as false.
                    for (int v = 1; v <= 67; ++v) {
                        int cost = 0;
                        int flags = CoefTables.bitMasks[v - 1][0];
                        int bits = CoefTables.bitMasks[v - 1][1];
                        int id = 2;
                        // walk the coded bits of this level, one tree node per set flag bit
                        while (flags != 0) {
                            if ((flags & 1) != 0) {
                                cost += ByteUtils.entropyCost((bits & 1) != 0, costs[id]);
                            }
                            bits >>= 1;
                            flags >>= 1;
                            id++;
                        }
                        p[v] = (short) (cost + cost1);
                    }
                }
            }
            // Maps each of the 16 coefficient positions to its band through indexOrder; the stored
            // int arrays are the same objects as in getProbs, so they follow later cost refreshes.
            final int[][][][] prob = stats.getSortedProbs();
            for (int n = 0; n < 16; ++n) {
                for (int c = 0; c < 3; ++c) {
                    prob[t][n][c] = stats.getProbs()[t][CoefTables.indexOrder[n] & 0xFF][c];
                }
            }
        }
        // Cleared only after all four types are refreshed, so the next call returns at once until
        // probabilities change again.
        stats.setDirty(false);
    }

    /**
     * Config receives the options through copyTo, so the caller's options object is not kept.
     */
    private void init(Stream stream, EncoderOptions options) {
        this.outputStream = stream;
        options.copyTo(config);
    }

    public Encoder(Stream stream, float targetQuality) {
        this.config = new EncoderOptions(0);
        this.config.targetQuality = targetQuality;
        EncoderOptions encoderOptions = this.config.copy();
        init(stream, encoderOptions);
    }

    public Encoder(Stream stream) {
        this.config = new EncoderOptions(0);
        EncoderOptions encoderOptions = this.config.copy();
        init(stream, encoderOptions);
    }

    /**
     * Sets the share of inactive macroblocks scaled to 255, e.g. 100 macroblocks with 20 active
     * give (80 * 255) / 100 = 204, and enables the header flag when the mode probability is below
     * 250. When enabled it returns the cost of one flag per macroblock plus 256 + 2048; otherwise
     * just 256.
     */
    private int estimateHeaderBits() {
        final int max = mbWidth * mbHeight;
        final Histogram histogram = this.histogram;
        final int ct = histogram.getActiveCount();
        // A frame with no macroblocks gets 255 instead of dividing by zero.
        long frac = max != 0 ? ((max - ct) * 255L / max) : 255L;
        histogram.setFraction((byte) frac);
        histogram.setHeaderFlag((histogram.getMode() & 0xFF) < 250);
        if (histogram.isEnabled()) {
            final int likely = ByteUtils.entropyCost(true, histogram.getMode());
            final int unlikely = ByteUtils.entropyCost(false, histogram.getMode());
            return likely * ct + (max - ct) * unlikely + 256 + 2048;
        }
        return 256;
    }

    // Chooses for each token probability whether an update pays off and returns the bit cost.
    private static int optimizeCoefficients(Histogram histogram) {
        int bit_cost = 0;
        boolean dirty = false;
        for (int t = 0; t < 4; ++t) {
            for (int b = 0; b < 8; ++b) {
                for (int c = 0; c < 3; ++c) {
                    for (int p = 0; p < 11; ++p) {
                        // Each counter packs the total in bits 16 to 31 and the true count in bits
                        // 0 to 15.
                        final long stats = histogram.getCounts()[t][b][c][p];
                        final int baseCTX = CoefTables.baseBits[t][b][c][p] & 0xFF;
                        final int simCTX = CoefTables.altBits[t][b][c][p] & 0xFF;
                        final int total = (int) (stats >> 16) & 0xFFFF;
                        final int nb = (int) stats & 0xFFFF;
                        Log2.requireTrueMessage(nb <= total, "nb <= total");
                        // Probability from the counts, e.g. nb 10, total 40 gives 255 - 63 = 192;
                        // nb 0 gives 255 and avoids dividing when total is 0.
                        final int updateProba = (nb == 0) ? 255 : 255 - nb * 255 / total;
                        // Keeping the default pays the data under simCTX plus a false update flag;
                        // updating pays the data under the new probability, a true flag and 2048
                        // more for the 8-bit value.
                        final int old_cost = interpolate(nb, total, (byte) simCTX)
                                + ByteUtils.entropyCost(false, (byte) baseCTX);
                        final int new_cost = interpolate(nb, total, (byte) updateProba)
                                + ByteUtils.entropyCost(true, (byte) baseCTX)
                                + 2048;
                        final boolean use_new_cost = (old_cost > new_cost);
                        final int costEntropy = ByteUtils.entropyCost(use_new_cost, (byte) baseCTX);
                        bit_cost += costEntropy;
                        if (use_new_cost) {
                            histogram.getCodeBytes()[t][b][c][p] = (byte) updateProba;
                            // The chosen byte is stored either way, but only a value different
                            // from the default marks the tables for computeProbs.
                            dirty |= (updateProba != simCTX);
                            bit_cost += 2048;
                        } else {
                            histogram.getCodeBytes()[t][b][c][p] = (byte) simCTX;
                        }
                    }
                }
            }
        }
        histogram.setDirty(dirty);
        return bit_cost;
    }

    public int getStride() {
        return stride;
    }

    public int getQuality() {
        return quality;
    }

    /** The frame's quantizer index, as written in the frame header. */
    public int getQuantIndex() {
        return quantIndex;
    }

    public void encode(int[] argb, int w, int h) {
        encodeFrame(argb, w, h, true);
    }

    public void encodeFrame(int[] argb, int w, int h, boolean lossless) {
        config.validate();
        // Width and height must lie in 1..16383 before any buffer is sized from them.
        if (w <= 0 || h <= 0 || h > 16383 || w > 16383) {
            throw new XmpFileException("Dimension error.");
        }

        width = w;
        height = h;
        if (!config.lowMemory) {
            if ((config.preprocessing & 4) != 0) {
                yuvImage = PixelConverter.convert(argb, width, height, 0.0F);
                if (yuvImage == null) {
                    throw new XmpFileException("RgbToYuv Convert error!");
                }
            } else {
                float preprocessingStrength = 0;
                if ((config.preprocessing & 2) != 0) {
                    // Strength 1 - 0.5 * (q / 100)^4, e.g. targetQuality 80 gives 1 - 0.5 * 0.4096
                    // = 0.7952; without bit 2 it stays 0.
                    float f = (float) (config.targetQuality / 100.0);
                    float nf = (f * f);
                    preprocessingStrength = (-0.5f * nf * nf) + 1;
                }
                yuvImage = PixelConverter.convert(argb, width, height, preprocessingStrength);
                if (yuvImage == null) {
                    throw new XmpFileException("RgbToYuv Convert error!");
                }
                // Decides whether the alpha and extended-header chunks are written before the VP8
                // chunk.
                hasTransparency = yuvImage.checkTransparency();
                boolean useFiltering = config.filterStrength > 0 || config.autoFilter;
                partitions = new BitWriter[8];
                segmentMap = new BlockCoder();
                encoders = new Worker[4];
                NumericUtils.fillArray(getSegments(), null, true);
                numPartitions = 1 << config.partitions;

                // Rounds up to whole 16-pixel macroblocks, e.g. width 100 gives 115 >> 4 = 7.
                mbWidth = (width + 15) >> 4;
                mbHeight = (height + 15) >> 4;
                int alignedMbWidth = mbWidth << 4;
                stride = ((mbWidth * 4) + 1);
                blocks = new CodingState[(mbWidth + 1) * mbHeight];
                NumericUtils.fillArray(getBlocks(), null, true);
                // E.g. mbWidth 7 and mbHeight 5 give 29 * 21 = 609 bytes.
                int borderSize = stride * (1 + mbHeight * 4);
                borderBuffer = new byte[borderSize];
                rowBits = new long[mbWidth + 1];
                // Without autoFilter, coefficients stays null.
                if (config.autoFilter) {
                    coefficients = new double[4][];
                    for (int i = 0; i < getCoefficients().length; i++) {
                        getCoefficients()[i] = new double[64];
                    }
                }
                topRow = new byte[alignedMbWidth * 2];
                leftCol = new byte[alignedMbWidth];

                // Filtering with preprocessingEnabled gives 0, filtering without it gives 1, no
                // filtering gives 2.
                entropyMode = (useFiltering ? (config.preprocessingEnabled ? 0 : 1) : 2);
                passes = 0;
                int qMin = 100 - config.partitionLimit;
                quality = config.method;

                // Method 6 and up gives depth 3, 5 gives 2, 3 or 4 give 1, lower gives 0.
                if (quality >= 6) {
                    motionLevel = 3;
                } else if (quality >= 5) {
                    motionLevel = 2;
                } else if (quality >= 3) {
                    motionLevel = 1;
                } else {
                    motionLevel = 0;
                }
                threshold = 65536 * qMin * qMin / 10000;
                // A size or PSNR target turns this on; it can skip probability selection below
                // when the analysis is ready.
                filterEnabled = (config.targetSize > 0
                        || config.targetPsnr > 0);
                if (!config.exactMode) {
                    useSegmentation = false;
                }
                probabilities = new Stats();
                histogram = new Histogram();
                rateControl = new CoderState();
                rateControl.setSegmentCount(config.segments);
                rateControl.setPropB(0);
                // flagC holds only with more than one segment; it later gates the segment-map
                // probabilities and each macroblock's segment tag.
                rateControl.setFlagC(rateControl.getSegmentCount() > 1);

                // Filter level 0 here makes useDeltas false when the header is written, so only
                // its flag bit goes out.
                frameHeader = new MacroblockInfo();
                frameHeader.setSkip(true);
                frameHeader.setLumaMode((byte) 0);
                frameHeader.setChromaMode((byte) 0);
                frameHeader.setFilterLevel(0);

                // Clear the top row and the left column of the mode border.
                final int stride = mbWidth * 4 + 1;
                // top resolves to stride and left to 1; with stride 29 the first loop clears
                // indices 28 to 56 and the second clears 1, 30, 59 and so on.
                final int top = (1 + stride) - 1;
                final int left = (1 + stride) - stride;
                byte[] preds = getBorderBuffer();
                for (int i = -1; i < mbWidth * 4; ++i) {
                    preds[top + i] = 0;
                }
                for (int i = 0, iMax = mbHeight * 4; i < iMax; ++i) {
                    preds[i * stride + left] = 0;
                }
                getRowBits()[0] = 0;

                // Called only after every buffer above exists, since Analyzer is given this
                // encoder and reads them through its getters.
                Analyzer.analyze(config.copy(), rateControl, this);
                ThreadFlag threadFlag = ThreadFlag.forCurrentThread();
                int partitionCount = getPartitionCount();
                BitWriter[] workers = getPartitions();
                // Only the first numPartitions slots get writers; later loops stop at
                // getPartitionCount so the rest are never touched.
                for (int i = 0; i < partitionCount; ++i) {
                    workers[i] = new BitWriter();
                }
                final boolean fastProbe = ((quality == 0 || quality == 3) && !filterEnabled);
                final int passCount = config.pass;
                final int passts = (passCount / 2 + 20) / passCount;
                if (quality < 3) {
                    final boolean refine = filterEnabled;
                }
                final int totalMB = mbWidth * mbHeight;
                final Analysis submission = new Analysis();
                submission.configure(config.copy());
                // Reset the token counts.
                long[][][][] stats = histogram.getCounts();
                for (int t = 0; t < stats.length; ++t) {
                    for (int b = 0; b < stats[t].length; ++b) {
                        for (int c = 0; c < stats[t][b].length; ++c) {
                            Arrays.fill(stats[t][b][c], 0L);
                        }
                    }
                }
                if (fastProbe) {
                    final int method = quality;
                }
                final int pass = passCount - 1;
                if (passCount > 0) {
                    double gradient = MathOps.absDouble(submission.getComplexity());
                    final double k = 0.4;
                    if (!(gradient <= k) && pass != 0) {
                        final int limit = threshold;
                    }
                    ThreadFlag.forCurrentThread();
                    final TokenWriter tokens = new TokenWriter(this, 8);
                    new Optimizer(tokens);
                    double refinement = NumericUtils.clamp(submission.getScore(), 0.0, 100.0);
                    int q = rateControl.getSegmentCount();
                    int snsStrength = config.snsStrength;

                    double base = refinement / 100.0;
                    if (config.adaptiveCurve) {
                        final double sRate = (scale / 255.0);
                        MathOps.pow(base, !(sRate > 0.85)
                                ? (sRate < 0.3 ? 0.9 : 0.9 + (sRate - 0.3) * -0.9090909090909091)
                                : k);
                    } else {
                        MathOps.pow(base < 0.75
                                ? (base * (2.0 / 3.0))
                                : (2.0 * base - 1.0), (1.0 / 3.0));
                    }
                    if (q > 0) {
                        final Worker segment = getSegments()[0];
                        throw null;
                    }
                    final Worker firstSegment = getSegments()[0];
                    throw null;
                }
                if (!filterEnabled || !submission.isReady()) {
                    estimateHeaderBits();
                    optimizeCoefficients(histogram);
                }
                // Runs after optimizeCoefficients because it reads the code bytes and dirty flag
                // set there.
                computeProbs(histogram);
                final TokenWriter pos = new TokenWriter(this, 8);
                final Pass passData = new Pass(pos);
                final Optimizer selection = new Optimizer(pos);
                passData.begin();
                // One pass per iteration; the thread flag is polled first so a set flag stops
                // encoding with XmpBadValueException.
                do {
                    if (threadFlag != null && threadFlag.isSet()) {
                        throw new XmpBadValueException("The operation has been interrupted.");
                    }
                    final Candidate info = new Candidate();
                    final boolean bypassPrediction = !histogram.isEnabled();
                    final int depth = motionLevel;
                    pos.setCandidate(null);
                    // One-element array so nextCandidate can hand back a different candidate than
                    // the one passed in.
                    final Candidate[] ptr = new Candidate[1];
                    ptr[0] = info;
                    boolean bestInit = selection.nextCandidate(ptr, depth);
                    // The block is coded when nextCandidate returns false or the histogram is
                    // disabled; otherwise the pending tokens are discarded.
                    boolean regenerate = !(bestInit && !bypassPrediction);
                    Candidate best = ptr[0];
                    if (regenerate) {
                        CoeffBlock.encodeBlock(best, pos);
                    } else {
                        pos.discard();
                    }
                    passData.advance();
                    pos.setSharpYuv(config.sharpYuv);
                    pos.setLimit(20);
                    pos.finishPass();
                } while (pos.hasMore());
                // Each partition is finished before its size and bytes are read below.
                for (int i = 0; i < getPartitionCount(); ++i) {
                    getPartitions()[i].finish();
                }
                passData.finish();
                Container container = new Container();

                // One-element arrays act as out-parameters for Container.write; their contents are
                // copied back into the fields right after.
                long[] outputSizeRef = new long[]{outputSize};
                byte[][] outputDataRef = new byte[][]{outputData};

                container.write(hasTransparency, config.copy(), yuvImage, outputSizeRef, outputDataRef);
                outputSize = outputSizeRef[0];
                outputData = outputDataRef[0];

                bitWriter = new BitWriter();
                bitWriter.reset();
                boolean colorspace = false;
                boolean clamp_type = false;
                colorspace = bitWriter.writeBit(colorspace);// Color Space
                clamp_type = bitWriter.writeBit(clamp_type);// Clamp type
                // Segment header fields follow only when more than one segment exists.
                boolean use_segmentation = (rateControl.getSegmentCount() > 0x01);
                use_segmentation = bitWriter.writeBit(use_segmentation);
                if (use_segmentation) {
                    boolean m = rateControl.getFlagC();
                    m = bitWriter.writeBit(m);
                    m = true;
                    m = bitWriter.writeBit(m);
                    if (m) {
                        m = true;
                        m = bitWriter.writeBit(m);
                        final Worker segment = getSegments()[0];
                        throw null;
                    }

                    // Each of the three map probabilities costs one flag, plus 8 bits only when it
                    // is not 255.
                    if (rateControl.getFlagC()) {
                        final byte[] probs = histogram.getRowBytes();
                        for (int i = 0; i < 3; ++i) {
                            final int prob = probs[i] & 0xff;
                            m = (prob != 0xFF);
                            m = bitWriter.writeBit(m);
                            if (m) bitWriter.writeBits(prob, 8);
                        }
                    }
                }
                boolean useDeltas = frameHeader.getFilterLevel() != 0;
                bitWriter.writeBit(frameHeader.getSkip());
                bitWriter.writeBits(frameHeader.getLumaMode() & 0xFF, 6);
                bitWriter.writeBits(frameHeader.getChromaMode() & 0xFF, 3);
                if (bitWriter.writeBit(useDeltas)) {
                    boolean sign = frameHeader.getFilterLevel() != 0;
                    if (bitWriter.writeBit(sign)) {
                        bitWriter.writeBits(0, 4);
                        bitWriter.writeValue(frameHeader.getFilterLevel(), 6);
                        bitWriter.writeBits(0, 3);
                    }
                }
                int partitions = getPartitionCount();
                // Two-bit log2 of the partition count; any count other than 2, 4 or 8 is written
                // as 0.
                int log2_partitions = partitions == 8 ? 3 : partitions == 4 ? 2 : partitions == 2 ? 1 : 0;
                bitWriter.writeBits(log2_partitions, 2);
                int optionB = quantIndex;
                bitWriter.writeBits(optionB, 7);
                // Three 4-bit values written as zero.
                bitWriter.writeValue(0, 4);
                bitWriter.writeValue(0, 4);
                bitWriter.writeValue(0, 4);
                int value4 = sharpnessLevel;
                bitWriter.writeValue(value4, 4);

                int value5 = filterStrength;
                bitWriter.writeValue(value5, 4);
                boolean optionC = false;
                optionC = bitWriter.writeBit(optionC);
                bitWriter.writeHistogram(histogram);
                TokenWriter coderTokens = new TokenWriter(this);
                do {
                    // Per macroblock: segment tag when flagC, skip flag when the histogram is
                    // enabled, then whole-block or per-sub-block modes.
                    final CodingState info = getBlocks()[coderTokens.getIndex()];
                    int modePos = coderTokens.getPosition();
                    if (rateControl.getFlagC()) {
                        final int tag4 = info.getTag() & 0xFF;
                        final byte[] table = histogram.getRowBytes();
                        bitWriter.writeWithTable(tag4, table);
                    }
                    if (histogram.isEnabled()) {
                        final int tag0 = histogram.getMode() & 0xFF;
                        bitWriter.writeBool(info.isActive(), tag0);
                    }
                    final byte[] modes = borderBuffer;
                    // A nonzero width means one mode for the whole macroblock, coded after a
                    // decision with probability 145.
                    final boolean noSplit = bitWriter.writeBool((info.getWidth() != 0), 145);
                    if (noSplit) {
                        final int mode4 = modes[modePos] & 0xFF;
                        bitWriter.writeSymbol(mode4);
                    } else {
                        // Each 4x4 mode is coded with probTables[above][left]; the coded value
                        // becomes the left context for the next sub-block, and after each row the
                        // above pointer moves to the row just coded.
                        int p = modePos - stride;
                        for (int y = 0; y < 4; ++y) {
                            int l = modes[modePos - 1] & 0xFF;
                            for (int x = 0; x < 4; ++x) {
                                final int mode = modes[p + x] & 0xFF;
                                final byte[] probs = CoefTables.probTables[mode][l];
                                final int bblock = modes[modePos + x] & 0xFF;
                                l = bitWriter.writeCoded(bblock, probs);
                            }
                            p = modePos;
                            modePos += stride;
                        }
                    }
                    bitWriter
                            .writeHeight(info.getHeight());
                } while (coderTokens.hasMore());
                bitWriter.finish();
                // Size of the VP8 chunk payload.
                long pdata = bitWriter.getBitCount() + 10L + (numPartitions - 1) * 3;
                for (int p = 0; p < getPartitionCount(); ++p) {
                    pdata += getPartitions()[p].getBitCount();
                }
                // An odd payload gets one zero byte, counted in the size and written after the
                // last partition.
                final long padding = pdata & 1;
                pdata += padding;
                if (hasTransparency) {
                    // The extended header is written only when lossless is set, as encode does;
                    // the alpha chunk follows either way.
                    if (lossless) {
                        // VP8X chunk with the alpha flag set.
                        int flags = 16;
                        outputStream.writeBlock(ByteUtils.toBytes32BigEndian(1448097880), 0, 4);
                        outputStream.writeBlock(ByteUtils.toBytes32(10), 0, 4);
                        outputStream.writeBlock(ByteUtils.toBytes32(flags), 0, 4);
                        // Only the first three bytes of each four-byte encoding are written, for
                        // width - 1 and height - 1.
                        outputStream.writeBlock(ByteUtils.toBytes32(yuvImage.getWidth() - 1), 0, 3);
                        outputStream.writeBlock(ByteUtils.toBytes32(yuvImage.getHeight() - 1), 0, 3);
                    }
                    outputStream.writeBlock(ByteUtils.toBytes32BigEndian(1095520328), 0, 4);
                    outputStream.writeBlock(ByteUtils.toBytes32((int) outputSize), 0, 4);
                    outputStream.writeBlock(outputData, 0, outputData.length);
                    if ((outputSize & 1) != 0) {
                        outputStream.writeBlock(new byte[]{0}, 0, 1);
                    }
                }
                outputStream.writeBlock(ByteUtils.toBytes32BigEndian(1448097824), 0, 4);
                outputStream.writeBlock(ByteUtils.toBytes32((int) pdata), 0, 4);
                byte[] buff = bitWriter.getBytes();
                long psize = buff.length;

                // Frame tag, start code and picture size.
                byte[] header = new byte[10];
                // Frame tag: first-partition size from bit 5 up, bit 4 set, entropyMode in bits 1
                // to 3, bit 0 clear; e.g. psize 1000 and entropyMode 1 give 32018, bytes 0x12,
                // 0x7D, 0x00.
                long b0 = psize << 5 | (entropyMode << 1 | 0x10);
                header[0] = (byte) (b0 & 0xFF);
                header[1] = (byte) (b0 >> 8 & 0xFF);
                header[2] = (byte) (b0 >> 16 & 0xFF);
                header[3] = (byte) 0x9d;
                header[4] = 0x01;
                header[5] = 0x2A;
                PixelBuffer image = yuvImage;
                int imageWidth = image.getWidth();
                // 16-bit little-endian width and height; since both are at most 16383 the top two
                // bits stay zero.
                header[6] = (byte) imageWidth;
                header[7] = (byte) (imageWidth >> 8);
                int imageHeight = image.getHeight();
                header[8] = (byte) imageHeight;
                header[9] = (byte) (imageHeight >> 8);
                outputStream.writeBlock(header, 0, 10);

                outputStream.writeBlock(buff, 0, buff.length);

                // Room for seven 3-byte sizes, enough for 8 partitions since the last size is not
                // written.
                byte[] szbyte = new byte[21];
                int z = 0;
                for (z = 0; z < numPartitions - 1; ++z) {
                    final long size = getPartitions()[z].getBitCount();
                    // Every size written must fit in 24 bits.
                    if (size >= 16777216L) {
                        throw new XmpFileException("Encode error! Partition overflow");
                    }
                    szbyte[3 * z + 0] = (byte) ((size >> 0) & 255);
                    szbyte[3 * z + 1] = (byte) ((size >> 8) & 255);
                    szbyte[3 * z + 2] = (byte) ((size >> 16) & 255);
                }
                outputStream.writeBlock(szbyte, 0, 3 * z);
                // Partition bytes follow the sizes in order; empty partitions write nothing.
                for (int cerr = 0; cerr < numPartitions; ++cerr) {
                    byte[] vp8BM = getPartitions()[cerr].getBytes();
                    int vp8L = vp8BM.length;
                    if (vp8L != 0) {
                        outputStream.writeBlock(vp8BM, 0, vp8L);
                    }
                }
                if (padding != 0) {
                    outputStream.writeBlock(new byte[]{0}, 0, 1);
                }
            }
        }
    }
}
