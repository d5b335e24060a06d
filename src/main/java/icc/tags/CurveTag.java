/*
 * Reads a tone curve stored as a table of 16-bit fractions and evaluates it either by table lookup
 * with linear interpolation or, when the table holds one entry, as a power function. read fills
 * values, which evaluate and isIdentity then depend on.
 */
package icc.tags;

import java.util.Arrays;

import app.convert.UnsupportedFormatException;
import a.a.a.x5.b.a.array.MathOps;
import a.a.a.x5.b.a.convert.ValueConverter;
import color.transform.ColorMath;
import icc.profile.BinaryReader;
import runtime.shims.BridgeException;

public class CurveTag extends ToneCurve {
    private static final int READ_CHUNK = 4096;

    /**
     * Counts that do not fit an int are rejected. Entries are read in chunks of at most
     * READ_CHUNK, and the result grows by doubling but never past total. For 10000 entries the
     * chunks are 4096, 4096 and 1808, and the array grows from 4096 to 8192 and then to 10000.
     */
    private static float[] readEntries(BinaryReader reader, long count) {
        if (count < 0L || count > Integer.MAX_VALUE) {
            throw new UnsupportedFormatException("Invalid curve entry count");
        }
        int total = (int) count;
        if (total <= READ_CHUNK) {
            return reader.readUInt16Fractions(total);
        }
        float[] result = new float[READ_CHUNK];
        int filled = 0;
        while (filled < total) {
            int n = Math.min(READ_CHUNK, total - filled);
            float[] part = reader.readUInt16Fractions(n);
            if (filled + n > result.length) {
                long grown = Math.max((long) result.length * 2L, (long) filled + n);
                result = Arrays.copyOf(result, (int) Math.min(grown, (long) total));
            }
            System.arraycopy(part, 0, result, filled, n);
            filled += n;
        }
        return result;
    }

    @Override
    public void read(BinaryReader reader) {
        this.signature = (int) reader.readUInt32();
        checkSignature();
        // Skips the reserved word that follows the signature.
        reader.readUInt32();
        long count = reader.readUInt32();
        this.values = readEntries(reader, count);
    }

    @Override
    public float evaluate(float input) {
        float in = ColorMath.clampUnit(input);
        // An empty table acts as the identity.
        if (this.values.length == 0) {
            return in;
        } else if (this.values.length == 1) {
            // The stored fraction times 65535/256 is used as the exponent, so a raw value of 256
            // gives an exponent of 1.
            return (float) MathOps.pow(in, (float) (this.values[0] * 65535.0D / 256.0D));
        } else {
            int n = this.values.length - 1;
            // With 5 entries n is 4. An input of 0.3 gives v = 1.2 and k = 1, so the result is
            // values[1] plus 0.2 of the step to values[2]. Only an input of 1 makes k equal n, and
            // that entry is returned directly because there is no next entry.
            float v = in * n;
            int k = ValueConverter.floatToInt(v);
            if (k != n) {
                float vk = this.values[k];
                float out = vk + (this.values[k + 1] - vk) * (v - k);
                return out > 1.0F ? 1.0F : out;
            } else {
                return this.values[k];
            }
        }
    }

    @Override
    public boolean isIdentity() {
        if (getValues().length == 0) {
            return true;
        } else if (getValues().length == 1) {
            // A single-entry table is an identity when its decoded exponent is near one.
            return ColorMath.isNearOne(this.values[0] * 65535.0F / 256.0F);
        } else {
            int n = this.values.length - 1;
            // A table counts as an identity only if every entry lies within 1e-7 of the evenly
            // spaced ramp i/n.
            for (int i = 0; i < this.values.length; i++) {
                if (MathOps.absFloat(this.values[i] - (float) i / n) > 1.0E-7F) {
                    return false;
                }
            }
            return true;
        }
    }

    protected final void checkSignature() {
        if (this.signature != 1668641398)
            throw new BridgeException();
    }
}
