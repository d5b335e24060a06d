/*
 * Builds the side images of three pixel transforms and writes them through the shared bit writer.
 * writeImageHeader applies EntropyCost.subtractGreen to all pixels; encodeTransformBlocks searches
 * per-tile channel deltas by estimated entropy, applies them to the tile and records them in
 * transformData; encodePredictorBlocks picks one of 14 predictors per tile and replaces pixels by
 * residuals. Both tile methods read pixels, width, height and transformBits from the
 * LosslessEncoder context, grow histograms of handled tiles to bias later choices, and end by
 * writing a transform header and the tile image via HuffmanTreeWriter.encodeImage.
 */
package app.codec.entropy;

import a.a.a.x5.b.a.array.MathOps;
import app.codec.entropy.ExceptionDispatch;
import app.image.buffer.DistanceTable;
import app.numeric.NumericUtils;

public class LosslessEncoder2
{
    /**
     * Holds the row above the current tile row at index 0 and that tile row's rows from index
     * width, so it needs at least width * (tileBlockSize + 1) entries; it keeps original pixels
     * while the context pixels are overwritten with residuals.
     */
    private final int[] argbBuffer;
    /**
     * One packed entry per tile, indexed blocky * numBlocksX + blockx, so its length must cover
     * numBlocksX * numBlocksY whatever the constructor parameter is called; each tile method
     * overwrites it.
     */
    private final int[] transformData;
    private final LosslessEncoder context;
    private final BitWriter bitWriter;

    LosslessEncoder2(int transformWidth, long outputPixels, LosslessEncoder encoder)
    {
        this.argbBuffer = new int[(int)outputPixels];
        this.transformData = new int[transformWidth];
        this.context = encoder;
        this.bitWriter = encoder.getBitWriter();
    }

    /**
     * Histograms the tile under the green/red pair with EntropyCost.histogramDeltas and costs it
     * against allCounts; the bonuses below can lower the result by up to 18. The (byte) casts keep
     * only the low 8 bits, so a delta of 257 is histogrammed as 1.
     */
    private double estimateFullCost(int offset, int stride, int w, int h, RgbColor prev0, RgbColor prev1, final int g, final int r, int[] allCounts)
    {
        int[] counts = new int[256];
        int[] pixels = this.context.getArgbPixels();
        EntropyCost.histogramDeltas(pixels, offset, stride, w, h, (byte) g, (byte) r, counts);

        double cost = this.histogramCost(allCounts, counts);

        // Favor green deltas equal to those of the neighbouring tiles.
        if ((g & 0xFF) == (prev0.green & 0xFF)) cost -= 3;
        if ((g & 0xFF) == (prev1.green & 0xFF)) cost -= 3;

        // Favor red deltas equal to those of the neighbouring tiles.
        if ((r & 0xFF) == (prev0.red & 0xFF)) cost -= 3;
        if ((r & 0xFF) == (prev1.red & 0xFF)) cost -= 3;

        // Favor no deltas.
        if (g == 0) cost -= 3;
        if (r == 0) cost -= 3;

        return cost;
    }

    /**
     * Scores one candidate of the first delta search; the neighbours' blue fields are compared
     * because encodeTransformBlocks stores that search's winner in blue. The bonuses below take
     * off at most 9.
     */
    private double estimateReducedCost(int offset, int stride, int w, int h, RgbColor prev0, RgbColor prev1, final int r, int[] allCounts)
    {
        int[] counts = new int[256];
        int[] pixels = this.context.getArgbPixels();
        EntropyCost.histogramRed(pixels, offset, stride, w, h, (byte)r, counts);

        double cost = this.histogramCost(allCounts, counts);

        // Favor deltas equal to those of the neighbouring tiles.
        if ((r & 0xFF) == (prev0.blue & 0xFF)) cost -= 3;
        if ((r & 0xFF) == (prev1.blue & 0xFF)) cost -= 3;

        // Favor no deltas.
        if (r == 0) cost -= 3;

        return cost;
    }

