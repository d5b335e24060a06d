/*
 * A context for evaluating XPath that resolves namespace prefixes; lookupNamespace is answered by
 * lookupValue.
 */
package app.schema.validate;

/**
 * The context an XPath function or comparison is evaluated against (a cursor on the document):
 * it resolves namespace prefixes.
 */
public interface EvalContext extends Context2 {
    /** The namespace URI bound to prefix, or null. */
    String lookupValue(String prefix);

    /** Same as lookupValue. */
    @Override
    default String lookupNamespace(String prefix) {
        return lookupValue(prefix);
    }
}
