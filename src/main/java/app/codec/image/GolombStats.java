package app.codec.image;

import app.debug.Log2;

/**
 * Golomb coding helper state.
 */
public class GolombStats {
    private int mode;
    private int sampleCount;
    private int sumError;
    private int resetPeriod;
    private int negativeCount;

    /**
     * Creates an instance of {@link GolombStats} class.<br/>
     * Initial value of <i>N</i> is 1 and <i>Nn</i> is 0.
     *
     * @param initialA initial value of <i>A</i>.
     * @param mode     mode of this object.
     * @param reset    reset value for <i>N</i>.
     */
    public GolombStats(int initialA, int mode, int reset) {
        this.sumError = initialA;
        this.mode = mode;

        // Only the low 8 bits of reset are kept, so 300 becomes 44.
        this.resetPeriod = 255 & (byte) reset;

        sampleCount = 1;
        negativeCount = 0;
    }

    public int getMode() {
        return mode;
    }

    public void update(int errorValue, int sign) {
        if (errorValue < 0) {
            ++negativeCount;
        }

        // This adds half of sign + 1 - mode, rounded down. For example, mode 0 with sign 1 adds 1.
        sumError += (sign + 1 - mode) >> 1;

        // Halving happens before the increment, as in ContextStats.
        if (sampleCount == resetPeriod) {
            sumError >>= 1;
            sampleCount >>= 1;
            negativeCount >>= 1;
        }

        ++sampleCount;
    }

    public int computeK() {
        int k = 0;

        // k is the smallest value with sampleCount << k >= a. For example, sampleCount 4, sumError
        // 10 and mode 1 give a = 12 and k = 2.
        int a = sumError + ((sampleCount >> 1) * mode);

        for (int n = sampleCount; (n < a); k++) {
            Log2.requireTrueMessage(k <= 32, "Condition k <= 32 is violated.");
            n <<= 1;
        }

        return k;
    }

    /**
     * Maps mapped error value back to a signed error value.
     */
    public int mapError(int value, int k) {
        // Odd values round up, so 5 gives 3 and 4 gives 2.
        int errorValueAbs = (value + (value & 1)) / 2;

        boolean negative = (value & 1) == 1;

        // Usually odd values are negated, so 5 gives -3. When k is 0 and fewer than half the
        // samples were negative, even values are negated instead, so 4 gives -2 and 5 gives 3.
        boolean sign = !((k == 0) && (2 * negativeCount < sampleCount));

        if (negative == sign) {
            errorValueAbs = -errorValueAbs;

            Log2.requireTrueMessage((value & 1) == computeMap(errorValueAbs, k),
                    "Condition map == ComputeMap(-errValAbs, k) is violated.");
        } else {
            Log2.requireTrueMessage((value & 1) == computeMap(errorValueAbs, k),
                    "Condition map == ComputeMap(errValAbs, k) is violated.");
        }

        return errorValueAbs;
    }

    /**
     * Returns 1 when the error value is mapped as negative, otherwise 0.
     */
    public int computeMap(int quantizedErrorValue, int k) {
        // This returns 1 for a positive value when k is 0 and negatives are under half the
        // samples. A negative value returns 1 when negatives are at least half or k is nonzero.
        if (k == 0 &&
                quantizedErrorValue > 0 &&
                2 * negativeCount < sampleCount) {
            return 1;
        }

        if (quantizedErrorValue < 0 && 2 * negativeCount >= sampleCount) {
            return 1;
        }

        if (quantizedErrorValue < 0 && k != 0) {
            return 1;
        }

        return 0;
    }
}
