package app.schema.validate;

/**
 * Base of the nodes an XPath expression is parsed into.
 */
public abstract class ParseNode {
}
