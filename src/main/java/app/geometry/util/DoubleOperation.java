package app.geometry.util;

final class DoubleOperation extends Calculator.Arithmetic.BinaryOperator {
	DoubleOperation(Calculator.Arithmetic owner) {
		super((byte) 0);
	}

	@Override
	public final double apply(double left, double right) {
		// Each call delegates the work to Calculator.Arithmetic.applyDouble.
		return Calculator.Arithmetic.applyDouble(left, right);
	}
}
