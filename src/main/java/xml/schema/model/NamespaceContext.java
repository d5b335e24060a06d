/*
 * The one lookup that datatype conversion and XPath name resolution use to turn a prefix into a
 * namespace URI.
 */
package xml.schema.model;

/** Resolves a namespace prefix to its namespace URI (null when the prefix is not bound). */
public interface NamespaceContext {
	String lookupNamespace(String prefix);
}
