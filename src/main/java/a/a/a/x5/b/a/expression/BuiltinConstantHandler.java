/*
 * Variable handler that resolves the name "pi" to Math.PI and gives every other name status 1,
 * which means undefined.
 */
package a.a.a.x5.b.a.expression;

import a.a.a.x5.b.a.array.StringUtils2;

final class BuiltinConstantHandler extends ExpressionEvaluator.VariableHandler {

    @Override
    public final void handleVariable(Object sender, VariableLookup args) {
        if (StringUtils2.compareCurrent(args.getName(), "pi", true) == 0) {
            args.setValue(Math.PI);
        } else {
            args.setStatus(1);
        }
    }
}
