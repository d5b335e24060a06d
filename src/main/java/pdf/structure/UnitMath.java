/*
 * Clamps a colour component to the unit range.
 */
package pdf.structure;

/**
 * Arithmetic on colour components in the unit range [0..1].
 */
public final class UnitMath {

    private UnitMath() {
    }

    /** Clamps v to [0..1]; NaN is returned unchanged. */
    public static double clampUnit(double v) {
        // Both comparisons are false for NaN, so NaN falls through them unchanged.
        if (v < 0.0) {
            return 0.0;
        }
        return v > 1.0 ? 1.0 : v;
    }
}
