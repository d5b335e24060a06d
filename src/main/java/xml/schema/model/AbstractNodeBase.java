/*
 * Abstract node type that adds only a protected no-argument constructor to AbstractNamedNode.
 */
package xml.schema.model;

public abstract class AbstractNodeBase extends AbstractNamedNode {
	protected AbstractNodeBase() {
	} 
}
