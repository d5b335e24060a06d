package app.codec.entropy;

/**
 * Cost function for predictor filter A. The work is done by PixelPredictors.predictAverageLeftTopRightTop.
 */
final class ChannelFilterA extends CostFunction {
    /**
     * Applies the specific filter on the given area.
     * @param argb the argb array in which to process
     * @param rowStart the start position of the current row
     * @param length the length to process
     * @return the cost of applying filter A
     */
    @Override
    public final int apply(int rowStart, int[] argb, int length) {
        return PixelPredictors.predictAverageLeftTopRightTop(rowStart, argb, length);
    }
}
