/*
 * Holds a curve tag as a sampled 1D table. `read` loads an entry count and that many 16-bit
 * entries, normalized to 0..1. `evaluate` clamps its input and interpolates linearly between
 * neighbouring entries. An empty table acts as identity, and a single entry acts as a gamma
 * exponent.
 */
package app.color.transform;
import app.convert.ArgumentNullException;

import app.convert.MathUtils;

/**
 * 1D查找表
 */
final class CurveType extends ToneCurve {

    public CurveType() {
    }

    @Override
    public final void read(IccTagReader reader) {
        // The layout is the type signature, a skipped 32-bit word, then the entry count.
        this.signature = (int) reader.readUInt32();
        checkSignature();
        reader.readUInt32();
        int size = (int) reader.readUInt32();
        this.table = reader.readUInt16Array(size);
    }

    @Override
    public final boolean isIdentity() {
        if (getTable().length == 0) {
            return true;
        } else if (getTable().length == 1) {
            // The entry is restored to raw units with *65535, then divided by 256 to give the
            // exponent. For example, raw 563 gives about 2.199.
            return ClutInterpolator.isNearOne(this.table[0] * 65535f / 0x100);
        } else {
            int last = this.table.length - 1;
            for (int i = 0; i < this.table.length; i++) {
                // The table counts as identity only if every entry lies within 0.01 of the
                // straight ramp i/last.
                if (MathUtils.abs(this.table[i] - (float) i / last) > 0.01f) {
                    return false;
                }
            }
            return true;
        }
    }

    @Override
    public final float evaluate(float v) {
        if (v < 0) {
            v = 0;
        }
        if (v > 1) {
            v = 1;
        }
        if (this.table.length == 0) {
            return v;
        } else if (this.table.length == 1) {
            return (float) MathUtils.pow(v, (float) (this.table[0] * 65535.0 / 256.0));
        } else {
            int last = this.table.length - 1;
            // With 5 entries and v=0.3, scaling gives 1.2, so i=1 and fr=0.2, and the result is
            // table[1]+0.2*(table[2]-table[1]) capped at 1. When v=1, i equals last, so
            // `table[i+1]` is never read.
            v *= last;
            int i = (int) v;
            if (i != last) {
                float fr = v - i;
                float rs = this.table[i];
                float rt = this.table[i + 1] - rs;
                float rlt = rs + rt * fr;
                return rlt > 1 ? 1 : rlt;
            } else {
                return this.table[i];
            }
        }
    }

    protected final void checkSignature() {
        if (this.signature != 1668641398) {
            throw new ArgumentNullException();
        }
    }

}
