/*
 * Resamples a packed ARGB image, splits it into alpha, red, green and blue byte planes, and for
 * each plane slides a 13-pixel window over a copy, sampling every second pixel into a 7x7 Surface.
 * From that surface it builds spatial, gradient and second-difference Gaussian weights and folds
 * them into four quadrant weights that add up to 1. It blends four Interpolator results with those
 * weights and writes the result back into the plane. The edited planes are then repacked row by
 * row into a new int array. Surface holds the sample copy and the smoothing, Sobel and kernel
 * interpolation math, and each Interpolator receives both the packer and the surface.
 */
package app.geometry.util;

import app.fax.tasks.Node2;
import app.grid.ByteGrid;
import app.veldevan.DoubleList;
import app.convert.NullArgumentException;
import a.a.a.x5.b.a.array.MathOps;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.array.SystemArray;
import a.a.a.x5.b.a.convert.MethodName;
import xmp.error.XmpBadSchemaException;
import xmp.error.XmpRuntimeException;

public class ImagePacker implements PixelTransform {
    /**
     * The three public, non-final scales divide squared quantities inside exp, so a larger value
     * flattens the matching weight toward 1; SCALE_A serves distance, SCALE_B gradient and SCALE_C
     * second differences.
     */
    public static double SCALE_A = 1981.000000001;
    public static double SCALE_B = 127.500000001;
    public static double SCALE_C = 46.000000001;

