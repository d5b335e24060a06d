/*
 * Tracks how far an element's children have got through a sequence group. withPrefixes takes the
 * next start tag and returns this matcher when it fits, or DEFAULT_CONTEXT when it cannot. isEmpty
 * answers whether the content may end now, and isConstant whether the sequence may match nothing.
 * Each item's own matcher comes from parent.createHandler. The count of occurrences begun is kept
 * in the inherited depth and checked against getMinimum and getMaxTotal, while current and
 * currentState say which item the present occurrence stands at.
 */
package xml.schema.model;

import app.convert.Decimal;

/**
 * Matches a sequence group: a start tag goes to the particle the sequence stands at, or to a
 * later one when those between may be empty; starting the sequence over from its first particle
 * counts one more occurrence. The content may end when every particle left may be empty and the
 * occurrence bounds are kept.
 */
final class SequenceMatcher extends AbstractPredicate
{
	private final XmlSchemaSequence sequence;
	/**
	 * -1 means no item of the present occurrence has matched yet.
	 */
	private int current = -1;
	private AbstractPredicate currentState;
	/**
	 * Caches a true answer of isConstant; a start tag that finds a non-empty item unmatched clears
	 * it.
	 */
	private boolean emptiable;

	SequenceMatcher(XmlSchemaSequence sequence, SchemaContext context)
	{
		super(context);
		this.sequence = sequence;
	}

	private int count()
	{
		return sequence.getItems().size();
	}

	private AbstractPredicate stateOf(int i)
	{
		return parent.createHandler(sequence.getItems().itemAt(i));
	}

	@Override
	public AbstractPredicate withPrefixes(String localName, String ns)
	{
		// A sequence with no items accepts no element.
		if (count() == 0)
			return AbstractPredicate.DEFAULT_CONTEXT;
		// The search starts at the item the sequence stands at, with that item's live state, so an
		// item that can repeat is offered the tag again before moving on.
		int index = current < 0 ? 0 : current;
		AbstractPredicate state = currentState;
		boolean restarted = false;
		boolean fresh = false;
		while (true)
		{
			if (state == null)
			{
				state = stateOf(index);
				restarted = true;
				fresh = true;
			}
			// On the last item, when the occurrences begun already equal the maximum, a state of
			// TruePredicate is not offered the tag and the tag is refused.
			if (state instanceof TruePredicate && count() == index + 1
					&& Decimal.equalsNonNull(Decimal.ofInt(getDepth()), sequence.getMaxTotal()))
				return AbstractPredicate.DEFAULT_CONTEXT;
			AbstractPredicate result = state.withPrefixes(localName, ns);
			if (result != AbstractPredicate.DEFAULT_CONTEXT)
			{
				current = index;
				currentState = result;
				// Only a match made from a state created at the top of the loop, that is when an
				// occurrence starts over, counts one more occurrence. For example, with a maximum
				// of 2 the third start over makes the depth 3 and the tag is refused.
				if (fresh)
				{
					setDepth(getDepth() + 1);
					if (Decimal.isGreaterThan(Decimal.ofInt(getDepth()), sequence.getMaxTotal()))
						return AbstractPredicate.DEFAULT_CONTEXT;
				}
				return this;
			}
			// An item that was not matched and may not be empty blocks the tag, since items cannot
			// be skipped.
			if (!state.isConstant())
			{
				emptiable = false;
				return AbstractPredicate.DEFAULT_CONTEXT;
			}
			index++;
			if (index < count())
			{
				state = stateOf(index);
				restarted = true;
			}
			else if (current < 0)
			{
				// Every item was passed over and none matched in this occurrence, so the tag fits
				// nowhere.
				return AbstractPredicate.DEFAULT_CONTEXT;
			}
			else
			{
				// The rest of this occurrence may be empty: the next occurrence starts over.
				index = 0;
				state = null;
				// A start over from the first item that led straight back here with nothing
				// matched would loop forever, so the tag is refused.
				if (restarted && current == 0 && currentState == null)
					return AbstractPredicate.DEFAULT_CONTEXT;
				current = -1;
				currentState = null;
			}
		}
	}

	@Override
	public boolean isEmpty()
	{
		Decimal occurred = Decimal.ofInt(getDepth());
		// More than one occurrence still missing cannot be made up by ending now: with a minimum
		// of 3 and a depth of 1, isEmpty is false.
		if (Decimal.isGreaterThan(sequence.getMinimum(), Decimal.ofInt(getDepth() + 1)))
			return false;
		if (count() == 0)
			return true;
		// At a boundary between occurrences, with the minimum already reached, the content may
		// end.
		if (currentState == null && Decimal.isLessOrEqual(sequence.getMinimum(), occurred))
			return true;
		if (!restEmptiable(true))
			return false;
		// When no item of the present occurrence has matched, ending now counts it as one more
		// occurrence; this changes the depth.
		if (current < 0)
			setDepth(getDepth() + 1);
		occurred = Decimal.ofInt(getDepth());
		// The count, with the present occurrence included, must lie between the minimum and the
		// maximum.
		return Decimal.isLessOrEqual(sequence.getMinimum(), occurred) && Decimal.isGreaterOrEqual(sequence.getMaxTotal(), occurred);
	}

	@Override
	boolean isConstant()
	{
		if (Decimal.isGreaterThan(sequence.getMinimum(), Decimal.ofInt(getDepth() + 1)))
			return false;
		// A sequence with minimum 0 that has not started may match nothing.
		if (Decimal.equalsNonNull(sequence.getMinimum(), Decimal.Zero) && currentState == null)
			return true;
		if (emptiable || count() == 0)
			return true;
		if (!restEmptiable(false))
			return false;
		emptiable = true;
		return true;
	}

	// Whether the particle the sequence stands at (ending it when atEnd) and all after it may be empty.
	private boolean restEmptiable(boolean atEnd)
	{
		int index = current < 0 ? 0 : current;
		AbstractPredicate state = currentState != null ? currentState : stateOf(index);
		while (state != null)
		{
			// When atEnd, the item the sequence stands at counts as done if it may end now;
			// otherwise it and every later item must be able to match nothing.
			if (!(atEnd && state.isEmpty()) && !state.isConstant())
				return false;
			index++;
			state = index < count() ? stateOf(index) : null;
		}
		return true;
	}
}
