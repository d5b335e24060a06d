package app.codec.image;

import a.a.a.x5.b.a.array.MathOps;
import a.a.a.x5.b.a.array.SystemArray;
import a.a.a.x5.b.a.convert.ValueConverter;
import jpeg.marker.IntMath;
import a.a.a.x5.decode.Thresholds;
import app.imaging.IntRect;

/**
 * Base component for scan line encoders and decoders.
 */
public abstract class LineCodec {

    /**
     * Lookup table indexed by the run index (0..31).
     */
    protected final int[] contextMap;
    /**
     * Each entry is created by initialize and stays null until then, so initialize must run before
     * any encode method.
     */
    protected final ContextStats[] contexts;
    protected final BlockCallback scanWriter;
    /**
     * Entry 0 is created with mode 0 and entry 1 with mode 1, both in initialize.
     */
    protected final GolombStats[] golombStats;
    protected final FrameInfo params;
    private CodingParams frame;
    private int runIndex;
    private int aboveOffset;
    private int currentOffset;
    private int threshold1;
    private int threshold2;
    private int threshold3;
    private IntRect region;

    public LineCodec(CodingParams frame, FrameInfo codingParameters, BlockCallback input) {
        region = new IntRect();
        // Thirty-two entries, one per run index; incrementRunIndex and decrementRunIndex keep the
        // index within 0..31, so lookups stay in bounds.
        contextMap = new int[]
                {
                        0, 0, 0, 0, 1, 1, 1, 1, 2, 2, 2, 2,
                        3, 3, 3, 3, 4, 4, 5, 5, 6, 6, 7, 7,
                        8, 9, 10, 11, 12, 13, 14, 15
                };

        this.contexts = new ContextStats[365];
        this.golombStats = new GolombStats[2];
        this.scanWriter = input;

        this.frame = frame;
        // The thresholds stay zero until initialize sets them.
        this.threshold1 = 0;
        this.threshold2 = 0;
        this.threshold3 = 0;
        this.runIndex = 0;
        this.params = codingParameters;
    }

    /**
     * Computes thresholds for quantization of the residuals.
     * Used when no thresholds are given.
     *
     * @param near      maximal error allowed.
     * @param maxSample maximal value of the samples in the component.
     * @return object with the values of thresholds.
     */
    private static Thresholds computeThresholds(int maxSample, int near) {
        Thresholds thresholds = new Thresholds();

        // Compute thresholds.
        int factor = (MathOps.minInt(maxSample, 4095) + 128) / 256;

        // The factor is capped by limiting maxSample to 4095, so it is at most 16. For example,
        // maxSample 255 and near 0 give factor 1 and thresholds 3, 7 and 21.
        thresholds.setThreshold1(clampBetween(factor + 2 + (3 * near), near + 1, maxSample));
        // Each threshold uses the previous one as its low bound, so the three never decrease.
        thresholds.setThreshold2(clampBetween((factor * 4) + 3 + (5 * near),
                thresholds.getThreshold1(),
                maxSample));

        thresholds.setThreshold3(clampBetween((factor * 17) + 4 + (7 * near),
                thresholds.getThreshold2(),
                maxSample));

        thresholds.setMaxValue(maxSample);
        thresholds.setResetInterval(64);
        return thresholds;
    }

    /**
     * Creates the coding parameters for the given frame info.
     */
    public static CodingParams createFrame(FrameInfo codingParameters) {
        Thresholds thresholds = codingParameters.getThresholds();
        int maxValue = (1 << codingParameters.getPrecision()) - 1;

        // A reset interval other than 0 or 64 is passed on to the coder. With precision 8, maxValue is 255.
        if (thresholds != null && thresholds.getResetInterval() != 0 && thresholds.getResetInterval() != 64) {
            return new ModularCoder(maxValue, codingParameters.getMode(), thresholds.getResetInterval());
        }

        if (codingParameters.getMode() != 0) {
            return new ModularCoder(maxValue, codingParameters.getMode());
        }

        return new WrapAroundMapper(codingParameters.getPrecision());
    }

    /**
     * Run-mode operation. Operation when context is zero.
     * Encodes run in current line.
     *
     * @param bufferOffset offset of first, unencoded element of row (in current line) to code.
     * @return number of samples processed.
     */
    protected abstract int encodeRun(int component, byte[] currentLine, int bufferOffset);

    /**
     * Returns the value when it lies between the given bounds, otherwise the low bound.
     */
    private static int clampBetween(int value, int low, int high) {
        // An out-of-range value falls back to the low bound, even when it is above the high bound.
        if (value > high || value < low) {
            return low;
        }

        return value;
    }

