/*
 * Hands out the low and high weight arrays from FilterConstants as shared references, not copies.
 */
package app.codec.block;

public final class Tables {

    public static double[] getTableA() {
        return FilterConstants.weightsLow;
    }

    public static double[] getTableB() {
        return FilterConstants.weightsHigh;
    }
}
