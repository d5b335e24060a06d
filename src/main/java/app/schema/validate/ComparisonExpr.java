/*
 * Base for comparison operators: subclasses supply compare on two doubles, and evaluateBoolean
 * picks how the operands reach it from their kinds. Plain operands are compared as numbers. When
 * either side is a node-set, each node's value is converted to double, and the result is true as
 * soon as one value, or one pair for two node-sets, satisfies compare. compareOrdered keeps the
 * written operand order when the node-set was on the right.
 */
package app.schema.validate;

import app.collections.ObjectArrayList;
import a.a.a.x5.b.a.array.ConvertUtil;

abstract class ComparisonExpr extends BinaryExpr
{
    public ComparisonExpr(Expression left, Expression right)
    {
        super(left, right);
    }

    public abstract boolean compare(double a, double b);

    /**
     * Swaps the arguments when the node-set was on the right: for 5 < nodes, first is the
     * node-set, so compare(5, nodeValue) is called, not compare(nodeValue, 5).
     */
    private boolean compareOrdered(double a, double b, boolean useReverseOrder)
    {
        if (useReverseOrder)
        return compare(b, a);
        else
        return compare(a, b);
    }

    @Override
    public final boolean booleanValue()
    {
        // Constant folding needs two numeric operands; without them false is returned.
        if (bothNumeric())
        {
            return compare(left.numberValue(), right.numberValue());
        }

        return false;
    }


    @Override
    public final boolean evaluateBoolean(Cursor2 context)
    {
        int tA = (left.getKind());
        int tB = (right.getKind());

        // Resolve dynamically typed operands first
        if (tA == 5)
        tA = Expression.typeOf(left.evaluate(context));

        if (tB == 5)
        tB = Expression.typeOf(right.evaluate(context));

        // From here on, kind 4 is handled exactly like kind 1.
        if (tA == 4)
        tA = 1;

        if (tB == 4)
        tB = 1;

        if (tA == 3 || tB == 3)
        {
            Expression first;
            Expression second;
            boolean reverseOrder = false;

            // After this block tA holds the kind of the operand that is not the node-set: here by
            // copying tB, and in the else branch because tA already was that kind. Example: left
            // kind 1 and right kind 3 give first = right, second = left, reverseOrder true, and tA
            // still 1.
            if (tA == 3)
            {
                first = left;
                second = right;
                tA = tB;
            }
            else
            {
                first = right;
                second = left;
                reverseOrder = true;
            }

            // convert to boolean and compare
            if (tA == 2)
            {
                boolean leftResult = first.evaluateBoolean(context);
                boolean rightResult = second.evaluateBoolean(context);

                double leftValue = ConvertUtil.toDouble(leftResult);
                double rightValue = ConvertUtil.toDouble(rightResult);
                return compareOrdered(leftValue, rightValue, reverseOrder);
            }
            else
            {

                // Evaluate the node-set side and convert
                // each node's value to double.
                NodeSequence leftSequence = first.evaluateNodes(context);

                // Kinds this switch does not match fall through to the final false.
                switch (tA)
                {

                    case 0:
                    case 1:
                    {
                        // n.b. second is the Number.

                        // compare each node's value against the number
                        double result = second.evaluateNumber(context);
                        double leftValue;

                        // An empty node-set never enters the loop, so the comparison is false.
                        while (leftSequence.advance())
                        {
                            leftValue = Numbers.toDouble(leftSequence.current().getValue());
                            if (compareOrdered(leftValue, result, reverseOrder))
                            return true;
                        }
                    }
                    break;
                    case 3: // node-set
                    {
                        // node-set compared to a nodeset.
                        NodeSequence rightSequence = second.evaluateNodes(context);
                        double rightValue;
                        double leftValue;
                        // This case is reached only with reverseOrder false, because tA is 3 here
                        // only when left was the node-set, so compare is called directly below.
                        // Left values are buffered once, then each right value is tested against
                        // all of them.
                        ObjectArrayList rightSet = new ObjectArrayList();

                        while (leftSequence.advance())
                        {
                            leftValue = Numbers.toDouble(leftSequence.current().getValue());

                            rightSet.addItem(leftValue);
                        }

                        while (rightSequence.advance())
                        {
                            rightValue = Numbers.toDouble(rightSequence.current().getValue());

                            for (int i = 0; i < rightSet.size(); i++)
                            {
                                leftValue = (Double)rightSet.getItem(i);

                                // If only one pair compares true,
                                // then the sets compare true.
                                if (compare(leftValue, rightValue))
                                return true;
                            }
                        }
                    }
                    break;

                } //SWITCH
            }
        } //IF
        else
        {
            // Neither side is a node-set, so both are evaluated as numbers.
            double leftValue = left.evaluateNumber(context);
            double rightValue = right.evaluateNumber(context);
            return compare(leftValue, rightValue);
        }

        return false;
    }

    /** A boolean expression: its value is evaluateBoolean's, boxed. */
    @Override
    public final Object evaluate(Cursor2 context) {
        return this.evaluateBoolean(context) ? Boolean.TRUE : Boolean.FALSE;
    }

    @Override
    public final int getKind() {
        // Kind 2 is the kind the boolean branch of evaluateBoolean tests for.
        return 2;
    }
}