    @Override
    public int[] transform(int[] packedImage, int stride, int width, int height) {
        if (packedImage == null) throw new NullArgumentException("packedImage");
        LanczosWeights kernel = new LanczosWeights();
        // The resampled array replaces packedImage, and only the resampler sees stride; the
        // splitter is given width alone.
        packedImage = new KernelResampler(kernel).transform(packedImage, stride, width, height);

        ArgbSplitter splitter = new ArgbSplitter(packedImage, width);
        // The order alpha, red, green, blue is relied on when the planes are read back for
        // packing.
        ByteGrid[] splitters = new ByteGrid[] {splitter.alpha(), splitter.red(), splitter.green(), splitter.blue()};

        for (int idx = 0; idx < splitters.length; idx++) {
            ByteGrid srcPlane = splitters[idx];
            // Neighbourhoods are read from this fresh copy while writes go to srcPlane, so a pixel
            // changed earlier in the pass never feeds a later neighbourhood.
            ByteGrid dstPlane = new ByteGrid(width, height);

            if (srcPlane == null) {
                throw new NullArgumentException("srcPlane");
            }
            if ((srcPlane.getRows() != dstPlane.getRows()) ||
                    (srcPlane.getCols() != dstPlane.getCols())) {
                throw new XmpRuntimeException("Invalid destination plane size");
            }
            // Copies dstPlane's full data length from the source plane, relying on the size check
            // just above.
            System.arraycopy(srcPlane.getData(), 0, dstPlane.getData(), 0, dstPlane.getData().length);

            // Adjust one pixel of the plane for every 7x7 neighbourhood taken from the copy
            for (int offsetY = 0; offsetY + 13 < height; offsetY++) {
                // A window spans 13 pixels (7 samples two apart), so the bound stops offsets where
                // offset + 12 would leave the image.
                for (int offsetX = 0; offsetX + 13 < width; offsetX++) {
                    // x is checked against getRows and y against getCols, the same pairing used
                    // when width and height are read back for packing.
                    if (offsetX + 13 > dstPlane.getRows()
                            || offsetY + 13 > dstPlane.getCols()) {
                        throw new XmpRuntimeException(StringUtils2.formatMessage(
                            "Can't get the region for offsetX = {0}, offsetY = {1}", offsetX, offsetY));
                    }
                    Point2[][] region = new Point2[7][7];
                    for (int y = 0; y < 7; y++) {
                        for (int x = 0; x < 7; x++) {
                            region[x][y] = new Point2();
                            // The 0.5 puts each sample at its pixel centre; for example offsetX =
                            // 0 and x = 6 samples pixel 12 at coordX 12.5.
                            region[x][y].coordX = 0.5 + offsetX + 2 * x;
                            region[x][y].coordY = 0.5 + offsetY + 2 * y;
                            // The mask reads the signed byte as 0..255.
                            region[x][y].value = dstPlane.get(offsetX + 2 * x, offsetY + 2 * y) & 0xFF;
                        }
                    }
                    Surface surface = new Surface(region);

                    // One-element arrays act as holders for the four quadrant weights.
                    double[] bc1 = {0}, bc2 = {0}, bc3 = {0}, bc4 = {0};

                    // Calculate weight depending on a point position in the 3x3 grid
                    DoubleList l1Weights = new DoubleList(10);
                    // Index 0 is a placeholder, so the nine grid weights land at 1 + 3*(iy-2) +
                    // (ix-2), row by row, with the centre at index 5.
                    l1Weights.add(0.0);
                    double[] xc = {0.0}, yc = {0.0};
                    surface.getPoint(3, 3, xc, yc);
                    double x0 = xc[0];
                    double y0 = yc[0];
                    for (int iy = 2; iy < 5; iy++) {
                        for (int ix = 2; ix < 5; ix++) {
                            surface.getPoint(ix, iy, xc, yc);
                            double vX = xc[0];
                            double vY = yc[0];
                            double dX = vX - x0;
                            double dY = vY - y0;
                            // Neighbours lie one step of 2 from the centre, so d² is 4 on an edge
                            // and 8 on a corner, giving about 0.998 and 0.996 with SCALE_A.
                            l1Weights.add(MathOps.exp(-(dX * dX + dY * dY) / SCALE_A));
                        }
                    }
                    // The centre is given weight 0; w[5] is also never read by the sums below.
                    l1Weights.set(5, 0.0);

                    // Calculate weight depending on the gradient magnitude in the 3x3 grid
                    DoubleList l2Weights = new DoubleList();
                    l2Weights.add(0.0);
                    for (int iy = 2; iy < 5; iy++) {
                        for (int ix = 2; ix < 5; ix++) {
                            double g = surface.gradientMagnitude(ix, iy);
                            // A flat patch has g = 0 and weight 1; g = 8 gives exp(-64/127.5),
                            // about 0.61.
                            l2Weights.add(MathOps.exp(-(g * g) / SCALE_B));
                        }
                    }
                    l2Weights.set(5, 0.0);

                    // Calculate weight depending on the second differences through the centre along four directions
                    double d1 = MathOps.absDouble(
                        2 * surface.smoothedGradient(3, 3)
                            - surface.smoothedGradient(2, 2)
                            - surface.smoothedGradient(4, 4));
                    // d1 runs along the diagonal, d2 along a fixed first index, d3 along the other
                    // diagonal and d4 along a fixed second index.
                    double d2 = MathOps.absDouble(
                        2 * surface.smoothedGradient(3, 3)
                            - surface.smoothedGradient(3, 2)
                            - surface.smoothedGradient(3, 4));
                    double d3 = MathOps.absDouble(
                        2 * surface.smoothedGradient(3, 3)
                            - surface.smoothedGradient(4, 2)
                            - surface.smoothedGradient(2, 4));
                    double d4 = MathOps.absDouble(
                        2 * surface.smoothedGradient(3, 3)
                            - surface.smoothedGradient(2, 3)
                            - surface.smoothedGradient(4, 3));

                    // A line whose smoothed values are 5, 6, 7 gives 12 - 5 - 7 = 0 and weight 1;
                    // a spike of 6 between 1 and 1 gives 10, and exp(-100/46) is about 0.11.
                    d1 = MathOps.exp(-d1 * d1 / SCALE_C);
                    d2 = MathOps.exp(-d2 * d2 / SCALE_C);
                    d3 = MathOps.exp(-d3 * d3 / SCALE_C);
                    d4 = MathOps.exp(-d4 * d4 / SCALE_C);

                    DoubleList l3Weights = new DoubleList();
                    l3Weights.add(0.0);
                    // The list follows the same 1..9 layout, so opposite neighbours share the
                    // weight of the direction that joins them, and 0 fills the placeholder and the
                    // centre.
                    l3Weights.add(d1);
                    l3Weights.add(d2);
                    l3Weights.add(d3);
                    l3Weights.add(d4);
                    l3Weights.add(0.0);
                    l3Weights.add(d4);
                    l3Weights.add(d3);
                    l3Weights.add(d2);
                    l3Weights.add(d1);

                    // All three lists hold 10 entries, so w is their element-wise product, with
                    // w[0] and w[5] always 0.
                    DoubleList w = new DoubleList();
                    for (int i = 0; i < l1Weights.size(); i++) {
                        w.add(l1Weights.get(i) * l2Weights.get(i) * l3Weights.get(i));
                    }
                    // Each edge neighbour belongs to two quadrants and each corner to one, hence
                    // the doubled edges, and the four b values add to 1; if every weight is 1, sum
                    // = 4 + 8 = 12 and each b is 0.25. A sum of 0 would make every division NaN.
                    double sum = w.get(1) + w.get(3) + w.get(7) + w.get(9) + (w.get(2) + w.get(4) + w.get(6) + w.get(8))*2;
                    // bc1 takes the quadrant with larger ix and iy, bc2 larger ix and smaller iy,
                    // bc3 smaller both, bc4 smaller ix and larger iy.
                    bc1[0] = (w.get(6) + w.get(8) + w.get(9)) / sum;
                    bc2[0] = (w.get(2) + w.get(3) + w.get(6)) / sum;
                    bc3[0] = (w.get(1) + w.get(2) + w.get(4)) / sum;
                    bc4[0] = (w.get(4) + w.get(7) + w.get(8)) / sum;

                    double b1 = bc1[0];
                    double b2 = bc2[0];
                    double b3 = bc3[0];
                    double b4 = bc4[0];

                    // The central point coordinates
                    double[] x = {0.0}, y = {0.0};
                    // The centre sample sits at offsetX + 4.5; adding half of stepX = 2 gives
                    // offsetX + 5.5, so the floors below target pixel (offsetX + 5, offsetY + 5).
                    surface.getPoint(3, 3, x, y);
                    double centerX = x[0];
                    double centerY = y[0];
                    Interpolator k1 = new OffsetKernelX(this, surface);
                    Interpolator k2 = new OffsetKernelLeft(this, surface);
                    Interpolator k3 = new ShiftedKernelBoth(this, surface);
                    Interpolator k4 = new ShiftedKernelOne(this, surface);

                    PixelOffset p = new PixelOffset();
                    p.offsetX = (int) MathOps.floor(centerX);
                    p.offsetY = (int) MathOps.floor(centerY);
                    // The & 0xFF binds to the floored sum before minInt, so a sum of 300.7 becomes
                    // 300 and then 44; the clamps then see a value already in 0..255.
                    p.value = MathOps.maxInt(
                            MathOps.minInt(
                                    (int) MathOps.floor(b1 * k1.evaluate(centerX, centerY) +
                                            k2.evaluate(centerX, centerY) * b2 +
                                            b3 * k3.evaluate(centerX, centerY) +
                                            b4 * k4.evaluate(centerX, centerY)) & 0xFF, 255), 0) & 0xFF;

                    // The write goes to the splitter's own grid, so the packing step sees it; a
                    // value of 128..255 is stored as a negative byte that the later & 0xFF reads
                    // restore.
                    srcPlane.set(p.offsetX, p.offsetY, (byte) (int) MathOps.floor(p.value));
                }
            }
        }

        ByteGrid alpha = splitters[0];
        ByteGrid red = splitters[1];
        ByteGrid green = splitters[2];
        ByteGrid blue = splitters[3];
        if (alpha == null || red == null || green == null || blue == null) {
            throw new XmpRuntimeException("One of panels has null value");
        }
        if (alpha.getRows() != red.getRows()
            || alpha.getRows() != green.getRows()
            || alpha.getRows() != blue.getRows()
            || alpha.getCols() != red.getCols()
            || alpha.getCols() != green.getCols()
            || alpha.getCols() != blue.getCols()) {
            throw new XmpRuntimeException("The source image can't be packed");
        }
        // getRows serves as width and getCols as height, matching the bounds check in the window
        // loop.
        int dstWidth = alpha.getRows();
        int dstHeight = alpha.getCols();
        int[] dstPixels = new int[dstWidth * dstHeight];

        int x = 0, y = 0;
        for (int dst = 0; y < dstHeight; y++) {
            for (x = 0; x < dstWidth; x++, dst++) {
                int a = (int)alpha.get(x, y) & 0xFF;
                int r = (int)red.get(x, y) & 0xFF;
                int g = (int)green.get(x, y) & 0xFF;
                int b = (int)blue.get(x, y) & 0xFF;
                // Pixels are packed row-major at y * dstWidth + x as ARGB, with alpha in the top
                // byte; a = 255, r = 1, g = 2, b = 3 gives 0xFF010203, and the cast keeps the low
                // 32 bits.
                dstPixels[dst] = (int)(((long)(r << 16) | (g << 8)
                        | b | (long)(a << 24)));
            }
        }
        int[] copy = dstPixels;
        return copy;
    }

