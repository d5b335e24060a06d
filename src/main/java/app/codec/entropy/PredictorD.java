/*
 * Passes left, the row above and x unchanged to PixelPredictors.predictAverageTopLeftTop and
 * returns its result.
 */
package app.codec.entropy;

/**
 * Predictor 8: the average of the top-left and the top pixel.
 */
final class PredictorD extends CostFunction
{
    @Override
    public final int apply(int left, int[] top, int x)
    {
        return PixelPredictors.predictAverageTopLeftTop(left, top, x);
    }
}
