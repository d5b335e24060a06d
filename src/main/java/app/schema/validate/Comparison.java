/*
 * Abstract binary expression that tests its two operands for equality, or for inequality when
 * expected is false, and always reports kind 2 with a boxed Boolean value. booleanValue folds
 * constant operands without a cursor, while evaluateBoolean evaluates both sides against the
 * context cursor. Both methods pick one comparison type from the operand kinds by a fixed
 * precedence. Kind 3 operands are compared existentially, so the result is true as soon as one
 * node passes the test.
 */
package app.schema.validate;

import a.a.a.x5.b.a.array.StringUtils2;
import app.collections.ObjectArrayList;

abstract class Comparison extends BinaryExpr {
    /**
     * Every branch compares its equality result against this flag: true succeeds on a match, false
     * succeeds on a mismatch.
     */
    private boolean expected;

    public Comparison(Expression left, Expression right, boolean expected) {
        super(left, right);
        this.expected = expected;
    }

    @Override
    public final boolean booleanValue() {
        // Only constant comparisons are folded; a non-constant one reports false whatever its
        // operands are.
        if (!isConstant()) {
            return false;
        }
        // Two kind 4 operands compare by node identity, not by value; a kind 4 paired with any
        // other kind falls through to the checks below.
        if ((left.getKind() == 4 || right.getKind() == 4) && left.getKind() == right.getKind()) {
            return left.nodeValue().isSameNode(right.nodeValue()) == expected;
        }
        // Precedence is kind 2, then 0, then 1, then integer values, so one side of kind 2 makes
        // the whole comparison a boolean one.
        if (((left.getKind() == 2 ? 1 : 0) | (right.getKind() == 2 ? 1 : 0)) != 0) {
            return left.booleanValue() == right.booleanValue() == expected;
        }
        if (((left.getKind() == 0 ? 1 : 0) | (right.getKind() == 0 ? 1 : 0)) != 0) {
            return left.numberValue() == right.numberValue() == expected;
        }
        if (((left.getKind() == 1 ? 1 : 0) | (right.getKind() == 1 ? 1 : 0)) != 0) {
            return StringUtils2.equalsNullSafe(left.stringValue(), right.stringValue()) == expected;
        }
        return left.integerValue() == right.integerValue() == expected;
    }

    @Override
    public final boolean evaluateBoolean(Cursor2 iterator) {
        int leftType = left.getKind();
        int rightType = right.getKind();
        // Kind 5 is resolved from the evaluated value, so the comparison type is chosen at run
        // time.
        if (leftType == 5) {
            leftType = Expression.typeOf(left.evaluate(iterator));
        }
        if (rightType == 5) {
            rightType = Expression.typeOf(right.evaluate(iterator));
        }
        // Kind 4 operands are then compared as kind 1, through their string values.
        if (leftType == 4) {
            leftType = 1;
        }
        if (rightType == 4) {
            rightType = 1;
        }
        if (leftType != 3 && rightType != 3) {
            if (leftType == 2 || rightType == 2) {
                return left.evaluateBoolean(iterator) == right.evaluateBoolean(iterator) == expected;
            }
            if (leftType == 0 || rightType == 0) {
                return left.evaluateNumber(iterator) == right.evaluateNumber(iterator) == expected;
            }
            return StringUtils2.equalsNullSafe(left.evaluateString(iterator), right.evaluateString(iterator)) == expected;
        }
        // At least one side is a node set; singleType is the type of the other side.
        Expression singleExpr;
        Expression nodesetExpr;
        int singleType;
        if (leftType != 3) {
            singleType = leftType;
            nodesetExpr = right;
            singleExpr = left;
        } else {
            singleType = rightType;
            nodesetExpr = left;
            singleExpr = right;
        }
        if (singleType == 2) {
            return nodesetExpr.evaluateBoolean(iterator) == singleExpr.evaluateBoolean(iterator) == expected;
        }
        Cursor2 it = nodesetExpr.evaluateNodes(iterator);
        if (singleType == 0) {
            double n = singleExpr.evaluateNumber(iterator);
            while (it.moveNext()) {
                // Example with n = 2 and node texts 1 and 2: with expected true the first node
                // fails and the second returns true; with expected false the first node already
                // differs and returns true.
                if (Numbers.parseNumber(it.current().textValue()) == n == expected) {
                    return true;
                }
            }
            return false;
        } else if (singleType == 1) {
            String s = singleExpr.evaluateString(iterator);
            while (it.moveNext()) {
                if (StringUtils2.equalsNullSafe(it.current().textValue(), s) == expected) {
                    return true;
                }
            }
            return false;
        } else if (singleType != 3) {
            return false;
        } else {
            // Both sides are node sets: the left texts are collected once, then each right text is
            // checked against every left entry, so the cost grows with the product of both sizes.
            Cursor2 rightSetIterator = singleExpr.evaluateNodes(iterator);
            ObjectArrayList leftSet = new ObjectArrayList();
            while (it.moveNext()) {
                leftSet.addItem(Numbers.toStringValue(it.current().textValue()));
            }
            while (rightSetIterator.moveNext()) {
                String v = Numbers.toStringValue(rightSetIterator.current().textValue());
                int i = 0;
                while (i < leftSet.size()) {
                    if (StringUtils2.equalsNullSafe(v, (String) leftSet.get4(i)) != expected) {
                        i++;
                    } else {
                        return true;
                    }
                }
            }
            return false;
        }
    }

    /** A boolean expression: its value is evaluateBoolean's, boxed. */
    @Override
    public final Object evaluate(Cursor2 context) {
        return this.evaluateBoolean(context) ? Boolean.TRUE : Boolean.FALSE;
    }

    @Override
    public final int getKind() {
        return 2;
    }
}
