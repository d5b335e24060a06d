/*
 * Implements an XPath number() call with zero or one argument. The constructor rejects a second
 * argument, evaluate converts either the argument or the context node's string value, and reduce
 * folds a constant argument into a NumberConstant.
 */
package xml.schema.model;
import app.convert.XPathSyntaxException;

import app.core.lib.runtime.compat.system.array.StringUtil;

final class NumberFunction extends AbstractFunction
{
    public NumberFunction(FunctionArguments args)
    {
        super(args);
        if (args != null)
        {
            argument = args.getArg();
            if (args.getTail() != null)
            {
                throw new XPathSyntaxException("number takes 1 or zero args");
            }
        }
    }

    @Override
    public final Object evaluate(BaseIterator iterator)
    {
        // With no argument the context node's string value is parsed, so the iterator must be on a
        // node.
        return argument == null ? XPathUtil.parseNumber(iterator.getCurrent().getStringValue()) : argument.evaluateNumber(iterator);
    }

    @Override
    public final Expression reduce()
    {
        if (argument == null)
        {
            return this;
        }
        argument = argument.reduce();
        if (argument.isConstant())
        {
            // The reduced argument is constant, so its numberValue is folded into a
            // NumberConstant.
            return new NumberConstant(numberValue());
        }
        return this;
    }

    @Override
    public final boolean isConstant()
    {
        return argument != null && argument.isConstant();
    }

    @Override
    final boolean isPeer()
    {
        return argument == null || argument.isPeer();
    }

    @Override
    public final double numberValue()
    {
        return argument == null ? 0.0D : argument.numberValue();
    }

    @Override
    public final String toString()
    {
        return StringUtil.concat("number(", argument == null ? "" : argument.toString(), ")");
    }

    private Expression argument;
}
