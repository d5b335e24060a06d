package app.schema.validate;

/**
 * The context an XPath function or comparison is evaluated against (a cursor on the document).
 */
public interface EvalContext {
}
