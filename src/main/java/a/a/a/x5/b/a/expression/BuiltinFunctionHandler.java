/*
 * Function handler for the built-in names abs, pow, round, sqrt, cos, sin and atan2. Each one is
 * computed by a MathOps method on arguments the expression evaluator has already evaluated. Each
 * name first checks its argument count: pow and atan2 take two, and the others take one. A
 * mismatch sets status 2, which evaluate reports as a wrong number of function parameters.
 */
package a.a.a.x5.b.a.expression;

import a.a.a.x5.b.a.array.MathOps;
import a.a.a.x5.b.a.array.StringUtils2;

final class BuiltinFunctionHandler extends  ExpressionEvaluator.FunctionHandler {

    @Override
    public final void handleFunction(Object sender, FunctionCall args) {

        if (StringUtils2.compareCurrent(args.getName(), "abs", true) == 0) {
            if (args.getParams().size() != 1) {
                args.setStatus(2);
                return;
            }
            // get5(0) reads the first evaluated argument; params holds the arguments in call
            // order.
            args.setResult(MathOps.absDouble(args.getParams().get5(0)));
        } else if (StringUtils2.compareCurrent(args.getName(), "pow", true) == 0) {
            if (args.getParams().size() != 2) {
                args.setStatus(2);
                return;
            }
            // Arguments keep their call order, so "pow(2,3)" passes 2 as the first argument and 3
            // as the second.
            args.setResult(MathOps.pow(args.getParams().get5(0), args.getParams().get5(1)));
        } else if (StringUtils2.compareCurrent(args.getName(), "round", true)==0) {
            if (args.getParams().size() != 1) {
                args.setStatus(2);
                return;
            }
            args.setResult(MathOps.rint(args.getParams().get5(0)));
        } else if (StringUtils2.compareCurrent(args.getName(), "sqrt", true)==0) {
            if (args.getParams().size() != 1) {
                args.setStatus(2);
                return;
            }
            args.setResult(MathOps.sqrt(args.getParams().get5(0)));
        } else if (StringUtils2.compareCurrent(args.getName(), "cos", true)==0) {
            if (args.getParams().size() != 1) {
                args.setStatus(2);
                return;
            }
            args.setResult(MathOps.cos(args.getParams().get5(0)));
        } else if (StringUtils2.compareCurrent(args.getName(), "sin", true)==0) {
            if (args.getParams().size() != 1) {
                args.setStatus(2);
                return;
            }
            args.setResult(MathOps.sin(args.getParams().get5(0)));
        } else if (StringUtils2.compareCurrent(args.getName(), "atan2", true)==0) {
            if (args.getParams().size() != 2) {
                args.setStatus(2);
                return;
            }
            args.setResult(MathOps.atan2(args.getParams().get5(0), args.getParams().get5(1)));
        } else {
            // Any other name gets status 1, which evaluate reports as an undefined function.
            args.setStatus(1);
        }

    }
}
