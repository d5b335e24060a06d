/*
 * Implements the single-argument round function, computed from the argument's number value on each
 * evaluation, or ahead of time through numberValue when the argument is constant.
 */
package xml.schema.model;
import app.convert.XPathSyntaxException;

import app.convert.MathUtils;
import xml.schema.Messages;

final class RoundFunction extends AbstractFunction {
    private Expression argument;

    public RoundFunction(FunctionArguments args) {
        super(args);
        // A null list or one with a tail does not hold exactly one argument, so it fails with a
        // syntax error.
        if (args == null || args.getTail() != null)
            throw new XPathSyntaxException("round takes one arg");
        argument = args.getArg();
    }

    private static double roundNumber(double d) {
        // Values from -0.5 up to zero, and NaN, are handled separately
        if (!(d < -0.5) && !(d > 0.0)) {
            return MathUtils.round(d);
        } else {
            // Other values round half up: 2.5 gives floor(3.0) = 3, and -1.5 gives floor(-1.0) =
            // -1.
            return Math.floor(d + 0.5);
        }
    }

    @Override
    public final Object evaluate(BaseIterator ctx) {
        return roundNumber(argument.evaluateNumber(ctx));
    }

    @Override
    public final boolean isConstant() {
        return argument.isConstant();
    }

    @Override
	final boolean isPeer() {
        return argument.isPeer();
    }

    @Override
    public final double numberValue() {
        // A non-constant argument has no value known ahead of evaluation, so 0.0 is returned.
        if (argument.isConstant()) {
            return roundNumber(argument.numberValue());
        } else {
            return 0.0;
        }
    }

    @Override
    public final String toString() {
        return Messages.concatStrings("round(", argument.toString(), ")");
    }
}
