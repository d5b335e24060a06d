/*
 * Returns PixelPredictors.predictTopLeft applied to the value, array and offset, unchanged.
 */
package app.codec.entropy;

final class LogCostFunction extends CostFunction {
    @Override
    public final int apply(int value, int[] data, int offset) {
        return PixelPredictors.predictTopLeft(value, data, offset);
    }
}
