/*
 * The single variable handler that evaluate calls. It hands each lookup to every handler in the
 * registrar's list in order, all sharing one VariableLookup, so the last handler's status and
 * value decide the outcome.
 */
package a.a.a.x5.b.a.expression;

import java.util.Iterator;

final class VariableDispatcher extends ExpressionEvaluator.VariableHandler {


    private VariableHandlerRegistrar registrar;

    VariableDispatcher(VariableHandlerRegistrar registrar) {
        super();
        this.registrar = registrar;
    }


    @Override
    public final void handleVariable(Object sender, VariableLookup args) {
        for (Iterator iterator = this.registrar.items.iterator(); iterator.hasNext(); ) {
            ExpressionEvaluator.VariableHandler handler = (ExpressionEvaluator.VariableHandler) iterator.next();
            handler.handleVariable(sender, args);
        }

    }

}