    /**
     * counts[0] is weighted by delta, and counts[i] and counts[256 - i], read as +i and -i, by
     * expValDecay shrinking by 0.6 per step for i up to 15; the sum is scaled by -0.1 and rounded
     * through float, so mass near zero lowers the cost. Example with delta 3, decay 2.4, counts[0]
     * = 10, counts[1] = 5 and nothing else: 30 + 12 = 42, returned as about -4.2.
     */
    private static double estimateEntropy(int[] counts, final int delta, double expValDecay)
    {
        double entropy = (double)delta * counts[0];
        for (var i = 1; i < 0x10; i++)
        {
            entropy += (counts[i] + counts[256 - i]) * expValDecay;
            expValDecay *= 0.60;
        }
        return (float)(entropy * -0.10);
    }

    private static void addArgbToHistograms(int[][] allCounts, int argb)
    {
        // Widened to an unsigned long so the shift by 24 yields alpha 0 to 255 without sign
        // extension; histograms 0 to 3 are alpha, red, green and blue.
        var pixel = argb & 0xFFFFFFFFL;
        allCounts[0][(int)(pixel >> 24)]++;
        allCounts[1][(int)(0xFF & (pixel >> 16))]++;
        allCounts[2][(int)(0xFF & (pixel >> 8))]++;
        allCounts[3][(int)(0xFF & pixel)]++;
    }

    /// <summary>
    /// Returns the estimated cost of the given histogram
    /// against the accumulated counts.
    /// </summary>
    private double histogramCost(int[] counts1,
        int[] counts2)
    {
        // counts1 is the accumulated histogram and counts2 the candidate, so estimateHistoCost
        // receives them in the opposite order to this method.
        return EntropyCost.estimateHistoCost(counts2, counts1) +
            estimateEntropy(counts2, 3, 2.4);
    }

    /**
     * Writes a present flag and transform type 2, then transforms width * height pixels in place
     * in the array from getArgbPixels.
     */
    final void writeImageHeader()
    {
        // Signal a transform followed by its type.
        this.bitWriter.writeBits(1, 1);
        this.bitWriter.writeBits(2, 2);

        // Apply the transform to all pixels.
        EntropyCost.subtractGreen(this.context.getArgbPixels(), 0, this.context.getWidth() * this.context.getHeight());
    }

