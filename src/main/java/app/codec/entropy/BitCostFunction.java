/*
 * Returns PixelPredictors.predictTop applied to the value, array and offset, unchanged.
 */
package app.codec.entropy;

final class BitCostFunction extends CostFunction {
    @Override
    public final int apply(int value, int[] data, int offset) {
        return PixelPredictors.predictTop(value, data, offset);
    }
}