    /**
     * Holds a copy of a sample region shifted by one index and offers the cell centres, smoothed
     * averages, Sobel magnitudes and 3x3 kernel interpolation over it.
     */
    static final class Surface {
        /**
         * For x, y in [0, 1] the basis denominators stay positive: at x = 0 the x denominator is
         * EPS_A, and at y = 0 the y denominator is EPS_B.
         */
        static double EPS_A = 1e-09;
        static double EPS_B = 24688.140000001;
        static double EPS_C = 2.958360001;

        /**
         * Steps come from the first two samples along each axis, which is 2 for the packer's
         * regions.
         */
        final private double stepX;
        final private double stepY;
        private double[][] grad2X;
        private double[][] grad2Y;
        /**
         * kernels[l][k] weights the sample at points[l + 3][k + 3] when interpolating.
         */
        private final Kernel[][] kernels;
        private Point2[][] points;
        /**
         * Scales the 2x2 average; four values of 200 give 200 * 0.03 = 6.
         */
        private static double EPS_D = 3e-2;

        public Surface(Point2[][] region) {
            this.grad2X = new double[][]{{-1, -2, -1}, {0, 0, 0}, {1, 2, 1}};
            this.grad2Y = new double[][]{{-1, 0, 1}, {-2, 0, 2}, {-1, 0, 1}};
            this.kernels = new Kernel[][] {
                    {new DoubleOperatorA(this), new DoubleOperatorB(this), new DoubleOpFirst(this)},
                    {new DoubleOpSecond(this), new PrimaryKernel(this), new DoubleCombiner(this)},
                    {new BinaryDoubleOperator(this), new DoubleOperation(this), new SecondaryKernel(this)}
            };
            checkRegion(region);
            this.stepX = region[1][0].coordX - region[0][0].coordX;
            this.stepY = region[0][1].coordY - region[0][0].coordY;
            // One extra row and column lets region[i][j] sit at points[i + 1][j + 1]; row 0 and
            // column 0 stay null, so a 7x7 region yields 8x8 points.
            this.points = new Point2[SystemArray.wrapRanked(region, 2).getDimLength(0) + 1][SystemArray.wrapRanked(region, 2).getDimLength(1) + 1];
            for (int i = 0; i < SystemArray.wrapRanked(region, 2).getDimLength(0); i++) {
                for (int j = 0; j < SystemArray.wrapRanked(region, 2).getDimLength(1); j++) {
                    this.points[i + 1][j + 1] = new Point2();
                    {
                        this.points[i + 1][j + 1].coordX = region[i][j].coordX;
                        this.points[i + 1][j + 1].coordY = region[i][j].coordY;
                        this.points[i + 1][j + 1].value = region[i][j].value;
                    }
                }
            }
        }

