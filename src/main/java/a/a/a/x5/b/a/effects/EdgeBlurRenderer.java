/*
 * Builds a soft stroke mask for a pixel block by spreading a distance-weighted square kernel
 * around chosen pixels. The strongest contribution at each spot is kept in a byte alpha buffer of
 * the same length as the pixel array. The constructor stores the radius, picks a StrokeShape by
 * mode and builds the kernel. writeRows then records the bounds, allocates a zeroed buffer and
 * passes each interior index to the shape. The static helpers hand a pixel's alpha, or its
 * transparency, to blendPixel.
 */
package a.a.a.x5.b.a.effects;

import app.error.InvalidArgumentException;
import app.imaging.IntPoint;
import app.imaging.IntRect;
import app.imaging.RowWriter;
import a.a.a.x5.b.a.array.MathOps;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.fax.tasks.Node2;

public class EdgeBlurRenderer implements RowWriter {
    private int[][] kernel;
    private byte[] alphaBuffer;
    private IntRect bitmap = new IntRect();
    private final double radius;
    private final double spread;
    private StrokeShape shape;

    /**
     * Mode 0 and mode 2 pick different shapes, mode 1 is rejected, and any other value leaves no
     * shape.
     */
    public EdgeBlurRenderer(double radius, short mode) {
        this.radius = radius;
        this.spread = 0.0d;
        if (mode == 0) {
            this.shape = new ProcessLoader(this);
        } else if (mode == 1) {
            throw new InvalidArgumentException("Use combination of Inside and Outside stroke instead of Center Stroke");
        } else if (mode == 2) {
            this.shape = new PartialMapLoader(this);
        }
        buildKernel();
    }

    final void blendPixel(int pixelIndex, byte alpha) {
        // Kernel half-width, rounded the same way as in buildKernel so the offsets stay inside the
        // kernel: radius 2 gives reach 2 and a 5 by 5 kernel.
        int reach = ValueConverter.doubleToInt(MathOps.rint(this.radius + 0.01d));
        for (int row = -reach; row <= reach; row++) {
            for (int column = -reach; column <= reach; column++) {
                // Neighbour at (row, column) in the flat row-major buffer; the check below keeps
                // the index inside the array and the column inside the same row.
                int target = (getBitmap().width() * row) + pixelIndex + column;
                int targetColumn = (pixelIndex % getBitmap().width()) + column;
                if (target >= 0 && target < getAlphaBuffer().length && targetColumn >= 0 && targetColumn < getBitmap().width()) {
                    int[][] weights = this.kernel;
                    int[] weightRow = weights[row + reach];
                    int columnIndex = column + reach;
                    // Skips kernel cells with no weight and targets already at full alpha, which
                    // no later value can raise.
                    if (!(weightRow[columnIndex] == 0 || (getAlphaBuffer()[target] & 255) >= 255)) {
                        if ((getAlphaBuffer()[target] & 255) == 0) {
                            int weight = weights[row + reach][columnIndex];
                            // The new value is the weight minus the source's missing alpha,
                            // clamped to 0..255. With alpha 100, a weight of 510 gives 355, which
                            // is clamped to 255, while a weight of 43 gives 0.
                            getAlphaBuffer()[target] = (byte) MathOps.maxInt(0, MathOps.minInt(255, weight - (255 - (alpha & 255))));
                        } else {
                            byte current = getAlphaBuffer()[target];
                            int weight = this.kernel[row + reach][column + reach];
                            // Keeps the larger of the old and the new value, so overlapping pixels
                            // never lower each other's contribution.
                            getAlphaBuffer()[target] = MathOps.maxUnsignedByte(current, (byte) MathOps.maxInt(0, MathOps.minInt(255, weight - (255 - (alpha & 255)))));
                        }
                    }
                }
            }
        }
    }

    // Spreads the stroke around pixels that are not fully opaque, weighted by their transparency
    static void blendTransparentPixel(EdgeBlurRenderer renderer, int[] pixels, int index) {
        if (pixels[index] >>> 24 < 255) {
            renderer.blendPixel(index, (byte) (255 - (pixels[index] >>> 24)));
        }
    }

    // Spreads the stroke around pixels that are not fully transparent, weighted by their alpha
    static void blendOpaquePixel(EdgeBlurRenderer renderer, int[] pixels, int index) {
        if (pixels[index] >>> 24 != 0) {
            renderer.blendPixel(index, (byte) (pixels[index] >>> 24));
        }
    }

    // Weights fall off linearly with the distance from the center, out to radius + 1
    private void buildKernel() {
        int reach = ValueConverter.doubleToInt(MathOps.rint(this.radius + 0.01d));
        int size = ValueConverter.doubleToInt(MathOps.rint((double) ((reach << 1) + 1)));
        this.kernel = new int[size][];
        int rowIndex = 0;
        while (true) {
            int[][] rows = this.kernel;
            if (rowIndex >= rows.length) {
                break;
            }
            rows[rowIndex] = new int[size];
            rowIndex++;
        }
        // Cells beyond radius + 1 stay 0. For radius 2 the limit is 9, so the corner at offset
        // (2,2), with distance squared 8, is kept with a weight of about (3 - 2.83) * 255, near
        // 43. The center gets 765, and weights above 255 are clamped later in blendPixel.
        double limit = (this.radius + 1.0d) * (this.radius + 1.0d);
        for (int row = -reach; row <= reach; row++) {
            for (int column = -reach; column <= reach; column++) {
                double distanceSquared = (double) ((column * column) + (row * row));
                if (distanceSquared <= limit) {
                    this.kernel[reach + row][reach + column] = ValueConverter.doubleToInt((this.radius + 1.0d - MathOps.sqrt(0.0d + distanceSquared)) * 255.0d);
                }
            }
        }
    }

    @Override
    public final void writeRows(IntRect bounds, int[] pixels, IntPoint origin, IntPoint offset) {
        // At least three rows and three columns are needed so the loop below has an inner range; a
        // 3 by 3 block visits only index 4.
        if (bounds.width() < 3 || bounds.height() < 3) {
            throw new InvalidArgumentException("Can not process bounds where width or height is less than 3");
        }
        setBitmap(bounds.copy());
        // A fresh buffer on each call, so every call starts from zero alpha and the previous
        // call's results are dropped.
        this.alphaBuffer = new byte[pixels.length];
        int start = (bounds.width() + 1) * 1;
        int width = bounds.width();
        int height = bounds.height();
        // Runs from the second pixel of the second row up to, but not including, the last pixel of
        // the row above the bottom row. For width 4 and height 3, only indices 5 and 6 are
        // visited.
        for (int index = start; index < (width * (height - 1)) - 1; index++) {
            this.shape.applyTo(pixels, index);
        }
    }

    public final void setBitmap(IntRect bounds) {
        this.bitmap = bounds.copy();
    }

    public final byte[] getAlphaBuffer() {
        return this.alphaBuffer;
    }

    public final IntRect getBitmap() {
        // Returns a copy, so changing the result does not change the stored bounds; setBitmap also
        // stores a copy.
        return this.bitmap.copy();
    }

    /**
     * Decides for one index of the pixel array whether and how that pixel feeds the stroke; the
     * byte constructor ignores its argument.
     */
    abstract static class StrokeShape extends Node2 {
        public abstract void applyTo(int[] pixels, int index);

        private StrokeShape() {
        }

        StrokeShape(byte marker) {
            this();
        }
    }
}
