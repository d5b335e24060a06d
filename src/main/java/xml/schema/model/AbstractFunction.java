/*
 * Abstract expression base for function nodes; neither constructor stores state.
 */
package xml.schema.model;

abstract class AbstractFunction extends Expression {
    public AbstractFunction() {
    }

    public AbstractFunction(FunctionArguments args) {
    }
}
