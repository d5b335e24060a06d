/*
 * Counts how many times an element wildcard has matched, using the inherited depth as the count.
 * On each allowed start tag it decides whether the wildcard may continue, is used up, or is
 * exceeded.
 */
package xml.schema.model;

import app.convert.Decimal;

/**
 * Matches an element wildcard: a start tag in an allowed namespace counts one occurrence and
 * sets the context's processContents to the wildcard's; the occurrence bounds apply as for an
 * element particle.
 */
final class AnyMatcher extends AbstractPredicate
{
	private final XmlSchemaAny any;

	AnyMatcher(XmlSchemaAny any, SchemaContext context)
	{
		super(context);
		this.any = any;
	}

	@Override
	public AbstractPredicate withPrefixes(String localName, String ns)
	{
		if (!any.allows(ns))
			return AbstractPredicate.DEFAULT_CONTEXT;
		// With a maximum of 2, the first match returns this. The second match equals the maximum
		// and switches the parent to the empty-particle handler.
		setDepth(getDepth() + 1);
		parent.setVersion(any.getProcessContents());
		Decimal occurred = Decimal.ofInt(getDepth());
		if (Decimal.isGreaterThan(occurred, any.getMaxTotal()))
			return AbstractPredicate.DEFAULT_CONTEXT;
		if (Decimal.equalsNonNull(occurred, any.getMaxTotal()))
			return parent.createHandler(Particle.getEmpty());
		return this;
	}

	@Override
	public boolean isEmpty()
	{
		return isConstant();
	}

	@Override
	boolean isConstant()
	{
		Decimal occurred = Decimal.ofInt(getDepth());
		// Satisfied when the count lies between the minimum and getMaxTotal, inclusive. For
		// example, a minimum of 1 with no match yet gives a count of 0 and false.
		return Decimal.isLessOrEqual(any.getMinimum(), occurred) && Decimal.isGreaterOrEqual(any.getMaxTotal(), occurred);
	}
}