    /**
     * Quantize the local difference.
     *
     * @param diff difference between neighbouring samples.
     * @return quantized difference. The value is in the range [-4, 4].
     */
    private byte quantize(int diff) {
        // The checks run from the most negative bucket outward, so their order matters. The
        // negative bounds are inclusive and the positive ones exclusive. With thresholds 3, 7, 21
        // and a zero middle bound, 3 maps to 2, -3 maps to -2 and 1 maps to 1.
        if (diff <= -threshold3) {
            return -4;
        }

        if (diff <= -threshold2) {
            return -3;
        }

        if (diff <= -threshold1) {
            return -2;
        }

        if (diff < -frame.getNear()) {
            return -1;
        }

        if (diff <= frame.getNear()) {
            return 0;
        }

        if (diff < threshold1) {
            return 1;
        }

        if (diff < threshold2) {
            return 2;
        }

        if (diff < threshold3) {
            return 3;
        }

        return 4;
    }

    /**
     * The mapping in the comment holds for values in [-2^30, 2^30).
     */
    protected static int zigzag(int value) {
        // 0 -> 0, -1 -> 1, 1 -> 2, -2 -> 3, 2 -> 4, ...
        return ((value << 1) ^ (value >> 30));
    }

    /**
     * Median edge detector predictor.
     */
    private static int medianPredict(int rc, int rb, int ra) {
        // Both callers pass the left, above and above-left neighbours, in that order. The result
        // is either the above value, the left value, or left + above - aboveLeft.
        int mask = BitMath.signMask(rb - rc);
        if ((ra - rc ^ mask) < 0) {
            return rb;
        }

        if ((mask ^ (rb - ra)) < 0) {
            return rc;
        }

        return rc + rb - ra;
    }

    /**
     * Calculates context value from local gradients.
     *
     * @return context value.
     */
    private static int contextIndex(int q1, int q2, int q3) {
        // Each q lies in [-4, 4], so the result lies in [-364, 364]. It is 0 only when all three
        // are 0. For example, (1, 0, -1) gives 80.
        return (q1 * 9 + q2) * 9 + q3;
    }

    /**
     * Codes the sample, given its context, its value and the predicted value.
     *
     * @param context        context of the sample.
     * @param sampleValue    value of the sample.
     * @param predictedValue predicted value of the sample (based on MED algorithm).
     * @return new value of the sample.
     */
    protected abstract int predict(int context, int sampleValue, int predictedValue);

    /**
     * Run-mode operation for interleaved components.
     *
     * @return number of samples processed from current line.
     */
    protected abstract int encodeRunRows(byte[][] buffers, int bufferOffset);


    protected final int getRunIndex() {
        return runIndex;
    }

