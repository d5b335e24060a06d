/*
 * Holds a viewport size, a transform rectangle, scale, divisor, shift and base dimensions, and
 * converts lengths by the ratio scale/divisor. scaleInt multiplies by that ratio and rounds, while
 * toScaledFloat and toScaledInt divide by it, so getViewportSize maps the stored viewport back.
 * When scale is zero, both directions return the length unchanged. checksum folds baseHeight, the
 * transform edges, scale and shift into a hash, and isValid accepts the metrics only when
 * baseWidth equals that hash.
 */
package xmp.core.geometry;

import a.a.a.x5.b.a.numeric.FixedPointMath;
import app.imaging.IntRect;
import app.imaging.IntSize;

public class FrameMetrics {
	private IntSize viewport = new IntSize();
	private IntRect transform = new IntRect();
	private int scale;
	private int baseWidth;
	private int baseHeight;
	private int shift;
	private int divisor;

	public FrameMetrics() {
	}

	public int getBaseWidth() {
		return baseWidth;
	}

	public void setBaseWidth(int value) {
		this.baseWidth = value;
	}

	public void copyTransformTo(IntRect value) {
		// The held transform is the copyTo target here, so the field keeps its instance while
		// taking the argument's values.
		value.copyTo(this.transform);
	}

	public void copyViewportTo(IntSize value) {
		value.copyTo(this.viewport);
	}

	// Hash over the metrics; isValid() compares it with baseWidth
	public long checksum() {
		long hash;
		// Each transform edge is masked to its low 16 bits before XOR; baseHeight and scale widen
		// to long with their sign.
		hash = this.baseHeight ^ 0x5711L ^ (this.transform.x() & 0xffff)
				^ (this.transform.y() & 0xffff) ^ (this.transform.right() & 0xffff)
				^ (this.transform.bottom() & 0xffff) ^ this.scale;
		int shift = this.shift;
		// Both halves of shift are folded in; for example, shift 0x00020003 XORs in 3 and then 2.
		return hash ^ (shift & 0xffffL) ^ ((shift & 0xffff0000L) >> 16);
	}

	public boolean isValid() {
		return this.checksum() == this.baseWidth;
	}

	public int getBaseHeight() {
		return baseHeight;
	}

	public IntRect scaleTransform(IntRect value) {
		// Each of x, y, width and height is scaled on its own into a new rectangle, and the
		// argument is left as it was.
		IntRect r = new IntRect(scaleInt(value.x()),
				scaleInt(value.y()), scaleInt(value.width()), scaleInt(value.height()));
		return r;
	}

	public void setBaseHeight(int value) {
		baseHeight = value;
	}

	public int getScale() {
		return scale;
	}

	public void setScale(int value) {
		this.scale = value;
	}

	public int getShift() {
		return shift;
	}

	public void setShift(int value) {
		this.shift = value;
	}

	public IntRect getTransform() {
		return transform;
	}

	public void setDivisor(int value) {
		this.divisor = value;
	}

	public int toScaledInt(int length) {
		return FixedPointMath.roundHalfEvenFloat(toScaledFloat(length));
	}

	public float toScaledFloat(int length) {
		// Divides by scale/divisor; with scale 192 and divisor 96, length 200 gives 100.0.
		float calculatedLength = this.scale != 0 ? length * (float) this.divisor / this.scale : length;
		return calculatedLength;
	}

	public IntSize getViewport() {
		return viewport;
	}

	public int scaleInt(int l) {
		// Inverse of toScaledFloat; with scale 192 and divisor 96, l = 50 gives 100 after
		// half-even rounding.
		return this.scale != 0 ? FixedPointMath.roundHalfEvenInt((double) l * this.scale / this.divisor) : l;
	}

	public IntSize getViewportSize() {
		IntSize size = new IntSize(this.toScaledInt(this.viewport.getWidth()),
				this.toScaledInt(this.viewport.getHeight()));
		return size;
	}


}
