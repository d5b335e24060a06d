/*
 * Callback that supplies a stack of Double values on each provide call.
 */
package font.table;

import app.collections4.ObjectStack;

interface NumberListener {

    public ObjectStack<Double> provide();
}