        private static void checkRegion(Point2[][] region) {
            int gridWidth = SystemArray.wrapRanked(region, 2).getDimLength(0);
            int gridHeight = SystemArray.wrapRanked(region, 2).getDimLength(1);
            if (gridWidth < 3 || gridHeight < 3)
                throw new XmpRuntimeException(StringUtils2.formatMessage(
                    "The region should be at least {0} points along each axis", (3)));

            // Only cells with a right and lower neighbour are tested; each must grow strictly in x
            // along the first index and in y along the second, keep the other coordinate within
            // 1e-08, and grow on both along the diagonal.
            for (int i = 0; i < gridWidth - 1; i++)
                for (int j = 0; j < gridHeight - 1; j++) {
                    if (!(region[i][j].coordX < region[i + 1][j].coordX &&
                        MathOps.absDouble(region[i][j].coordY - region[i + 1][j].coordY) <= 1e-08 &&
                        MathOps.absDouble(region[i][j].coordX - region[i][j + 1].coordX) <= 1e-08 &&
                        region[i][j].coordY < region[i][j + 1].coordY &&
                        region[i][j].coordX < region[i + 1][j + 1].coordX &&
                        region[i][j].coordY < region[i + 1][j + 1].coordY)) {
                        throw new XmpRuntimeException("Invalid region structure");
                    }
                }
        }

