/*
 * Base for 1D curves that hold a float table. Subclasses define `evaluate` and `isIdentity`, and
 * the base inverts `evaluate` numerically by bisection. The inverse is meaningful only when
 * `evaluate` does not decrease over 0..1.
 */
package app.color.transform;

import app.convert.MathUtils;

/**
 * 色调曲线（函数）
 */
abstract class ToneCurve extends TagType {

    protected float[] table = null;

    /**
     * @return 该函数是否为恒等函数
     */
    public abstract boolean isIdentity();

    /**
     * 计算函数值
     *
     * @param v 0..1之间的值
     * @return 映射值
     */
    public abstract float evaluate(float v);

    /**
     * Keeps y0 < r < y1 and halves [x0, x1] until it is at most 0.00001 wide, then returns
     * whichever end is closer in value. For v² and r=0.25, the midpoint 0.5 gives 0.25, so x1
     * becomes 0.5, and the next pass returns 0.5.
     */
    private float searchInverse(float r, float x0, float y0, float x1, float y1) {
        while (true) {
            if (r <= y0) {
                return x0;
            } else if (r >= y1) {
                return x1;
            } else if (x1 - x0 <= 0.00001) {
                float dx = MathUtils.abs(r - y0);
                float dy = MathUtils.abs(y1 - r);
                return dx < dy ? x0 : x1;
            } else {
                // 二分法逼近反函数值
                float xx = (x0 + x1) / 2;
                float yy = evaluate(xx);
                if (r <= yy) {
                    x1 = xx;
                    y1 = yy;
                } else {
                    x0 = xx;
                    y0 = yy;
                }
            }
        }
    }

    /**
     * 评估反函数
     *
     * @param v 0..1之间的值
     * @return 反函数的映射值
     */
    public final float evaluateInverse(float v) {
        // Targets below `evaluate(0)` return 0 and targets above `evaluate(1)` return 1 without
        // any bisection.
        return searchInverse(v, 0, evaluate(0), 1, evaluate(1));
    }

    public final float[] getTable() {
        return this.table;
    }

    public final void setTable(float[] value) {
        this.table = value;
    }

}
