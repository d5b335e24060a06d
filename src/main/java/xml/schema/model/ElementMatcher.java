/*
 * Counts occurrences of one schema element within a content model, using the inherited depth as
 * the counter. withPrefixes matches a start tag against the element, when it is not abstract, or
 * against its substitutes. count advances the counter and picks the next state, and isConstant
 * decides whether the occurrences so far satisfy the bounds.
 */
package xml.schema.model;

import app.convert.Decimal;

/**
 * Matches an element particle: a start tag of the element's name (or of a member of its
 * substitution group) counts one occurrence; past the particle's maximum the content is invalid,
 * at the maximum nothing more may follow. The content may end once the minimum is reached.
 */
final class ElementMatcher extends AbstractPredicate
{
	private final XmlSchemaElement element;

	ElementMatcher(XmlSchemaElement element, SchemaContext context)
	{
		super(context);
		this.element = element;
	}

	@Override
	public AbstractPredicate withPrefixes(String localName, String ns)
	{
		QualifiedName name = element.getQualifiedName();
		if (name.getName().equals(localName) && name.getNamespace().equals(ns) && !element.isAbstract())
			return count(element);
		for (XmlSchemaElement substitute : element.getSubstitutes())
		{
			QualifiedName sub = substitute.getQualifiedName();
			if (sub.getName().equals(localName) && sub.getNamespace().equals(ns))
				return count(substitute);
		}
		return AbstractPredicate.DEFAULT_CONTEXT;
	}

	private AbstractPredicate count(XmlSchemaElement matched)
	{
		setDepth(getDepth() + 1);
		// rootParticle records the element that actually matched, which is the substitute when one
		// matched.
		parent.rootParticle = matched;
		Decimal occurred = Decimal.ofInt(getDepth());
		// Example with maximum 2: the first match sets the count to 1 and keeps this matcher. The
		// second reaches 2 and switches to a handler for the empty particle. A count above the
		// maximum yields DEFAULT_CONTEXT.
		if (Decimal.isGreaterThan(occurred, element.getMaxTotal()))
			return AbstractPredicate.DEFAULT_CONTEXT;
		if (Decimal.equalsNonNull(occurred, element.getMaxTotal()))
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
		return Decimal.isLessOrEqual(element.getMinimum(), occurred) && Decimal.isGreaterOrEqual(element.getMaxTotal(), occurred);
	}
}