        // Basis weights of the 3x3 interpolation kernel; the first digit is the index along x, the second along y
        static double basis00(double x, double y) {
            // At (0, 0) the first term is EPS_C and the second 1 - EPS_C, so basis00 is 1 while
            // the other basis functions carry a factor x or y and are 0.
            double ox = 1.0 - x;
            double oy = 1.0 - y;
            return ox * ox * (x + EPS_A) * oy * oy * (y + 1.0) * EPS_C / (EPS_A * ox + x)
                    + (x + 1.0) * ox * ox * oy * oy * (y + EPS_B) * (1.0 - EPS_C) / (oy * EPS_B + y);
        }

        static double basis01(double x, double y) {
            double ox = 1.0 - x;
            double ox2 = ox * ox;
            double twoY = 2.0 * y;
            double twoY2 = twoY * y;
            double oy = 1.0 - y;
            return (x + EPS_A) * ox2 * y * (twoY + 1.0 - twoY2) * EPS_C / (ox * EPS_A + x)
                    + ox2 * (x + 1.0) * y * (3.0 * y - twoY2 + oy * EPS_B) * (1.0 - EPS_C) / (oy * EPS_B + y);
        }

        /**
         * The factor x * x makes this weight 0 anywhere on x = 0.
         */
        static double basis20(double x, double y) {
            double ox = 1.0 - x;
            double oy = 1.0 - y;
            double common = x * x * ox * oy * oy;
            double first = -((y + 1.0) * common * EPS_C) / (ox * EPS_A + x);
            return first - common * (y + EPS_B) * (1.0 - EPS_C) / (oy * EPS_B + y);
        }

        static double basis21(double x, double y) {
            double ox = 1.0 - x;
            double common = x * x * ox * y;
            double twoY = 2.0 * y;
            double twoY2 = twoY * y;
            double first = -((twoY + 1.0 - twoY2) * common * EPS_C) / (ox * EPS_A + x);
            double oy = 1.0 - y;
            return first - common * (3.0 * y - twoY2 + oy * EPS_B) * (1.0 - EPS_C) / (oy * EPS_B + y);
        }

        /**
         * The factors x, 1 - x, y and 1 - y make this weight 0 on every edge of the unit square.
         */
        static double basis22(double x, double y) {
            double ox = 1.0 - x;
            double oy = 1.0 - y;
            double common = x * x * ox * y * y * oy;
            return common * EPS_C / (ox * EPS_A + x) + common * (1.0 - EPS_C) / (oy * EPS_B + y);
        }

        static double basis02(double x, double y) {
            double ox = 1.0 - x;
            double ox2 = ox * ox;
            double oy = 1.0 - y;
            return -((x + EPS_A) * ox2 * y * y * oy * EPS_C) / (ox * EPS_A + x)
                    - ox2 * (x + 1.0) * y * y * oy * (1.0 - EPS_C) / (oy * EPS_B + y);
        }

        static double basis10(double x, double y) {
            double twoX = 2.0 * x;
            double twoX2 = twoX * x;
            double ox = 1.0 - x;
            double oy = 1.0 - y;
            return (3.0 * x - twoX2 + ox * EPS_A) * x * oy * oy * (y + 1.0) * EPS_C / (ox * EPS_A + x)
                    + (twoX + 1.0 - twoX2) * x * oy * oy * (y + EPS_B) * (1.0 - EPS_C) / (oy * EPS_B + y);
        }

        static double basis11(double x, double y) {
            double twoX = x * 2.0;
            double twoX2 = twoX * x;
            double ox = 1.0 - x;
            double twoY = 2.0 * y;
            double twoY2 = twoY * y;
            double oy = 1.0 - y;
            return (x * 3.0 - twoX2 + ox * EPS_A) * x * y * (twoY + 1.0 - twoY2) * EPS_C / (ox * EPS_A + x)
                    + (twoX + 1.0 - twoX2) * x * y * (3.0 * y - twoY2 + oy * EPS_B) * (1.0 - EPS_C) / (oy * EPS_B + y);
        }

