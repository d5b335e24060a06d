package app.codec.image;

import a.a.a.x5.b.a.array.MathOps;
import app.debug.Log2;

/**
 * Encoder / decoder context state.<br/>
 * A[Q] accumulated error magnitude.<br/>
 * N[Q] context count.<br/>
 * B[Q] context bias.<br/>
 * C[Q] context correction.
 */
public class ContextStats {
    /**
     * Maximal correction value.
     * Correction moves from -128 to 127.
     */
    private static final int MaxBias = 127;

    /**
     * Minimal correction value (-128).
     */
    private static final int MinBias = -MaxBias - 1;

    /**
     * Upper limit (exclusive) for A[Q] and the absolute value of B[Q].
     */
    private static final int MaxMagnitude = 65536 * 256;
    private int A;
    private int B;
    private int C;

    // counter.
    private int N;

    /**
     * Initialize context statistics.
     *
     * @param a initial A[Q] value.
     */
    public ContextStats(int a) {
        A = a;
        B = 0;
        C = 0;
        N = 1;
    }

    public int getBias() {
        return C;
    }

    /**
     * Used by {@link ScanCoder} to calculate prediction error.
     */
    public int getPrediction(int cNear) {
        // Only the lossless case, with cNear 0, depends on B and N.
        if (cNear != 0) {
            return 0;
        }

        int v = 2 * B;
        return BitMath.signMask(v + N - 1);
    }

    /**
     * Updates statistics of the context.
     *
     * @param errorValue error value.
     * @param nearLoss   maximum allowed loss (for near-lossless).
     * @param reset      reset level of statistics.
     */
    public void update(int errorValue, int nearLoss, int reset) {
        Log2.requireTrueMessage(N != 0, "Condition N[Q] != 0 is violated.");

        A += MathOps.absInt(errorValue);

        int nearLine = 2 * nearLoss + 1;
        B += errorValue * nearLine;

        Log2.requireTrueMessage(A < MaxMagnitude,
                "Condition A[Q] < 65536 * 256 is violated.");
        Log2.requireTrueMessage(MathOps.absInt(B) < MaxMagnitude,
                "Condition Abs(B[Q]) < 65536 * 256 is violated.");

        // Rescale values, if needed (divide by 2).
        if (N == reset) {
            // At the reset count A, B and N are halved before the increment. For example, with
            // reset 64, N goes 64, then 32, then 33.
            A >>= 1;
            B >>= 1;
            N = N >> 1;
        }

        // After the block below, -N < B <= 0 holds. C moves by at most 1 per update and stays
        // within [-128, 127].
        ++N;

        // Compute bias and correction.
        if (B <= -N) {
            B += N;

            if (C > MinBias) {
                --C;
            }

            if (B <= -N) {
                B = -N + 1;
            }
        } else if (B > 0) {
            B -= N;

            if (C < MaxBias) {
                ++C;
            }

            if (B > 0) {
                B = 0;
            }
        }

        Log2.requireTrueMessage(N != 0, "Condition N[Q] != 0 is violated.");
    }

    /**
     * Computes K, context parameter value.
     */
    public int computeK() {
        int k = 0;

        // k is the smallest value with N << k >= A. For example, N 4 and A 20 give k = 3.
        while (((N << k) < A)) {
            Log2.requireTrueMessage(k <= 32, "Condition k <= 32 is violated.");
            ++k;
        }

        return k;
    }
}
