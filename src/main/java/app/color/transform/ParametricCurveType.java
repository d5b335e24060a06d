/*
 * Parametric curve. `read` gets a function type and its s15Fixed16 parameters: 1, 3, 4, 5 or 7 of
 * them for types 0 through 4. `evaluate` clamps the input to 0..1 and computes a power function,
 * piecewise for types 1–4. An unknown type reads no parameters and returns its clamped input.
 */
package app.color.transform;
import app.convert.ArgumentNullException;

import app.convert.MathUtils;

/**
 * 简单的参数曲线函数
 */
final class ParametricCurveType extends ToneCurve {

    private int functionType;

    @Override
    public final void read(IccTagReader reader) {
        this.signature = (int) reader.readUInt32();
        checkSignature();
        reader.readUInt32();
        // The function type is followed by two skipped bytes.
        this.functionType = reader.readUInt16();
        reader.readUInt16();
        int pc = 0;
        switch (this.functionType) {
            case 0:
                pc = 1;
                break;
            case 1:
                pc = 3;
                break;
            case 2:
                pc = 4;
                break;
            case 3:
                pc = 5;
                break;
            case 4:
                pc = 7;
                break;
            default:
                pc = 0;
                break;
        }

        // For an unknown type `pc` is 0, so no parameters are read and `table` stays null.
        pc &= 0xFFFF;
        if (pc != 0) {
            this.table = reader.readS15Fixed16Array(pc);
        }
    }

    @Override
    public final boolean isIdentity() {
        int functionType = this.functionType;
        if (functionType == 0) {
            // Type 0 is identity only when its exponent is near one. Types 1–4 never report
            // identity, whatever their parameters, and unknown types always do.
            return ClutInterpolator.isNearOne(this.table[0]);
        } else if (functionType == 1 || functionType == 2 || functionType == 3 || functionType == 4) {
            return false;
        } else {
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
        int functionType = this.functionType;
        if (functionType != 0) {
            if (functionType != 1) {
                if (functionType != 2) {
                    if (functionType != 3) {
                        if (functionType != 4) {
                            return v;
                        } else {
                            // Type 4 uses (table[1]*v+table[2])^table[0]+table[5] at or above the
                            // threshold table[4], and table[3]*v+table[6] below it.
                            if (v >= this.table[4]) {
                                return (float) MathUtils.pow((double) this.table[1] * v + this.table[2], this.table[0]) + this.table[5];
                            } else {
                                return this.table[3] * v + this.table[6];
                            }
                        }
                    } else {
                        // Type 3 is the same as type 4 without the two added constants.
                        if (v >= this.table[4]) {
                            return (float) MathUtils.pow((double) this.table[1] * v + this.table[2], this.table[0]);
                        } else {
                            return this.table[3] * v;
                        }
                    }
                } else {
                    // The threshold is where table[1]*v+table[2] reaches zero. For example,
                    // table[1]=1 and table[2]=-0.2 give z=0.2; below it the constant table[3] is
                    // returned.
                    float z = -this.table[2] / this.table[1];
                    if (v >= z) {
                        return (float) MathUtils.pow((double) this.table[1] * v + this.table[2], this.table[0]) + this.table[3];
                    } else {
                        return this.table[3];
                    }
                }
            } else {
                // Type 1 uses the same threshold but returns 0 below it.
                float z = -this.table[2] / this.table[1];
                if (v >= z) {
                    return (float) MathUtils.pow(this.table[1] * v + this.table[2], this.table[0]);
                } else {
                    return 0;
                }
            }
        } else {
            // For example, an exponent of 2.2 at v=0.5 gives about 0.2176.
            return (float) MathUtils.pow(v, this.table[0]);
        }
    }

    protected final void checkSignature() {
        if (this.signature != 1885434465) {
            throw new ArgumentNullException();
        }
    }

}
