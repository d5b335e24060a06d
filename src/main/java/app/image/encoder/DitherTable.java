/*
 * Keeps a 55-entry table seeded by a fixed linear congruential sequence. On each sample call it
 * replaces one entry with the difference of two entries 31 apart and wraps both indices. The state
 * changes on every call, so the output depends on call order.
 */
package app.image.encoder;

/**
 * Pseudo-random rounding offsets for dithered colour conversion: a lagged subtractive generator
 * over 55 entries. sample(bits) is centred on 1 << (bits - 1) and spreads by the strength given
 * at construction (0 none, 1 or more the full range).
 */
public final class DitherTable {
    private static final int SIZE = 55;
    private final int[] table = new int[SIZE];
    private int index1 = 0;
    private int index2 = 31;
    private final int amplitude;

    public DitherTable(float strength) {
        // Strength maps linearly to a multiplier out of 256: 0.5 gives 128, anything above 1 gives
        // 256, and negatives give 0.
        this.amplitude = strength < 0 ? 0 : strength > 1 ? (1 << 8) : (int) ((1 << 8) * strength);
        // Fixed seed, so the same picture always dithers the same way.
        long seed = 0x2545F491L;
        for (int i = 0; i < SIZE; i++) {
            seed = (seed * 6364136223846793005L + 1442695040888963407L);
            this.table[i] = (int) (seed >>> 33) & 0x7FFFFFFF;
        }
    }

    public int sample(int bits) {
        int diff = this.table[this.index1] - this.table[this.index2];
        if (diff < 0) {
            diff += 1 << 31;
        }
        diff &= 0x7FFFFFFF;
        this.table[this.index1] = diff;
        if (++this.index1 == SIZE) {
            this.index1 = 0;
        }
        if (++this.index2 == SIZE) {
            this.index2 = 0;
        }
        // The top bits as a signed value centred on zero.
        diff = (diff << 1) >> (32 - bits);
        // Scales by amplitude/256, then adds the midpoint. For bits 8 the raw value lies in
        // −128..127, so full strength yields 0..255 and strength 0 always yields 128.
        diff = (diff * this.amplitude) >> 8;
        return diff + (1 << (bits - 1));
    }
}