    /**
     * For each tile in row-major order, finds a blue-field value and a green/red pair of least
     * estimated cost, packs them into transformData, applies EntropyCost.applyInverseTransform
     * with them to the tile in place, and adds the result to redCounts and blueCounts for later
     * tiles.
     */
    final void encodeTransformBlocks(int width, int height, int quality)
    {
        var transformBits = this.context.getTransformBits();
        var transformWidth = LosslessMath.ceilShift(width, transformBits);
        var transformHeight = LosslessMath.ceilShift(height, transformBits);

        var tileBlockSize = 1 << transformBits;
        // Same calls as transformWidth and transformHeight, so the tile grid and the side image
        // have equal dimensions.
        var numBlocksX = LosslessMath.ceilShift(width, transformBits);
        var numBlocksY = LosslessMath.ceilShift(height, transformBits);

        // Red and blue histograms of pixels in tiles already transformed; they start at zero, so
        // the first tile is scored against empty counts.
        var redCounts = new int[256];
        var blueCounts = new int[256];

        // prevX keeps the last chosen tile colour, which for blockx 0 is the last tile of the row
        // above; prevY is reloaded for every tile below the first row and stays zero on the first
        // row.
        RgbColor prevX = new RgbColor();
        prevX.reset();

        RgbColor prevY = new RgbColor();
        prevY.reset();

        {
            for (var blocky = 0; blocky < numBlocksY; blocky++)
            {
                for (var blockx = 0; blockx < numBlocksX; blockx++)
                {
                    int offsetx, offsety;
                    int uptoy, uptox;

                    // startX and startY are the unclipped tile ends; endX and endY clip them to
                    // the image, so uptox and uptoy are the clipped tile sizes of edge tiles.
                    var startX = (offsetx = blockx * tileBlockSize) + tileBlockSize;
                    var startY = (offsety = blocky * tileBlockSize) + tileBlockSize;
                    var endX = NumericUtils.min(startX, width);
                    var endY = NumericUtils.min(startY, height);
                    var offset = blocky * numBlocksX + blockx;

                    if (blocky != 0)
                    {
                        RgbColor above = prevY;
                        // Unpacks the tile above using the layout written to transformData: blue
                        // in bits 0-7, green 8-15, red 16-23.
                        int aboveCode = this.transformData[offset - numBlocksX];
                        above.blue = (byte)aboveCode;
                        above.green = (byte)(aboveCode >> 8);
                        above.red = (byte)(aboveCode >> 16);
                    }

                    uptox = endX - offsetx;
                    uptoy = endY - offsety;

                    var startOffset = offsety * width + offsetx;

                    var prev0 = new RgbColor();
                    prev0.reset();

                    var gmin = new RgbColor[] { prev0 };

                    // numIter = 4 + ((7 * quality) >> 8), e.g. 4 at quality 0, 5 at 37 and 6 at
                    // 100.
                    int curIter = 0, numIter = (4 + (7 * quality >> 8));

                    var stride = width;
                    var best_red = 0;
                    // Starts from 0, scored against redCounts.
                    var best_err = estimateReducedCost(startOffset, stride, uptox, uptoy, prevX, prevY, 0, redCounts);

                    while (true)
                    {
                        var iter = curIter++;
                        // Each pass tests only best_red - range and best_red + range, with range
                        // 32, 16, 8, 4, 2, 1 for passes 0 to 5; a candidate wins only if strictly
                        // cheaper, so six passes reach at most 63 either way from 0.
                        int range = 32 >> iter;
                        int val = -range, max = range;
                        do
                        {
                            var new_red = val + best_red;
                            var err = estimateReducedCost(startOffset, stride, uptox, uptoy, prevX, prevY, new_red, redCounts);
                            if (err < best_err)
                            {
                                best_err = err;
                                best_red = new_red;
                            }
                            val += range + range;
                        } while (val <= max);

                        if (curIter == numIter) break;
                    }

                    // The winner is stored in the blue field as a byte, keeping its low 8 bits.
                    gmin[0].blue = (byte)best_red;

                    // Prepare next block.
                    gmin[0].copyTo(prev0);

                    gmin[0] = prev0;

                    // Search the best green and red deltas around the current best ones.
                    {
                        // Quality below 25 tries only the first scale, above 50 every entry of
                        // DistanceTable.scales, otherwise the first four.
                        numIter = quality < 25 ? 1 : quality > 50 ? DistanceTable.scales.length : 4;

                        int curBestGreen = 0, curBestRed = 0;

                        // Starts from the pair (0, 0) scored against blueCounts; each candidate is
                        // the current best plus scale times one DistanceTable offset, and it
                        // replaces the best only if strictly cheaper in float precision.
                        float minCost = (float)estimateFullCost(startOffset, stride, uptox, uptoy, prevX, prevY, 0, 0, blueCounts);
                        for (var iter = 0; iter < numIter; iter++)
                        {
                            var scale = DistanceTable.scales[iter];
                            for (var i = 0; i < DistanceTable.offsets.length; i++)
                            {
                                var green = (curBestGreen + scale * DistanceTable.offsets[i][0]);
                                var red = (curBestRed + scale * DistanceTable.offsets[i][1]);
                                var err = (float)estimateFullCost(startOffset, stride, uptox, uptoy, prevX, prevY, green, red, blueCounts);
                                if (err < minCost)
                                {
                                    minCost = err;
                                    curBestGreen = green;
                                    curBestRed = red;
                                }
                                if (quality < 25 && iter == 4) break;
                            }
                            // Stops early when the scale-2 pass still leaves the best at (0, 0).
                            if (scale == 2 && curBestGreen == 0 && curBestRed == 0) break;
                        }

                        gmin[0].green = (byte)curBestGreen;
                        gmin[0].red = (byte)curBestRed;
                    }

                    gmin[0].copyTo(prev0);
                    // prevX now holds this tile's choice for the next tile's bonus; it is packed
                    // into transformData with each byte masked because Java bytes are signed, so
                    // red (byte) -3 becomes 0xFD in bits 16-23 instead of spreading into alpha.
                    prev0.copyTo(prevX);

                    // Add the best new gmin[0] to the tranform data.
                    this.transformData[offset] = (int)(0xFF000000L | ((prevX.red & 0xff) << 16) | ((prevX.green & 0xff) << 8) | (prevX.blue & 0xff));

                    var colorCode = prevX.copy();

                    // endX1 and endY1 equal uptox and uptoy; the tile is rewritten one row at a
                    // time, advancing start by one image row.
                    int startX1 = offsetx, startY1 = offsety, endX1 = NumericUtils.min(tileBlockSize, width - offsetx), endY1 = NumericUtils.min(tileBlockSize, height - offsety);
                    var start = startY1 * width + startX1;
                    var src = this.context.getArgbPixels();
                    while (endY1-- > 0)
                    {
                        EntropyCost.applyInverseTransform(colorCode, src, start, endX1);
                        start += width;
                    }
                    {
                        // Counts the transformed tile into redCounts and blueCounts, skipping a
                        // pixel equal to both pixels before it, or one that, with its two
                        // predecessors, repeats the three pixels one row up. Indices are flat, so
                        // y - 1 and y - 2 may lie on the previous row; the y >= 2 and y >= width +
                        // 2 checks keep reads inside the array. offsety is consumed here after its
                        // last other use.
                        var src2 = this.context.getArgbPixels();

                        // Collect handled pixel data.
                        for (; offsety < endY; offsety++)
                        {
                            var y = offsety * width + offsetx;
                            var end = y + endX - offsetx;
                            for (; y < end; y++)
                            {
                                var argb = src2[y];
                                if ((y >= 2 && argb == src2[y - 2] && argb == src2[y - 1]) ||
                                (y >= width + 2 && src2[y - 2] == src2[y - width - 2] &&
                                src2[y - 1] == src2[y - width - 1] && argb == src2[y - width])) continue;

                                ++redCounts[0xFF & (argb >> 16)];
                                ++blueCounts[0xFF & argb];
                            }
                        }
                    }
                }
            }
        }

        // Transform data. -> subresolution
        this.bitWriter.writeBits(1, 1);

        // Write a transformation
        this.bitWriter.writeBits(1, 2);

        // Assure valid transform-bits and write them
        ExceptionDispatch.requireTrueMessage(transformBits >= 2, "Does not meet the condition ccolorTransformBits >= 2");
        // Follows flag 1 and transform type 1; transformBits - 2 must fit 3 bits, so transformBits
        // 2 to 9 can be written.
        this.bitWriter.writeBits(transformBits - 2, 3);

        // Write transform block image data
        HuffmanTreeWriter.encodeImage(this.transformData, this.context.getRefs(), this.context.hashChains, transformWidth, transformHeight,
            quality, this.bitWriter);
    }

