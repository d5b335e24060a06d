/*
 * Handler list whose constructor installs a VariableDispatcher over itself as the evaluator's
 * variableHandler, so appended handlers see every variable lookup.
 */
package a.a.a.x5.b.a.expression;

import app.fax.tasks.ObjectList;

final class VariableHandlerRegistrar extends ObjectList<ExpressionEvaluator.VariableHandler> {


    private ExpressionEvaluator evaluator;

    VariableHandlerRegistrar(ExpressionEvaluator evaluator) {
        super();
        this.evaluator = evaluator;
        evaluator.variableHandler = new VariableDispatcher(this);
    }
}
