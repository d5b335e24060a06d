/*
 * Abstract base for predicates that holds a parent SchemaContext and an integer depth. Subclasses
 * decide emptiness and constancy, and produce copies with new prefixes. One PredicateContext built
 * from null is shared by every caller of getDefaultContext.
 */
package xml.schema.model;

abstract class AbstractPredicate {
	public AbstractPredicate(SchemaContext parent) {
		this.parent = parent;
	} 

	public static PredicateContext getDefaultContext() {
		return AbstractPredicate.DEFAULT_CONTEXT;
	} 

	public abstract boolean isEmpty();

	abstract boolean isConstant();

	public final int getDepth() {
		return this.depth;
	} 

	/**
	 * Reads the same field as getDepth.
	 */
	final int getDepthInternal() {
		return this.depth;
	} 

	final void setDepth(int value) {
		this.depth = value;
	} 

	public abstract AbstractPredicate withPrefixes(String prefix,String nsPrefix);

	private int depth;
	SchemaContext parent;
	static PredicateContext DEFAULT_CONTEXT = new PredicateContext(null);
}
