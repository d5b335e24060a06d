/*
 * Computes the cost-function value as the average-of-averages pixel prediction chosen by the mode
 * at pos.
 */
package app.codec.entropy;

/**
 * Strategy that delegates to the pixel predictor selected by the mode.
 */
final class DelegatingCoder extends CostFunction {

  @Override
  public final int apply(int predictionMode, int[] src, int pos) {
    return PixelPredictors.predictAverageOfAverages(predictionMode, src, pos);
  }
}
