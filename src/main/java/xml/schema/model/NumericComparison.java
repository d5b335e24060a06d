/*
 * Base for numeric relational operators: subclasses supply compareNumbers, and evaluateBoolean
 * chooses from the operands' return types how each side becomes numbers. Operands of type 5 are
 * evaluated once to learn their real type. A node set on either side makes the result true as soon
 * as any node, or any pair of nodes, passes. evaluate returns that boolean, and
 * getStaticValueAsBoolean folds constant operands.
 */
package xml.schema.model;

import app.collections3.GrowableArrayList;
import app.convert.Converter;

abstract class NumericComparison extends BinaryExpression {
	public NumericComparison(Expression operand1,Expression operand2) {
		super(operand1,operand2);
	} 

	@Override
	public int getReturnType() {
		return 2;
	} 

	@Override
	public Object evaluate(BaseIterator context) {
		return evaluateBoolean(context);
	} 

	public final boolean getStaticValueAsBoolean() {
		if(this.bothConstant()) {
			// Returns false whenever the operands are not both constant.
			return this.compareNumbers(this.left.numberValue(),this.right.numberValue());
		} 
		return false;
	} 

	/**
	 * Restores source order after evaluateBoolean moved a node set to the left: with swap, the
	 * arguments are reversed.
	 */
	private boolean compareOriented(double value1,double value2,boolean swap) {
		return swap ? this.compareNumbers(value2,value1) : this.compareNumbers(value1,value2);
	} 

	public final boolean evaluateBoolean(BaseIterator context) {
		int leftType = this.left.getReturnType();
		int rightType = this.right.getReturnType();
		// Type 5 is resolved by evaluating the operand, so that operand is evaluated a second time
		// below.
		if(leftType == 5) {
			leftType = Expression.typeOf(this.left.evaluate(context));
		} 
		if(rightType == 5) {
			rightType = Expression.typeOf(this.right.evaluate(context));
		} 
		// From here on, type 4 takes the same paths as type 1.
		if(leftType == 4) {
			leftType = 1;
		} 
		if(rightType == 4) {
			rightType = 1;
		} 
		// Example with GreaterThanComparison, 5 > {3, 7}: the node set moves to the left with
		// swapped set. Node 3 gives compareOriented(3, 5, true), which is 5 > 3, true.
		if(leftType == 3 || rightType == 3) {
			// The node-set operand goes to "left"; "swapped" keeps the original operand order.
			boolean swapped = false;
			Expression left;
			Expression right;
			int propsType;
			if(leftType == 3) {
				left = this.left;
				right = this.right;
				propsType = rightType;
			} 
			else {
				left = this.right;
				right = this.left;
				swapped = true;
				propsType = leftType;
			} 
			if(propsType == 2) {
				boolean leftBool = left.evaluateBoolean(context);
				boolean rightBool = right.evaluateBoolean(context);
				return this.compareOriented(Converter.toDouble(leftBool),Converter.toDouble(rightBool),swapped);
			} 
			BaseIterator iter1 = left.evaluateNodeSet(context);
			// Against types 0 and 1, the other side is evaluated once as a number. Each node's
			// string value is parsed and compared, and the first match returns true.
			if(propsType == 0 || propsType == 1) {
				double rightValue = right.evaluateNumber(context);

				while(iter1.moveNext()) {
					if(this.compareOriented(XPathUtil.parseNumber(iter1.current().stringValue()),rightValue,swapped)) {
						return true;
					} 
				} 
			} 
			else if(propsType == 3) {
				BaseIterator iter2 = right.evaluateNodeSet(context);
				GrowableArrayList values1 = new GrowableArrayList();

				while(iter1.moveNext()) {
					values1.appendItem(XPathUtil.parseNumber(iter1.current().stringValue()));
				} 

				while(iter2.moveNext()) {
					double num2 = XPathUtil.parseNumber(iter2.current().stringValue());

					for(int i = 0;i < values1.size();i++) {
						if(this.compareNumbers(((Double)values1.itemAt(i)).doubleValue(),num2)) {
							return true;
						} 
					} 
				} 
			} 
			// Any other operand type, an empty node set or no passing node gives false.
			return false;
		} 
		// Without a node set, both sides are compared as plain numbers.
		double leftValue = this.left.evaluateNumber(context);
		double rightValue = this.right.evaluateNumber(context);
		return this.compareNumbers(leftValue,rightValue);
	} 

	public abstract boolean compareNumbers(double operand1,double operand2);
}
