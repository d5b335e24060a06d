/*
 * The single function handler that evaluate calls. It forwards each call to every handler in the
 * registrar's list, in list order, and all of them share one FunctionCall.
 */
package a.a.a.x5.b.a.expression;

import java.util.Iterator;

final class FunctionDispatcher extends ExpressionEvaluator.FunctionHandler {

    private FunctionHandlerRegistrar owner;

    FunctionDispatcher(FunctionHandlerRegistrar owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void handleFunction(Object sender, FunctionCall args) {
        // Later handlers see whatever earlier ones wrote.
        for (Iterator iterator = owner.items.iterator(); iterator.hasNext(); ) {
            ExpressionEvaluator.FunctionHandler handler = (ExpressionEvaluator.FunctionHandler) iterator.next();
            handler.handleFunction(sender, args);
        }
    }
}