    /**
     * Encodes image data where image is composed with many interleaved components.
     */
    public void encodeInterleavedRows() {
        int componentsCount = params.getComponentCount();
        int width = params.getBlockWidths()[0];
        int height = params.getBlockRows()[0];
        // Each row keeps one extra slot on each side for the edge samples.
        int strideWidth = width + 2; // 2 for edge sample

        // Allocate buffers for each component
        byte[][] buffers = new byte[componentsCount][];
        for (int c = 0; c < componentsCount; c++) {
            // Each component has two rows, the above line and the current line, stored back to
            // back.
            buffers[c] = new byte[(strideWidth) * 2];
        }

        int savedRunIndex = 0;

        for (int line = 0; line < height; line++) {
            // Odd lines write the current row at 1 and treat the second half as above. Even lines
            // do the reverse, so the previous current row becomes the above row without a copy.
            if ((line & 1) == 1) // Simple swap of indices to avoid copying buffers.
            {
                aboveOffset = strideWidth + 1;
                currentOffset = 1;
            } else {
                aboveOffset = 1;
                currentOffset = strideWidth + 1;
            }

            // Prepare rows.
            for (int component = 0; component < componentsCount; component++) {
                byte[] buffer = buffers[component];

                // Read rows into buffers.
                scanWriter.putColumns(component, buffer, currentOffset, width, strideWidth);


                // Add edge pixels.
                buffer[aboveOffset + width] = buffer[aboveOffset + width - 1];
                // The first sample's left neighbour copies the first above sample. The line before
                // copies the last above sample into the right edge, so the last column has an
                // above-right neighbour. On the first line the above row is still all zeros.
                buffer[currentOffset - 1] = buffer[aboveOffset];
            }

            int start = 0;
            // The run index carries over from the previous line.
            runIndex = savedRunIndex;
            byte[] rcValues = new byte[componentsCount];
            byte[] rdValues = new byte[componentsCount];
            byte[] rbValues = new byte[componentsCount];
            int[] contexts = new int[componentsCount];

            byte[] currentLine;
            while (start < width) {
                // Determine the context to check if we should run or regular interleave.
                boolean run = true;
                for (int component = 0; component < componentsCount; component++) {
                    currentLine = buffers[component];

                    rdValues[component] = currentLine[currentOffset + start - 1];
                    rcValues[component] = currentLine[aboveOffset + start - 1];
                    rbValues[component] = currentLine[aboveOffset + start];
                    contexts[component] = contextIndex(
                            quantize((currentLine[aboveOffset + start + 1] & 0xFF) - (rbValues[component] & 0xFF)),
                            quantize((rbValues[component] & 0xFF) - (rcValues[component] & 0xFF)),
                            quantize((rcValues[component] & 0xFF) - (rdValues[component] & 0xFF)));

                    // Run mode is used only when every component has context 0.
                    if (contexts[component] != 0) {
                        run = false;
                    }
                }

                if (run) {
                    // encodeRunRows must return at least 1, or the loop never advances.
                    start += encodeRunRows(buffers, start);
                } else {
                    for (int component = 0; component < componentsCount; component++) {
                        currentLine = buffers[component];
                        byte current = currentLine[currentOffset + start];

                        int predicted = medianPredict((rdValues[component]) & 0xFF,
                                (rbValues[component]) & 0xFF,
                                (rcValues[component]) & 0xFF);

                        // The value returned by predict replaces the sample, so later neighbours
                        // read that value.
                        currentLine[currentOffset + start] =
                                (byte) predict(contexts[component], current & 0xFF, predicted);
                    }

                    start++;
                }
            }

            savedRunIndex = runIndex;

            // Save components.
            if (region.top() <= line && line < region.top() + region.height()) {
                for (int component = 0; component < componentsCount; component++) {
                    scanWriter.putRows(component, buffers[component], currentOffset + region.left(),
                            region.width(), strideWidth);
                }
            }


            aboveOffset += strideWidth;
            currentOffset += strideWidth;
        }

        scanWriter.finish();
    }

    /**
     * Encodes all components one after another.<br/>
     * Values from variable {@link LineCodec#region} are used to crop image.
     */
    public void encodeSequential() {
        int componentsCount = params.getComponentCount();

        // Each component keeps its own run index between passes.
        int[] runPositions = new int[componentsCount];
        byte[][] buffers = new byte[componentsCount][];
        int[] currentLines = new int[componentsCount];
        int[] aboveLines = new int[componentsCount];
        int[] offsets = new int[componentsCount];


        IntRect[] regions = (IntRect[]) SystemArray.unwrap(
                SystemArray.newArray(ValueConverter.typeOf(IntRect.class), componentsCount));

        int totalLines = 0;
        for (int component = 0; component < componentsCount; component++) {
            int width = params.getBlockWidths()[component];
            buffers[component] = new byte[(width + 2) * 2];

            // Scale the region by the sampling factors of the component.
            regions[component].setX(region.left() * (0xFF & params.getHorizontalSamplings()[component])
                    / (0xFF & params.getMaxHorizontalSampling()));

            regions[component].setY(region.top() * (0xFF & params.getVerticalSamplings()[component])
                    / (0xFF & params.getMaxVerticalSampling()));

            // The region is scaled by the sampling ratio, rounding the width up. For example, left
            // 10 and width 11 with sampling 1 of 2 give left 5 and width 6.
            regions[component].setWidth(IntMath.ceilDiv(region.width() * (0xFF & params.getHorizontalSamplings()[component]),
                    0xFF & params.getMaxHorizontalSampling()));

            regions[component].setHeight(IntMath.ceilDiv(region.height() * (0xFF & params.getVerticalSamplings()[component]),
                    0xFF & params.getMaxVerticalSampling()));

            totalLines += params.getBlockRows()[component];
        }

        int lineProgress = 0;
        // The loop ends once every component's rows have been counted.
        while (lineProgress < totalLines) {
            for (int component = 0; component < componentsCount; component++) {
                int index = currentLines[component];
                int width = params.getBlockWidths()[component];


                // This component has finished all its rows, and the others continue.
                if (index >= params.getBlockRows()[component]) {
                    continue;
                }

                IntRect copy = regions[component].copy();
                int verticalSubSampling = 0xFF & params.getVerticalSamplings()[component];

                // Each pass emits as many rows of the component as its vertical sampling factor.
                for (int i = 0; i < verticalSubSampling; i++) {
                    // Prepare positions in the line buffers.
                    int strideWidth = width + 2;
                    if ((index & 1) == 1) {
                        aboveLines[component] = strideWidth + 1;
                        offsets[component] = 1;
                    } else {
                        aboveLines[component] = 1;
                        offsets[component] = strideWidth + 1;
                    }

                    // Restore run state of the component.
                    this.runIndex = runPositions[component];
                    aboveOffset = aboveLines[component];
                    currentOffset = offsets[component];

                    byte[] buffer = buffers[component];

                    // Read row into buffer.
                    scanWriter.putColumns(component, buffer, offsets[component], width, strideWidth);

                    // Add edge pixels.
                    buffer[aboveOffset + width] = buffer[aboveOffset + width - 1];
                    buffer[currentOffset - 1] = buffer[aboveOffset];

                    // predictRow reads the offset fields, so they must be set from this
                    // component's values first.
                    predictRow(component, buffer);

                    // Save run state of the component.
                    runPositions[component] = this.runIndex;

                    aboveLines[component] += strideWidth;
                    offsets[component] += strideWidth;

                    if (copy.top() <= index && index < copy.top() + copy.height()) {
                        scanWriter.putRows(component, buffer, currentOffset + copy.left()
                                , copy.width(),
                                strideWidth);
                    }

                    index += 1;

                    lineProgress++;
                }

                currentLines[component] = index;
            }
        }

        scanWriter.finish();
    }

