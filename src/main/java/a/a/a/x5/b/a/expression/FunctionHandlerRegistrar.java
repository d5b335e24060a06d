/*
 * Handler list whose constructor installs a FunctionDispatcher over itself as the evaluator's
 * functionHandler, so appended handlers receive every function call.
 */
package a.a.a.x5.b.a.expression;

import app.fax.tasks.ObjectList;

final class FunctionHandlerRegistrar extends ObjectList<ExpressionEvaluator.FunctionHandler> {

    private ExpressionEvaluator evaluator;

    FunctionHandlerRegistrar(ExpressionEvaluator evaluator) {
        super();
        this.evaluator = evaluator;
        evaluator.functionHandler = new FunctionDispatcher(this);
    }
}
