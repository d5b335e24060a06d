/*
 * Holds four edge insets as fractions of a rectangle's width or height. Positive values move an
 * edge inward: insetRect clamps negatives to zero, crop uses insetRect, and insetRectF applies
 * values as given. outsetRectF uses only the negative values to place the source inside a
 * rectangle enlarged by them. The static helpers fold an image's byte hash together with the inset
 * and fingerprint hashes into one int. equals compares all four values exactly, while hashCode
 * rounds them first.
 */
package image.codec;

import a.a.a.x5.b.a.paint.FloatRect;
import a.a.a.x5.b.a.paint.IntRect;
import app.core.engine.render.internal.common.hashing.ByteHash;
import app.fonts.render.ImageBuffer;
import app.fonts.render.NumberUtil;
import a.a.a.x5.b.a.array.MathOps;
import app.util.BinaryUtils;

public class RectInsets {
    private final double left;
    private final double right;
    private final double top;
    private final double bottom;

    public RectInsets(double left, double right, double top, double bottom) {
        this.left = left;
        this.right = right;
        this.top = top;
        this.bottom = bottom;
    }

    /**
     * The inset hash is XORed in only when some edge is positive. Null, all-zero and all-negative
     * insets therefore give the same hash as the bytes alone.
     */
    public static int computeHash(byte[] data, RectInsets insets) {
        int hash = ByteHash.of(data).hashCode();
        return hash ^ ((insets != null && insets.hasInset())
                ? insets.hashCode() : 0);
    }

    public static int computeHashWith(byte[] data, RectInsets insets, Fingerprint fingerprint) {
        int hash = computeHash(data, insets);
        // The base hash is multiplied by 397 before the fingerprint hash is XORed in. A null
        // fingerprint leaves the base hash unchanged.
        return (fingerprint != null) ? (hash * 397) ^ fingerprint.hashCode() : hash;
    }

    public static boolean isNullOrEmpty(RectInsets insets) {
        return insets == null || insets.isEmpty();
    }

    /**
     * Makes a crop from the specified image data.
     *
     * @param data
     *            The source image data.
     *
     * @return The cropped image.
     */
    public ImageBuffer crop(byte[] data) {
        // The data is decoded into a temporary buffer, which is disposed in the finally block once
        // the inset region has been copied out.
        ImageBuffer buffer = new ImageBuffer(data);
        try {
            IntRect region = new IntRect(0, 0, buffer.getWidth(), buffer.getHeight());
            return buffer.copyRegion(this.insetRect(region));
        } finally {
            buffer.dispose();
        }
    }

    /**
     * Insets the source rectangle.
     *
     * @param sourceRect
     *            The source rectangle.
     *
     * @return The computed rectangle.
     */
    public IntRect insetRect(IntRect sourceRect) {
        // Negative insets are clamped to zero, so this method never grows the rectangle. With minX
        // 10, width 200, left 0.1 and right 0.25, the edges land at 30 and 160.
        double actualLeft = sourceRect.getMinX() + sourceRect.getWidth() * MathOps.maxDouble(0, this.left);
        double actualRight = sourceRect.getMinX() + sourceRect.getWidth() * (1 - MathOps.maxDouble(0, this.right));
        double actualTop = sourceRect.getMinY() + sourceRect.getHeight() * MathOps.maxDouble(0, this.top);
        double actualBottom = sourceRect.getMinY() + sourceRect.getHeight() * (1 - MathOps.maxDouble(0, this.bottom));

        return IntRect.fromCorners(
                BinaryUtils.toInt(actualLeft),
                BinaryUtils.toInt(actualTop),
                BinaryUtils.toInt(actualRight),
                BinaryUtils.toInt(actualBottom));
    }

    /**
     * Insets the source float rectangle.
     *
     * @param sourceRect
     *            The source rectangle.
     *
     * @return The computed float rectangle.
     */
    public FloatRect insetRectF(FloatRect sourceRect) {
        // Unlike insetRect, values are not clamped here, so a negative inset moves that edge
        // outside the source rectangle.
        double actualLeft = sourceRect.getMinX() + sourceRect.getWidth() * this.left;
        double actualRight = sourceRect.getMinX() + sourceRect.getWidth() * (1 - this.right);
        double actualTop = sourceRect.getMinY() + sourceRect.getHeight() * this.top;
        double actualBottom = sourceRect.getMinY() + sourceRect.getHeight() * (1 - this.bottom);

        return FloatRect.fromCorners((float) actualLeft,
                (float) actualTop,
                (float) actualRight,
                (float) actualBottom);
    }

    @Override
    public boolean equals(Object obj) {
        // A null argument fails the instanceof test and so compares unequal.
        if (!(obj instanceof RectInsets))
            return false;

        RectInsets other = (RectInsets) obj;
        return other.bottom == bottom
                && other.left == left
                && other.right == right
                && other.top == top;
    }

    public boolean isEmpty() {
        // Only all-zero insets count as empty. All-negative insets are neither empty nor, by
        // hasInset, inset.
        return this.left == 0 && this.right == 0
                && this.top == 0 && this.bottom == 0;
    }

    /**
     * Outsets the source float rectangle.
     *
     * @param sourceRect
     *            The source float rect.
     *
     * @return The computed float rectangle.
     */
    public FloatRect outsetRectF(FloatRect sourceRect) {
        // Only a negative sum changes the scale. With left -0.2 and right -0.3, k is 1/1.5. For a
        // width of 150, the edges fall at 150 × 0.2 / 1.5 = 20 and 150 × (1 − 0.3 / 1.5) = 120, a
        // span of 150/1.5 = 100.
        double k = 1 / (1 - MathOps.minDouble(0, this.left + this.right));
        double f = 1 / (1 - MathOps.minDouble(0, this.top + this.bottom));

        double left = -MathOps.minDouble(0, this.left);
        double right = -MathOps.minDouble(0, this.right);
        double top = -MathOps.minDouble(0, this.top);
        double bottom = -MathOps.minDouble(0, this.bottom);

        return FloatRect.fromCorners((float) (sourceRect.getMinX() + sourceRect.getWidth() * left * k),
                (float) (sourceRect.getMinY() + sourceRect.getHeight() * top * f),
                (float) (sourceRect.getMinX() + sourceRect.getWidth() * (1 - right * k)),
                (float) (sourceRect.getMinY() + sourceRect.getHeight() * (1 - bottom * f)));
    }

    @Override
    public int hashCode() {
        // Each value is rounded to an int before shifting. Insets whose values all round to 0,
        // such as 0.1 or 0.3, therefore all hash to 0.
        return NumberUtil.roundToInt(this.left) >> 1
                ^ NumberUtil.roundToInt(this.right) << 3
                ^ NumberUtil.roundToInt(this.top) << 1
                ^ NumberUtil.roundToInt(this.bottom) >> 3;
    }

    /**
     * Gets a value indicating whether this instance has inset.
     *
     * @return True if this instance has inset; otherwise, false.
     */
    public boolean hasInset() {
        return this.left > 0 || this.right > 0
                || this.top > 0 || this.bottom > 0;
    }

    public double getLeft() {
        return this.left;
    }

    public double getRight() {
        return this.right;
    }

    public double getTop() {
        return this.top;
    }

    public double getBottom() {
        return this.bottom;
    }
}
