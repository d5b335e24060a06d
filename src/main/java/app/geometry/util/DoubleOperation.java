/*
 * Kernel that passes zero to its base constructor and evaluates through Surface.basis21.
 */
package app.geometry.util;

final class DoubleOperation extends ImagePacker.Surface.Kernel {
	DoubleOperation(ImagePacker.Surface owner) {
		super((byte) 0);
	}

	@Override
	public final double evaluate(double left, double right) {
		return ImagePacker.Surface.basis21(left, right);
	}
}
