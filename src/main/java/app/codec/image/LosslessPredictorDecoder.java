/*
 * Decodes samples from a bit stream read through a BitReader. predict handles regular samples: a
 * context picked by the gradient supplies k and a bias, the error comes from a 256-entry table of
 * short Golomb codes or is read bit by bit, and the frame's reconstruct rebuilds the sample.
 * encodeRun and encodeRunRows handle runs: they read a run length, repeat the previous sample, and
 * decode one interrupting sample with run statistics. The run index rises with each uncapped run
 * block and falls after each interruption.
 */
package app.codec.image;

import a.a.a.x5.b.a.array.ArrayUtil;
import a.a.a.x5.b.a.array.MathOps;
import a.a.a.x5.b.a.array.SystemArray;
import a.a.a.x5.b.a.convert.BaseHolder;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.debug.Log2;
import xmp.error.XmpBaseException;

public class LosslessPredictorDecoder extends LineCodec {

    /**
     * One prebuilt table for each Golomb parameter k from 0 to 15; predict indexes it with the
     * context's k.
     */
    private final static GolombTable[] golombTables = {
            buildGolombTable(0), buildGolombTable(1),
            buildGolombTable(2), buildGolombTable(3),
            buildGolombTable(4), buildGolombTable(5),
            buildGolombTable(6), buildGolombTable(7),
            buildGolombTable(8), buildGolombTable(9),
            buildGolombTable(10), buildGolombTable(11),
            buildGolombTable(12), buildGolombTable(13),
            buildGolombTable(14), buildGolombTable(15)
    };

    public LosslessPredictorDecoder(CodingParams parameters, FrameInfo frame, BlockCallback callback) {
        super(parameters, frame, callback);
    }

    /**
     * Decodes one run-interruption error. The length limit is cut by contextMap[runIndex] + 1, the
     * stats mode is added before mapping, and the stats are updated with both the mapped and the
     * raw value.
     */
    private int decodeSymbol(GolombStats stats) {
        int k = stats.computeK();

        int errorValue = contextIndex(k, getFrame().getLimit() - this.contextMap[this.getRunIndex()] - 1, getFrame().getQuantizedBitsPerPixel());

        int result = stats.mapError(stats.getMode() + errorValue, k);

        stats.update(result, errorValue);

        return result;
    }

    /**
     * Builds the Golomb code for a mapped error: (error >> mode) zero bits, a one bit, then the
     * low mode bits. Example: mode 2 and error 5 give 1 + 2 + 1 = 4 bits and code 4 | 1 = 5, the
     * bit string 0101.
     */
    private static void splitBits(int mode, int error, int[] usedBitCount, int[] code) {
        int val = (error >> mode) + mode + 1;

        usedBitCount[0] = val;

        int error0 = 1 << mode;

        int code0 = error0 | (error & (error0 - 1));

        code[0] = code0;
    }

    /**
     * Each 1 bit adds a block of 2^contextMap[runIndex] samples, capped at what remains, and
     * advances the run index when the block was not capped. Reaching maxRunLength ends the run
     * with no terminator. Otherwise a 0 bit ends the loop, and contextMap[runIndex] more bits give
     * the remainder.
     */
    private int readRunLength(int maxRunLength) {
        int slow = 0;

        while (((BitReader) this.scanWriter).readBit()) {
            int effectiveMaxRunLength = MathOps.minInt(
                    (1 << this.contextMap[this.getRunIndex()]),
                    maxRunLength - slow);

            slow += effectiveMaxRunLength;

            Log2.requireTrueMessage(slow <= maxRunLength, "InvalidCompressedData");

            if (effectiveMaxRunLength == (1 << this.contextMap[this.getRunIndex()])) {
                this.incrementRunIndex();
            }

            if (slow == maxRunLength) {
                break;
            }
        }

        // Skipped when the run reached maxRunLength, since then no remainder bits follow.
        if (slow != maxRunLength) {
            slow += this.contextMap[this.getRunIndex()] > 0
                    ? ((BitReader) this.scanWriter).readBits(this.contextMap[this.getRunIndex()])
                    : 0;
        }

        if (slow > maxRunLength) {
            throw new XmpBaseException("InvalidCompressedData");
        }

        return slow;
    }

    /**
     * Enumerates errors 0, 1, 2 and so on, then -1, -2 and so on, stopping each direction at the
     * first code longer than 8 bits. The table therefore holds only codes that fit in one peeked
     * byte.
     */
    private static GolombTable buildGolombTable(int k) {
        GolombTable table = new GolombTable();
        short errValue;

        int usedBits = 0;
        int code = 0;

        for (errValue = 0; ; errValue++) {
            int adjustedErrValue = zigzag(errValue);
            int[] usedBitsBox = new int[]{usedBits};
            int[] codeBox = new int[]{code};
            splitBits(k, adjustedErrValue, usedBitsBox, codeBox);
            usedBits = usedBitsBox[0];
            code = codeBox[0];

            if (usedBits > 8)
                break;

            table.addCode((byte) code, new GolombCode(errValue, usedBits).copy());
        }

        for (errValue = -1; ; errValue--) {
            int adjustedErrValue = zigzag(errValue);
            int[] usedBitsBox = new int[]{usedBits};
            int[] codeBox = new int[]{code};
            splitBits(k, adjustedErrValue, usedBitsBox, codeBox);
            usedBits = usedBitsBox[0];
            code = codeBox[0];

            if (usedBits > 8)
                break;

            table.addCode((byte) code, new GolombCode(errValue, usedBits).copy());
        }

        return table;
    }