    private void predictRow(int component, byte[] buffer) {
        for (int index = 0; index < params.getBlockWidths()[component]; ) {
            byte rc = buffer[currentOffset + index - 1];
            byte rb = buffer[aboveOffset + index - 1];
            byte ra = buffer[aboveOffset + index];
            byte rd = buffer[aboveOffset + index + 1];

            int q1 = quantize((rd & 0xFF) - (ra & 0xFF));
            int q2 = quantize((ra & 0xFF) - (rb & 0xFF));
            int q3 = quantize((rb & 0xFF) - (rc & 0xFF));
            int context = contextIndex(q1, q2, q3);

            // Zero context switches to run mode.
            if (context == 0) {
                // encodeRun must return at least 1, or this loop never advances.
                index += encodeRun(component, buffer, index);
            } else {
                int predicted = medianPredict(rc & 0xFF, ra & 0xFF, rb & 0xFF);
                buffer[currentOffset + index] = (byte) predict(context, buffer[currentOffset + index] & 0xFF, predicted);
                index++;
            }
        }
    }

    /**
     * Specifies thresholds and reset value for the near-lossless encoding.
     *
     * @param thresholds thresholds used for near lossless. Can be {@code null}, then
     *                   it will be calculated internally.
     */
    public void initialize(Thresholds thresholds) {
        // A null thresholds argument is replaced by values computed from frame.getNear() and
        // frame.getThreshold1().
        int maxSample = frame.getMaxVal();

        // Compute thresholds.
        if (thresholds == null) {
            thresholds = computeThresholds(maxSample, frame.getNear());
        }

        int threshold1 = thresholds.getThreshold1();
        int threshold2 = thresholds.getThreshold2();
        int threshold3 = thresholds.getThreshold3();
        int resetValue = thresholds.getResetInterval();

        this.threshold1 = threshold1;
        this.threshold2 = threshold2;
        this.threshold3 = threshold3;

        if (frame.getNear() == 0 && frame.getMaxVal() == (1 << frame.getBitsPerPixel()) - 1) {
            Thresholds t = computeThresholds(frame.getMaxVal(), frame.getNear());
            if (t.getThreshold1() != this.threshold1 ||
                    t.getThreshold2() != this.threshold2 ||
                    t.getThreshold3() != this.threshold3 ||
                    frame.getBitsPerPixel() != 8) { // quantize table only for standard thresholds and 8-bit samples

            } else {
                Thresholds maxValueThresholds = computeThresholds(255, 0);
                int range = 1 + maxValueThresholds.getMaxValue();

                // Quantize look-up table.
                byte[] quantize = new byte[range << 1];
                for (int i = -range; i < range; ++i) {
                    quantize[range + i] = quantize(i);
                }
            }
        }


        // For example, a maximum value of 255 gives (255 + 32) / 64 = 4, and 4095 gives 64. The
        // floor is 2.
        int initialN = MathOps.maxInt(2, (frame.getRange() + 32) / 64);
        for (long i = 0; i < (contexts.length & 0xFFFFFFFFL); i++) {
            contexts[(int) i] = new ContextStats(initialN);
        }

        // The reset value passed to both entries is the thresholds' limit.
        golombStats[0] = new GolombStats(MathOps.maxInt(2, (frame.getRange() + 32) / 64), 0, resetValue);
        golombStats[1] = new GolombStats(MathOps.maxInt(2, (frame.getRange() + 32) / 64), 1, resetValue);

        // Every scan starts with run index 0.
        runIndex = 0;
    }

