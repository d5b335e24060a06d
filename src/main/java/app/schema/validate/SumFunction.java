/*
 * Sum function: it takes exactly one argument, evaluates it as a node sequence and adds up each
 * node's value converted to double.
 */
package app.schema.validate;

import app.schema.system.xml.XPathException;
import a.a.a.x5.b.a.array.StringUtils2;

final class SumFunction extends FunctionExpression
{
    private Expression argument;

    public SumFunction(Numbers arguments)
    {
        super(arguments);
        // Null arguments or a second argument both throw.
        if (arguments == null || arguments.getSecondArg() != null)
        throw new XPathException("sum takes one arg");

        this.argument = arguments.getFirstArg();
    }



    @Override
    public final Object evaluate(Cursor2 context)
    {
        NodeSequence nodes = argument.evaluateNodes(context);
        // An empty sequence yields 0, and the double is returned boxed.
        double sum = 0;

        while (nodes.advance())
        {
            sum += Numbers.toDouble(nodes.current().getValue());
        }

        return sum;
    }

    @Override
    final boolean isNodeSet()
    {
        // Reports the argument's node-set status rather than its own.
        return argument.isNodeSet();
    }

    @Override
    public final String toString()
    {
        return StringUtils2.concatStrings("sum(", argument.toString(), ")");
    }
}
