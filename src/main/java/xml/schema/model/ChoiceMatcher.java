/*
 * Tracks progress through an xs:choice during validation. withPrefixes takes a start tag's local
 * name and namespace and asks a fresh handler for each particle whether it accepts the tag. The
 * depth counts the occurrences so far. The result is DEFAULT_CONTEXT when nothing matches, the
 * particle's handler alone when this occurrence reaches the maximum, or an AndExpression that
 * chains the particle and this matcher. isConstant says whether the content may end here, using a
 * value cached by a withPrefixes call that found no match.
 */
package xml.schema.model;

import app.convert.Decimal;

/**
 * Matches a choice group: a start tag is offered to each particle in turn and the first that
 * takes it counts one occurrence of the choice; below the maximum the choice may follow again
 * after that particle. The content may end once enough occurrences are made or the rest can be
 * empty.
 */
final class ChoiceMatcher extends AbstractPredicate
{
	private final XmlSchemaChoice choice;
	/**
	 * The cached answer of isConstant, valid only while emptiableComputed is set.
	 */
	private boolean emptiable;
	private boolean emptiableComputed;

	ChoiceMatcher(XmlSchemaChoice choice, SchemaContext context)
	{
		super(context);
		this.choice = choice;
	}

	private AbstractPredicate stateOf(int i)
	{
		return parent.createHandler(choice.getItems().itemAt(i));
	}

	@Override
	public AbstractPredicate withPrefixes(String localName, String ns)
	{
		// The cache is invalidated first; only a call in which no particle matched sets it again.
		emptiableComputed = false;
		boolean allEmptiable = true;
		for (int i = 0; i < choice.getItems().size(); i++)
		{
			AbstractPredicate state = stateOf(i);
			AbstractPredicate result = state.withPrefixes(localName, ns);
			if (result != AbstractPredicate.DEFAULT_CONTEXT)
			{
				// With maxTotal 2, the first match makes depth 1 and chains this matcher. The
				// second match makes depth 2 and returns the particle alone. A count above the
				// maximum is refused.
				setDepth(getDepth() + 1);
				Decimal occurred = Decimal.ofInt(getDepth());
				if (Decimal.isGreaterThan(occurred, choice.getMaxTotal()))
					return AbstractPredicate.DEFAULT_CONTEXT;
				if (Decimal.equalsNonNull(occurred, choice.getMaxTotal()))
					return result;
				return new AndExpression(parent, result, this);
			}
			// Reached only for particles that did not match, so after a full miss it is true when
			// every particle can be empty.
			allEmptiable &= state.isConstant();
		}
		emptiable = allEmptiable || Decimal.isLessOrEqual(choice.getMinimum(), Decimal.ofInt(getDepth()));
		emptiableComputed = true;
		return AbstractPredicate.DEFAULT_CONTEXT;
	}

	@Override
	public boolean isEmpty()
	{
		// Cleared because the cached value may be out of date.
		emptiableComputed = false;
		Decimal occurred = Decimal.ofInt(getDepth());
		// More than one further occurrence is still needed, so the content cannot end: with
		// minimum 3 and depth 1, 3 > 2 gives false.
		if (Decimal.isGreaterThan(choice.getMinimum(), Decimal.ofInt(getDepth() + 1)))
			return false;
		if (Decimal.isLessOrEqual(choice.getMinimum(), occurred))
			return true;
		for (int i = 0; i < choice.getItems().size(); i++)
			if (stateOf(i).isConstant())
				return true;
		return false;
	}

	@Override
	boolean isConstant()
	{
		if (emptiableComputed)
			return emptiable;
		Decimal occurred = Decimal.ofInt(getDepth());
		// A count already above the maximum cannot end; neither can one that is two or more short
		// of the minimum.
		if (Decimal.isLessThan(choice.getMaxTotal(), occurred))
			return false;
		if (Decimal.isGreaterThan(choice.getMinimum(), Decimal.ofInt(getDepth() + 1)))
			return false;
		// Every occurrence still required must be one whose particle may be empty.
		if (Decimal.isGreaterThan(choice.getMinimum(), occurred))
		{
			for (int i = 0; i < choice.getItems().size(); i++)
				if (stateOf(i).isConstant())
					return true;
			return false;
		}
		return true;
	}
}
