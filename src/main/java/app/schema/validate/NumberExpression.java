/*
 * Constant numeric expression: evaluation ignores the cursor and returns the stored double. It
 * reports itself as constant and numeric with kind 0, and prints through
 * DoubleUtil.toGeneralString.
 */
package app.schema.validate;

import a.a.a.x5.b.a.array.DoubleUtil;

final class NumberExpression extends Expression {
   private double value;

	public NumberExpression(double value) {
		this.value = value;
	}

	@Override
	public final Object evaluate(Cursor2 e) {
		// The double is autoboxed to a Double here.
		return this.value;
	}

	@Override
	public final double evaluateNumber(Cursor2 n) {
		return this.value;
	}

	@Override
	public final int getKind() {
		return 0;
	}

	@Override
	boolean isConstant() {
		return true;
	}

	@Override
	public final boolean isNumber() {
		return true;
	}

	@Override
	public final double numberValue() {
		return Numbers.asDouble(this.value);
	}

	@Override
	public final String toString() {
		return DoubleUtil.toGeneralString(this.value);
	}
}