    /**
     * Encodes all components one after another.
     */
    public void encodeAll(ChannelSink[] destination) {
        // Reset encoder/decoder state.
        scanWriter.process(destination);

        // process must run before encoding, because putColumns reads the sinks it stores.
        encodeSequential();
    }

    public void encode(int componentIndex, ChannelSink destination) {
        scanWriter.process(new ChannelSink[]{destination});
        encodeComponent(componentIndex);
    }

    public void encodeInRegion(int componentIndex, ChannelSink destination, IntRect region) {
        // The region is copied into the field and remains in effect for later encode calls.
        region.copyTo(this.region);
        scanWriter.process(new ChannelSink[]{destination});
        encodeComponent(componentIndex);
    }

    /**
     * Encodes all components one after another, cropped to the given region.
     */
    public void encodeAllIn(ChannelSink[] destination, IntRect region) {
        region.copyTo(this.region);

        // Reset encoder/decoder state.
        scanWriter.process(destination);

        encodeSequential();
    }

    public void encodeInterleaved(ChannelSink[] destination) {
        scanWriter.process(destination);
        encodeInterleavedRows();
    }

    public void encodeInterleavedIn(ChannelSink[] destination, IntRect region) {
        region.copyTo(this.region);
        scanWriter.process(destination);
        encodeInterleavedRows();
    }

    /**
     * Encodes a single component.<br/>
     * Values from variable {@link LineCodec#region} are used to crop image.
     */
    public void encodeComponent(int component) {
        // Two line buffers are used.
        int strideWidth = params.getBlockWidths()[component] + 2; // 2 for edge sample

        // The buffer holds two rows with an edge slot on each side, as in the interleaved path.
        byte[] buffer = new byte[(strideWidth) * 2];
        IntRect copy = new IntRect();

        // Scale the region by the sampling factors of the component.
        copy.setX(region.left() * (0xFF & params.getHorizontalSamplings()[component]) / (0xFF & params.getMaxHorizontalSampling()));
        copy.setY(region.top() * (0xFF & params.getVerticalSamplings()[component]) / (0xFF & params.getMaxVerticalSampling()));
        copy.setWidth(IntMath.ceilDiv(region.width() * (0xFF & params.getHorizontalSamplings()[component]), 0xFF & params.getMaxHorizontalSampling()));
        copy.setHeight(IntMath.ceilDiv(region.height() * (0xFF & params.getVerticalSamplings()[component]), 0xFF & params.getMaxVerticalSampling()));

        int width = params.getBlockWidths()[component];
        int rows = params.getBlockRows()[component];

        // The run index persists across rows of this component and starts at 0 on each call.
        int runIndex = 0;

        for (int i = 0; i < rows; i++) {
            // Simple swap of indices to avoid copying buffers.
            if ((i & 1) == 1) {
                aboveOffset = strideWidth + 1;
                currentOffset = 1;
            } else {
                aboveOffset = 1;
                currentOffset = strideWidth + 1;
            }

            // Read row into buffer; the only destination has index 0.
            scanWriter.putColumns(0, buffer, currentOffset, width, strideWidth);

            // Restore run state.
            this.runIndex = runIndex;

            // Add edge pixels.
            buffer[aboveOffset + width] = buffer[aboveOffset + width - 1];
            buffer[currentOffset - 1] = buffer[aboveOffset];

            predictRow(component, buffer);

            // Save run state.
            runIndex = this.runIndex;

            // Save component.
            if (copy.top() <= i && i < copy.top() + copy.height()) {
                // Only one sink was registered, so rows go to index 0 whatever the component.
                scanWriter.putRows(0, buffer, currentOffset + copy.left()
                        , copy.width(),
                        strideWidth);
            }

            // Next line
            aboveOffset += strideWidth;
            currentOffset += strideWidth;
        }

        scanWriter.finish();
    }

    /**
     * Increments run index up to the maximum value (31).
     */
    protected final void incrementRunIndex() {
        // This keeps the run index within the 32 entries of contextMap.
        if (runIndex < 31) {
            ++runIndex;
        }
    }

    /**
     * Decrements run index down to the minimum value (0).
     */
    protected final void decrementRunIndex() {
        if (runIndex > 0) {
            --runIndex;
        }
    }

    protected final int getAboveOffset() {
        return aboveOffset;
    }

    protected final CodingParams getFrame() {
        return frame;
    }

    protected final int getCurrentOffset() {
        return currentOffset;
    }
}
