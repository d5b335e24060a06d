/*
 * Process-wide evaluator with the pi constant and the built-in functions registered once in the
 * static initializer; evaluate delegates to it.
 */
package a.a.a.x5.b.a.expression;

public final class Calculator {

    private final static ExpressionEvaluator evaluator = new ExpressionEvaluator();

    static {
        evaluator.variableHandlers.append(new BuiltinConstantHandler());
        evaluator.functionHandlers.append(new BuiltinFunctionHandler());
    }

    public static double evaluate(String expression) {
        return evaluator.evaluate(expression);
    }

}