    /**
     * Per tile in row-major order, takes predictor 11 or tries predictors 0 to 13 on the tile,
     * scores their residual histograms against predictionHistograms, stores the winner in
     * transformData, overwrites the tile's context pixels with residuals and adds them to
     * predictionHistograms.
     */
    final void encodePredictorBlocks(int quality, boolean useDefaultPredictor)
    {
        int numBits = this.context.getTransformBits();
        int blockWidth = LosslessMath.ceilShift(this.context.getWidth(), numBits);
        int blockHeight = LosslessMath.ceilShift(this.context.getHeight(), numBits);

        var width = this.context.getWidth();
        var height = this.context.getHeight();

        int tileBlockSize = 1 << numBits;
        int numBlocksX = LosslessMath.ceilShift(width, numBits);
        int numBlocksY = LosslessMath.ceilShift(height, numBits);

        // Running residual histograms (alpha, red, green, blue) of tiles already handled.
        var predictionHistograms = new int[4][];
        for (var i = 0; i < predictionHistograms.length; i++) predictionHistograms[i] = new int[256];

        var src2 = this.context.getArgbPixels();
        {
            // Row by row
            for (var blocky = 0; blocky < numBlocksY; blocky++)
            {
                var startY = blocky * tileBlockSize;
                // Only the last tile row can be shorter than tileBlockSize.
                var numRows = blocky < numBlocksY - 1 ? tileBlockSize : height - startY;

                if (blocky > 0)
                {
                    // Moves the last original row of the previous tile row to the front as the row
                    // above; it must come from argbBuffer because that row's context pixels
                    // already hold residuals, and it must run before the copy below overwrites
                    // that area.
                    System.arraycopy(this.argbBuffer, width + (tileBlockSize - 1) * width, this.argbBuffer, 0, width); // Copy last row from previous tile-row.
                }
                // The whole tile row is copied before any tile in it becomes residuals, so all
                // predictions in this tile row read original pixels.
                System.arraycopy(src2, startY * width, this.argbBuffer, width, numRows * width); // Pick next numRows rows.

                for (var blockx = 0; blockx < numBlocksX; blockx++)
                {
                    var startX = blockx * tileBlockSize;

                    int xsize = startX + tileBlockSize > width ? width - startX : tileBlockSize;

                    int best_predictor = useDefaultPredictor ? 11 : 0;
                    if (!useDefaultPredictor)
                    {
                        // Starts at the largest float value so the first mode's cost is accepted.
                        double best_diff = 3.4028234663852886E38;

                        // Figure out the best predictor for the tile.
                        for (var mode = 0; mode < 14; mode++)
                        {
                            var predictionFunction = PixelPredictors.PREDICTORS[mode];

                            var modeHistograms = new int[4][];
                            for (var i = 0; i < modeHistograms.length; i++) modeHistograms[i] = new int[256];

                            {
                                var startX1 = startX;
                                var startY1 = startY;
                                var endX = NumericUtils.min(tileBlockSize, width - startX);
                                var endY = NumericUtils.min(tileBlockSize, height - startY);
                                // Forward difference encoding for opt prediction
                                var prevX1 = 0;
                                // prevX1 is the buffer offset of the row above and curX that of
                                // the current row; on the tile's first row they are 0 and width,
                                // so it is predicted from the saved row above.
                                for (var j = 0; j < endY; j++)
                                {
                                    var curX = prevX1 + this.context.getWidth();
                                    for (var i = 0; i < endX; i++)
                                    {
                                        var xn = startX1 + i;
                                        int predict;
                                        // Image row 0 predicts from the left pixel, with
                                        // 0xFF000000 for the very first pixel; column 0 predicts
                                        // from the pixel above; others call the predictor with the
                                        // left pixel and the index of the pixel above.
                                        if ((startY1 + j) == 0)
                                        {
                                            predict = (xn == 0) ? 0xFF000000 : this.argbBuffer[curX + xn - 1];
                                        }
                                        else if (xn == 0)
                                        {
                                            predict = this.argbBuffer[prevX1 + xn];
                                        }
                                        else
                                        {
                                            predict = predictionFunction.apply(
                                                this.argbBuffer[curX + xn - 1],
                                                this.argbBuffer,
                                                prevX1 + xn);
                                        }

                                        var predictDiff = LosslessMath.subPixels(this.argbBuffer[curX + xn], predict);
                                        addArgbToHistograms(modeHistograms, predictDiff);
                                    }
                                    prevX1 = curX;
                                }
                            }

                            {
                                double diffCost = 0.0;
                                for (var j = 0; j < 4; j++)
                                {
                                    diffCost += estimateEntropy(modeHistograms[j], 1, 0.94);
                                    diffCost += EntropyCost.estimateHistoCost(modeHistograms[j], predictionHistograms[j]);
                                }
                                // With rounding to 6 places and the 1e-6 margin, a later mode must
                                // be cheaper by at least that much, so near-ties keep the lower
                                // mode number.
                                diffCost = MathOps.roundToPlaces(diffCost, 6);

                                // The difference between the best_diff and the mode diff (best_diff - diff_cost) must be at least 1e-6 (0.000001)
                                if ((best_diff - diffCost) >= 1e-6)
                                {
                                    best_diff = diffCost;
                                    best_predictor = mode;
                                }
                            }
                        }
                    }

                    // The predictor index sits in bits 8-15 with alpha 0xFF, e.g. mode 11 is
                    // stored as 0xFF000B00.
                    this.transformData[blocky * numBlocksX + blockx] =
                        (int)(0xFF000000L | (best_predictor << 8));

                    {
                        // Replace the pixels by their prediction residuals
                        var startX1 = startX;
                        var startY1 = startY;
                        var endX = NumericUtils.min(tileBlockSize, width - startX);
                        var endY = NumericUtils.min(tileBlockSize, height - startY);
                        // start + y_offset + xn addresses pixel (xn, startY + j) in the full
                        // image, since y_offset grows by one image width per tile row.
                        var start = startY1 * this.context.getWidth();
                        var predictionFunction = PixelPredictors.PREDICTORS[best_predictor];
                        // argbBuffer holds the row above the tile row followed by the rows of the tile row
                        var y_offset = 0;
                        // Forward difference encoding for opt prediction ...
                        var prevX1 = 0;
                        var y1 = start;
                        var src3 = this.context.getArgbPixels();

                        for (var j = 0; j < endY; j++)
                        {
                            var curX = prevX1 + this.context.getWidth();
                            for (var i = 0; i < endX; i++)
                            {
                                var xn = startX1 + i;
                                int predict;
                                if ((startY1 + j) == 0)
                                {
                                    predict = (xn == 0) ? 0xFF000000 : this.argbBuffer[curX + xn - 1];
                                }
                                else if (xn == 0)
                                {
                                    predict = this.argbBuffer[prevX1 + xn];
                                }
                                else
                                {
                                    predict = predictionFunction.apply(
                                        this.argbBuffer[curX + xn - 1],
                                        this.argbBuffer,
                                        prevX1 + xn);
                                }

                                // Only the context pixels receive residuals; argbBuffer keeps the
                                // originals so later tiles in this tile row predict from real
                                // neighbours.
                                src3[y1 + y_offset + xn] = LosslessMath.subPixels(this.argbBuffer[curX + xn], predict);
                            }
                            prevX1 = curX;
                            y_offset += this.context.getWidth();
                        }
                    }

                    // For the current dst-block, lets accumulate the entropy histos (one for each color channel)
                    // r,g,b and alpha
                    for (var j = 0; j < tileBlockSize; ++j)
                    {
                        // Rows past the image bottom end the loop and xsize clips the last tile
                        // column, so each tile pixel read from src2 after the residual pass is
                        // counted once.
                        int ix,
                            y = startY + j,
                            iy = y * width + startX;
                        if (y >= height) break;

                        for (ix = startX; ix < startX + xsize; ++ix, ++iy)
                        {
                            addArgbToHistograms(predictionHistograms, src2[iy]);
                        }
                    }
                } // Block for end
            }
        }

        // Transform data.
        this.bitWriter.writeBits(1, 1);

        // Predictor transform
        this.bitWriter.writeBits(0, 2);

        // Assure valid prediction bits and write them
        ExceptionDispatch.requireTrueMessage(numBits >= 2, "Does not meet the condition predBits >= 2");
        // Follows flag 1 and transform type 0; numBits - 2 fills 3 bits, then the tile image is
        // written at blockWidth by blockHeight.
        this.bitWriter.writeBits(numBits - 2, 3);

        // Write the transform data.
        HuffmanTreeWriter.encodeImage(this.transformData, this.context.getRefs(), this.context.hashChains, blockWidth, blockHeight,
            quality, this.bitWriter);
    }
}