    /**
     * Rebuilds the interrupting sample from its left and upper neighbours. When mode is not 2 and
     * the two differ by at most near, it uses golombStats[1] and predicts from left. Otherwise it
     * uses golombStats[0], predicts from upper, and multiplies the error by
     * BitMath.signOrOne(upper - left).
     */
    private byte predictPixel(int left, int upper) {
        int code;

        int errValue;

        if ((this.params.getMode() != 2) && (MathOps.absInt(left - upper) <= getFrame().getNear())) {
            errValue = decodeSymbol(golombStats[1]);
            code = getFrame().reconstruct(left, errValue);
        } else {
            errValue = decodeSymbol(golombStats[0]);
            code = getFrame().reconstruct(upper, errValue * BitMath.signOrOne(upper - left));
        }
        return (byte) code;
    }

    /**
     * A unary prefix of at least stairLim - (t2_p1 + 1) is an escape, and the value is the next
     * t2_p1 bits plus one. Otherwise the value is (g << k) plus k more bits. Example: k 2, prefix
     * 3 and bits 01 give 13; with stairLim 32 and t2_p1 8, prefixes from 23 escape.
     */
    private int contextIndex(int k, int stairLim, int t2_p1) {
        int g = ((BitReader) this.scanWriter).readUnary();

        if (g >= stairLim - (t2_p1 + 1)) {
            g = ((BitReader) this.scanWriter).readBits(t2_p1);
            g++;
        } else if (k != 0)
            g = (g << k) + ((BitReader) this.scanWriter).readBits(k);

        return g;
    }

    @Override
    protected final int predict(int stride, int errorMagnitudeChoice, int decodedPrediction) {
        // Where contextKey is 0 or -1, (v ^ contextKey) - contextKey yields v or -v, so the bias
        // and the error are sign-flipped to match the shared context.
        int contextKey = BitMath.signMask(stride);

        // Contexts are indexed by the absolute value of the gradient.
        ContextStats context = this.contexts[(stride ^ contextKey) - contextKey];

        int k = context.computeK();

        // correctPrediction brings the prediction plus the sign-adjusted bias back into range
        // before the error is added.
        int adjustedError = getFrame().correctPrediction(decodedPrediction + ((context.getBias() ^ contextKey) - contextKey));

        int errValue;

        // Short codes are decoded from the next byte through the lookup table.
        GolombCode rawGolombCode = golombTables[k].getCode(((BitReader) this.scanWriter).peekByte());

        // Length 0 marks a byte that starts no short code, and the bit-by-bit path below is used
        // instead.
        if (rawGolombCode.getLength() != 0) {
            ((BitReader) this.scanWriter).skipBits(rawGolombCode.getLength());

            errValue = rawGolombCode.getValue();

            Log2.requireTrueMessage(MathOps.absInt(errValue) < 65535, "The prediction error must be less than 65535.");
        } else {
            // The un-mapping below turns 5 into 2 ^ -1 = -3 and 4 into 2.
            int bitsActuallyRead = contextIndex(k, getFrame().getLimit(), getFrame().getQuantizedBitsPerPixel());

            // Undo the zigzag mapping.
            errValue = bitsActuallyRead >> 1 ^ (bitsActuallyRead << 31) >> 31;

            if (MathOps.absInt(errValue) > 65535) {
                throw new XmpBaseException("InvalidCompressedData");
            }
        }

        // For k 0 the error is XORed with the context's getPrediction(near) before update, so the
        // statistics see the adjusted error.
        if (k == 0) {
            int managed = errValue ^ context.getPrediction(getFrame().getNear());
            errValue = managed;
        }

        context.update(errValue, getFrame().getNear(), getFrame().getReset());

        // The gradient sign is applied to the error again before it is added to the corrected
        // prediction.
        return getFrame().reconstruct(adjustedError, (contextKey ^ errValue) - contextKey);
    }

