/*
 * Returns PixelPredictors.predictAverageTopTopRight applied to the value, array and offset,
 * unchanged.
 */
package app.codec.entropy;

final class DistanceCostFunction extends CostFunction {
    @Override
    public final int apply(int value, int[] data, int offset) {
        return PixelPredictors.predictAverageTopTopRight(value, data, offset);
    }
}
