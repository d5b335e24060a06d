package app.codec.entropy;

/**
 * Calls predictTopRight with the left pixel and the buffer index of the pixel above.
 */
final class PredictorA extends CostFunction
{
    @Override
    public final int apply(int ARGBLookAtTop, int[] argbBuffer, int aboveIndex)
    {
        return PixelPredictors.predictTopRight(ARGBLookAtTop, argbBuffer, aboveIndex);
    }
}
