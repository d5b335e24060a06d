package app.codec.entropy;

/**
 * Cost function backed by PixelPredictors.predictAverageLeftTop, with arguments passed unchanged.
 */
final class CostLookupHigh extends CostFunction {
  @Override
  public final int apply(int value, int[] data, int ptrIndex) {
    return PixelPredictors.predictAverageLeftTop(value, data, ptrIndex);
  }
}
