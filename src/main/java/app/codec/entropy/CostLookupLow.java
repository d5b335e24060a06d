package app.codec.entropy;

/**
 * Cost function backed by PixelPredictors.lowCost, with arguments passed unchanged.
 */
final class CostLookupLow extends CostFunction {
  @Override
  public final int apply(int value, int[] data, int ptrIndex) {
    int ret = PixelPredictors.lowCost(value, data, ptrIndex);
    return ret;
  }
}