    @Override
    protected final int encodeRunRows(byte[][] decBuffer, int currentX) {
        int firstVal;
        int secondVal;
        byte curValue;
        byte aboveValue;

        int actualRunRemainingCompLen = params.getSampleScaleX() - currentX;
        int runLen = this.readRunLength(actualRunRemainingCompLen);

        for (int i = 0; i < params.getComponentCount(); i++) {
            byte[] line = decBuffer[i];
            // Each component repeats its own sample left of the run start, so currentX must be at
            // least 1.
            byte runValue = line[this.getCurrentOffset() + currentX - 1];

            for (int j = 0; j < runLen; j++) {
                line[this.getCurrentOffset() + currentX + j] = runValue;
            }
        }

        currentX += runLen;

        // A run reaching the line end has no interrupting sample, and the result is runLen.
        if (currentX == params.getSampleScaleX()) {
            return currentX - (currentX - runLen);
        }

        // The run was interrupted: decode the interrupting sample of every component.
        for (int i = 0; i < params.getComponentCount(); i++) {
            curValue = decBuffer[i][this.getCurrentOffset() + currentX - 1];
            aboveValue = decBuffer[i][this.getAboveOffset() + currentX];

            firstVal = curValue & 0xFF;
            secondVal = aboveValue & 0xFF;

            decBuffer[i][this.getCurrentOffset() + currentX] = predictPixel(firstVal, secondVal);
        }

        // Each interruption lowers the run index and undoes part of the rise made in
        // readRunLength.
        this.decrementRunIndex();

        currentX += 1;

        // Returns runLen + 1 to count the interrupting sample; a run of 3 gives 4.
        return currentX - (currentX - runLen - 1);
    }

    @Override
    protected final int encodeRun(int currentComp, byte[] decLine, int currentX) {
        int firstVal;
        int secondVal;
        byte curValue;
        byte aboveValue;

        curValue = decLine[this.getCurrentOffset() + currentX - 1];

        // Unlike encodeRunRows, the run is bounded by this component's own width from getMaxHSamp.
        int runLength = this.readRunLength(params.getMaxHSamp()[currentComp] - currentX);

        for (int i = 0; i < runLength; i++) {
            decLine[this.getCurrentOffset() + currentX + i] = curValue;
        }

        currentX += runLength;

        if (currentX == params.getMaxHSamp()[currentComp]) {
            return currentX - (currentX - runLength);
        }

        // The run was interrupted: decode the interrupting sample.
        aboveValue = decLine[this.getAboveOffset() + currentX];

        firstVal = curValue & 0xFF;
        secondVal = aboveValue & 0xFF;

        decLine[this.getCurrentOffset() + currentX] = predictPixel(firstVal, secondVal);

        this.decrementRunIndex();

        currentX += 1;

        return currentX - (currentX - runLength - 1);
    }

    final static class GolombTable {

        private final GolombCode[] codes = (GolombCode[]) SystemArray.unwrap(SystemArray.newArray(ValueConverter.typeOf(GolombCode.class), 256));

        public GolombTable() {

        }

        /**
         * A code of length n owns the 2^(8 - n) byte values starting at usedBits << (8 - n);
         * length 4 with code 5 fills slots 80 to 95. Each slot must still have length 0, so no two
         * codes share a prefix.
         */
        public final void addCode(byte usedBits, GolombCode code) {
            Log2.requireTrueMessage(code.getLength() <= 8, "Invalid length of the Golomb code.");
            for (int i = 0; i < (1 << (8 - code.getLength())); ++i) {
                int offset = ((usedBits & 255) << (8 - code.getLength())) + i;

                Log2.requireTrueMessage(this.codes[offset].getLength() == 0, "The length of the unintialized Golomb code must be equal to zero.");

                code.copyTo(this.codes[offset]);
            }
        }

        public final GolombCode getCode(int bits) {
            return codes[bits];
        }
    }

    /**
     * <p>
     * Represents the Golomb code.
     * </p>
     */
    public static class GolombCode extends BaseHolder<GolombCode> {

        /**
         * <p>
         * The error value of the Golomb code.
         * </p>
         */
        private int value;

        /**
         * <p>
         * Used bit count of the Golomb code.
         * </p>
         */
        private int length;

        /**
         * <p>
         * Initializes a new instance of the {@link GolombCode} class.
         * </p>
         */
        public GolombCode() {
            super();
        }

        /**
         * <p>
         * Initializes a new instance of the {@link GolombCode} class.
         * </p>
         *
         * @param value  The error value of the Golomb code.
         * @param length Used bit count of the Golomb code.
         */
        public GolombCode(int value, int length) {
            this.value = value;
            this.length = length;
        }

        /**
         * <p>
         * Gets the used bit count of the Golomb code.
         * </p>
         *
         * @return The used bit count of the Golomb code.
         */
        public int getLength() {
            return this.length;
        }

        public GolombCode copy() {
            GolombCode value = new GolombCode();
            copyTo(value);
            return value;
        }

        @Override
        public boolean equals(Object obj) {
            if (ArrayUtil.isSame(null, obj)) {
                return false;
            }
            if (ArrayUtil.isSame(this, obj)) {
                return true;
            }
            if (!(obj instanceof GolombCode)) {
                return false;
            }

            GolombCode other = (GolombCode) obj;
            return other.value == value && other.length == length;
        }

        @Override
        public int hashCode() {
            return super.hashCode();
        }

        @Override
        public Object cloneValue() {
            return copy();
        }

        @Override
        public void assign(Object obj) {
            GolombCode value = (GolombCode) obj;
            copyTo(value);
        }

        public int getValue() {
            return value;
        }

        public void copyTo(GolombCode value) {
            value.value = this.value;
            value.length = this.length;
        }

    }
}
