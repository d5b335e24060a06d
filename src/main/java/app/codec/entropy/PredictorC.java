package app.codec.entropy;

/**
 * Calls predictClampAddSubtractFull with the left pixel and the buffer index of the pixel above.
 */
final class PredictorC extends CostFunction
{
    @Override
    public final int apply(int ARGBLookAtTop, int[] argbBuffer, int aboveIndex)
    {
        return PixelPredictors.predictClampAddSubtractFull(ARGBLookAtTop, argbBuffer, aboveIndex);
    }
}
