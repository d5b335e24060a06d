package app.codec.entropy;

/**
 * Calls predictSelect with the left pixel and the buffer index of the pixel above.
 */
final class PredictorB extends CostFunction
{
    @Override
    public final int apply(int ARGBLookAtTop, int[] argbBuffer, int aboveIndex)
    {
        return PixelPredictors.predictSelect(ARGBLookAtTop, argbBuffer, aboveIndex);
    }
}