        static double basis12(double x, double y) {
            double twoX = 2.0 * x;
            double twoX2 = twoX * x;
            double ox = 1.0 - x;
            double oy = 1.0 - y;
            return -((3.0 * x - twoX2 + ox * EPS_A) * x * y * y * oy * EPS_C) / (ox * EPS_A + x)
                    - (twoX + 1.0 - twoX2) * x * y * y * oy * (1.0 - EPS_C) / (oy * EPS_B + y);
        }

        /**
         * Averages the 2x2 block whose top-left is (i, j), so i and j must be at most one below
         * the last index.
         */
        public final double  smoothedGradient(int i, int j) {
            return (0.25 * (this.points[i][j].value + this.points[i + 1][j].value +
                    this.points[i][j + 1].value + this.points[i + 1][j + 1].value)) * EPS_D;
        }

        /**
         * Writes the cell centre, the sample coordinate plus half a step, into the one-element
         * arrays.
         */
        public final void getPoint(int i, int j, double[] x, double[] y ) {
            x[0] = this.points[i][j].coordX + 0.5 * this.stepX;
            y[0] = this.points[i][j].coordY + 0.5 * this.stepY;
        }

        public final double   gradientMagnitude(int i, int j) {
            double dx = 0;
            double dy = 0;
            // Returns 0 within two indices of any edge; for 8x8 points only indices 2..5 are
            // computed.
            if (i < 2 || j < 2 || i >= SystemArray.wrapRanked(points, 2).getDimLength(0) - 2 || j >= SystemArray.wrapRanked(points, 2).getDimLength(1) - 2) return 0;
            for (int k = 0; k < SystemArray.wrapRanked(this.grad2X, 2).getDimLength(0); k++)
                for (int l = 0; l < SystemArray.wrapRanked(this.grad2X, 2).getDimLength(0); l++) {
                    dx += this.smoothedGradient(l + i - 1, k + j - 1) * this.grad2X[l][k];
                    dy += this.smoothedGradient(l + i - 1, k + j - 1) * this.grad2Y[l][k];
                }
            // The first mask weighs the first-index neighbours 1, 2, 1 and the second weighs the
            // second-index neighbours; smoothed values rising by 1 per first index give dx = 2 * 4
            // = 8, dy = 0, magnitude 8.
            return MathOps.sqrt(dx * dx + dy * dy);
        }

        /**
         * Interpolates around points[3][3] from the 3x3 block points[3..5][3..5], so each
         * dimension needs at least six points.
         */
        @MethodName(value = "Item")
        public final double  interpolate(int i, int j, double v, double w) {
            double sum = 0;
            int index = 3;
            if (6 > SystemArray.wrapRanked(this.points, 2).getDimLength(0) || 6 > SystemArray.wrapRanked(this.points, 2).getDimLength(1)) throw new XmpBadSchemaException(StringUtils2.formatMessage("Indices i = {0}, j = {1} are out of range", index, index));
            // The target may lie at most one step beyond points[3][3]; with stepX = 2, a target 1
            // past it normalises to vp = 0.5.
            if (v - this.points[3][3].coordX > this.stepX || w - this.points[3][3].coordY > this.stepY) throw new XmpRuntimeException("Invalid point value");
            double vp = (v - this.points[3][3].coordX) / this.stepX;
            double wp = (w - this.points[3][3].coordY) / this.stepY;
            for (int l = 0; l < 3; l++)
                for (int k = 0; k < 3; k++) {
                    sum += this.kernels[l][k].evaluate(vp, wp) * this.points[l + 3][k + 3].value;
                }
            // The kernel sum is clamped to the 0..255 byte range.
            return MathOps.maxDouble(MathOps.minDouble(sum, 255), 0);
        }

        static abstract class Kernel
            extends Node2 {
            /**
             * Base for the nine basis kernels; evaluate receives offsets normalised by the surface
             * step.
             */
            Kernel() {
            }

            /** The byte only tells this constructor apart; it is not kept. */
            Kernel(byte unused) {
            }

            public abstract double evaluate(double x, double y);
        }


    }

    /**
     * Base for the four blended estimators; evaluate takes the centre coordinates of the window.
     */
    public abstract static class Interpolator extends Node2 {
        public abstract double evaluate(double x, double y);
    }

}
