package app.codec.entropy;

/**
 * Cost function backed by PixelPredictors.predictAverageLeftTopLeft, with arguments passed unchanged.
 */
final class CostLookupLow extends CostFunction {
  @Override
  public final int apply(int value, int[] data, int ptrIndex) {
    return PixelPredictors.predictAverageLeftTopLeft(value, data, ptrIndex);
  }
}
