/*
 * Applies a 2x2 linear transform to an ARGB image. The constructor sizes a destination large
 * enough to hold the transformed source. writeRows maps each destination pixel back into the
 * source passed as data and fills pixelData in row-major order, which callers then read through
 * getPixelData.
 */
package a.a.a.x5.b.a.render2;

import a.a.a.x5.b.a.array.MathOps;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.imaging.FloatPoint;
import app.imaging.IntPoint;
import app.imaging.IntRect;
import app.imaging.IntSize;
import app.imaging.RowWriter;

public final class ImageTransformSampler implements RowWriter {
    private IntRect destImage;
    private int[] pixelData;
    private int sourceHeight;
    private int sourceWidth;
    private Transform labTransform = new Transform();

    /**
     * The destination size is the bounding box of the transformed source. With m {0,1,-1,0}, a
     * scale of 1 and a 100x50 source, the width is |0*100|+|-1*50| = 50 and the height is
     * |1*100|+|0*50| = 100.
     */
    public ImageTransformSampler(double[] matrix, int width, int height) {
        labTransform.setMatrix(matrix);
        sourceWidth = width;
        sourceHeight = height;
        IntPoint origin = new IntPoint();
        double[] m = labTransform.getMatrix();
        double scale = labTransform.getScale();

        double a = (double) sourceWidth * 1.0D;
        double b = (double) sourceHeight * 1.0D;
        int newWidth = ValueConverter.doubleToInt(MathOps.rint(MathOps.absDouble(m[0] * a / scale) + MathOps.absDouble(m[2] * b / scale)));
        int newHeight = ValueConverter.doubleToInt(MathOps.rint(MathOps.absDouble(m[1] * a / scale) + MathOps.absDouble(m[3] * b / scale)));
        IntSize sz = new IntSize(newWidth, newHeight);
        destImage = new IntRect(origin, sz);
        // pixelData is allocated once here and overwritten by every writeRows call.
        pixelData = new int[getDestination().width() * getDestination().height()];
    }

    @Override
    public final void writeRows(IntRect bounds, int[] data, IntPoint m00, IntPoint m10) {
        int[] result = getPixelData();
        if (result != null) {
            int height = getDestination().height();
            int width = getDestination().width();
            int bufferWidth = sourceWidth;
            int bufferHeight = sourceHeight;
            int resIt = 0;
            // Mapping is done about the centres of both images, so the transform pivots on the
            // middle pixel rather than on a corner.
            double destHeight2 = (double) height / 2.0D;
            double destWidth2 = (double) width / 2.0D;
            double bufferHeight2 = (double) bufferHeight / 2.0D;
            double bufferWidth2 = (double) bufferWidth / 2.0D;
            double[] m = labTransform.getNormalized();
            FloatPoint xAxis = labTransform.getXAxis();
            FloatPoint ys = new FloatPoint(xAxis.getX() / xAxis.getY(), xAxis.getY() / xAxis.getY());

            for (int v = 0; v < height; v++) {
                double y = (v - destHeight2) * (double) MathOps.signFloat(xAxis.getY());

                for (int h = 0; h < width; h++) {
                    double x = (h - destWidth2) / (double) (ys.getX() * ys.getX()) * (double) MathOps.signFloat(xAxis.getX());

                    // Inverse mapping: each destination offset is carried back through the
                    // normalized matrix and re-centred on the source. Every output pixel is
                    // therefore sampled exactly once, with no holes.
                    double srcX = (x * m[0] - y * m[2]) * (double) MathOps.signFloat(xAxis.getX()) + bufferWidth2;
                    double srcY = (-x * m[1] + y * m[3]) * (double) MathOps.signFloat(xAxis.getY()) + bufferHeight2;

                    double x_mod = srcX - (double) ValueConverter.doubleToInt(srcX);

                    int x_int = ValueConverter.doubleToInt(srcX);
                    int y_int = ValueConverter.doubleToInt(srcY);
                    int dxBuffer;

                    // The bounds exclude the last column and row so the right-hand neighbour at
                    // dxBuffer + 1 stays inside data. data must hold sourceWidth*sourceHeight
                    // pixels in row-major order.
                    if ((srcX >= 0) && (srcX < bufferWidth - 1) && (srcY >= 0) && (srcY < bufferHeight - 1)) {
                        // linear interpolation between horizontal neighbours
                        dxBuffer = y_int * sourceWidth + x_int;
                        int colorLt = data[dxBuffer];
                        int colorRt = data[dxBuffer + 1];
                        // Only horizontal neighbours are weighted. With x_mod 0.25, a left red of
                        // 200 and a right red of 100 give 0.75*200 + 0.25*100 = 175.
                        double colorOffset = (1d - x_mod);

                        int dr = ((colorLt >> 16) & 0xff);
                        int dg = ((colorLt >> 8) & 0xff);
                        int db = (colorLt & 0xff);
                        int mr = ((colorRt >> 16) & 0xff);
                        int mg = ((colorRt >> 8) & 0xff);
                        int mb = (colorRt & 0xff);

                        dr = (ValueConverter.doubleToSignedByte(MathOps.rint(colorOffset * dr + x_mod * mr)) & 0xff);
                        dg = (ValueConverter.doubleToSignedByte(MathOps.rint(colorOffset * dg + x_mod * mg)) & 0xff);
                        db = (ValueConverter.doubleToSignedByte(MathOps.rint(colorOffset * db + x_mod * mb)) & 0xff);

                        // Alpha is blended the same way, using unsigned shifts so the top byte is
                        // not sign-extended.
                        int a = ValueConverter.doubleToSignedByte(MathOps.rint(colorOffset * (colorLt >>> 24) + x_mod * (colorRt >>> 24)));
                        int a1 = (a & 0xff) << 24;
                        result[resIt++] = (a1) | (dr << 16) | (dg << 8) | db;
                    } else {
                        // edge area: nearest sample, transparent outside the source
                        if ((srcX >= 0) && (srcX < bufferWidth) && (srcY >= 0) && (srcY < bufferHeight)) {
                            // Last row or column: the truncated coordinate picks the lower
                            // neighbouring pixel without interpolation.
                            dxBuffer = ValueConverter.doubleToInt(srcY) * sourceWidth + ValueConverter.doubleToInt(srcX);
                            result[resIt++] = (data[dxBuffer]);
                        } else {
                            // Points outside the source become 0, which is fully transparent.
                            result[resIt++] = 0;
                        }

                    }

                }

            }

        }

    }

    /**
     * Returns the internal array itself, so its contents change with each writeRows call.
     */
    public final int[] getPixelData() {
        return pixelData;
    }

    public final IntRect getDestination() {
        return destImage.duplicate();
    }
}
