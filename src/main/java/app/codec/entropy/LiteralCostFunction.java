/*
 * Returns PixelPredictors.predictBlack applied to the value, array and offset, unchanged.
 */
package app.codec.entropy;

final class LiteralCostFunction extends CostFunction {
    @Override
    public final int apply(int value, int[] data, int offset) {
        return PixelPredictors.predictBlack(value, data, offset);
    }
}
