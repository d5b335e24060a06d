/*
 * Reads a parametric curve whose type code sets how many fixed-point parameters follow, and
 * evaluates the matching piecewise power function on clamped input. isIdentity returns true only
 * for a type 0 exponent near one or for an unknown type.
 */
package icc.tags;

import a.a.a.x5.b.a.array.MathOps;
import color.transform.ColorMath;
import icc.profile.BinaryReader;
import runtime.shims.BridgeException;

final class ParametricCurveTag extends ToneCurve {
	private short curveType;

	@Override
	public final void read(BinaryReader reader) {
		this.signature = (int) reader.readUInt32();
		checkSignature();
		reader.readUInt32();
		this.curveType = (short) reader.readUInt16();
		reader.readUInt16();
		// Types 0 to 4 take 1, 3, 4, 5 and 7 parameters. An unknown type reads none and leaves
		// values null.
		int count = 0;
		switch (this.curveType) {
			case 0:
				count = 1;
				break;
			case 1:
				count = 3;
				break;
			case 2:
				count = 4;
				break;
			case 3:
				count = 5;
				break;
			case 4:
				count = 7;
				break;
			default:
				count = 0;
				break;
		}
		if (count != 0) this.values = reader.readS15Fixed16Array(count);
	}

	@Override
	public final float evaluate(float input) {
		float in = ColorMath.clampUnit(input);
		switch (this.curveType) {
			case 0:
				return (float) MathOps.pow(in, this.values[0]);
			case 1:
				// The power branch applies once the linear term is non-negative, that is from in =
				// -values[2]/values[1]; below that point the curve is flat at zero. With values
				// [2, 1, -0.5], an input of 0.7 gives 0.2 squared, which is 0.04.
				if (in >= -this.values[2] / this.values[1])
					return (float) MathOps.pow(this.values[1] * in + this.values[2], this.values[0]);
				return 0.0F;
			case 2:
				if (in >= -this.values[2] / this.values[1])
					return (float) MathOps.pow((double) this.values[1] * in + this.values[2], this.values[0]) + this.values[3];
				return this.values[3];
			case 3:
				// values[4] is the break point. At or above it the power segment applies; below it
				// the curve is a line through the origin with slope values[3].
				if (in >= this.values[4])
					return (float) MathOps.pow((double) this.values[1] * in + this.values[2], this.values[0]);
				return this.values[3] * in;
			case 4:
				if (in >= this.values[4])
					return (float) MathOps.pow((double) this.values[1] * in + this.values[2], this.values[0]) + this.values[5];
				return this.values[3] * in + this.values[6];
		}
		// Unknown types pass the input through unchanged.
		return in;
	}

	@Override
	public final boolean isIdentity() {
		switch (this.curveType) {
			case 0:
				return ColorMath.isNearOne(this.values[0]);
			case 1:
			case 2:
			case 3:
			case 4:
				return false;
		}
		return true;
	}

	protected final void checkSignature() {
		if (this.signature != 1885434465) throw new BridgeException();
	}
}
