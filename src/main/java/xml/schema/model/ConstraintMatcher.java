/*
 * Tracks which element particles of an XmlSchemaAll group have been matched so far, in one list
 * that all three checks read. withPrefixes accepts a child by its qualified name and namespace. It
 * returns the default context for a name that is not in the group, or for one that was already
 * matched. isEmpty and isConstant decide whether the group may end at this point. Both treat an
 * emptiable group, or one with minOccurs zero, as satisfied, and otherwise require every item with
 * minOccurs above zero to be in the matched list.
 */
package xml.schema.model;
import app.core.lib.runtime.compat.system.array.StringUtil;

final class ConstraintMatcher extends AbstractPredicate
{
	private app.collections3.GrowableArrayList matched = new app.collections3.GrowableArrayList ();
	private XmlSchemaAll owner;
	
	public ConstraintMatcher (XmlSchemaAll owner, SchemaContext s)
	{
		super (s);
		this.owner = owner;
	}
	
	@Override
	public final boolean isEmpty ()
	{
		// Example: a group with minOccurs 1 and items a (min 1) and b (min 0), after matching only
		// a, skips the early checks, finds 2 items against 1 match, passes the loop and returns
		// true.
		if (owner.isEmptiable () || app.convert.Decimal.areEqual (owner.getMinOccurs (), app.convert.Decimal.ofInt (0)))
			return true;
		// A required group with nothing matched yet cannot end here, even if every item in it is
		// optional.
		if (app.convert.Decimal.greaterThan (owner.getMinOccurs (), app.convert.Decimal.ofInt (0)) && matched.size () == 0)
		{
			return false;
		}
		if (owner.getItems ().size () == matched.size ())
			return true;
		for (int i = 0; i < owner.getItems ().size (); i++)
		{
			XmlSchemaElement p = (XmlSchemaElement) owner.getItems ().itemAt (i);
			if (app.convert.Decimal.greaterThan (p.getMinOccurs (), app.convert.Decimal.ofInt (0)) && !matched.contains (p))
				return false;
		}
		return true;
	}
	
	@Override
	final boolean isConstant ()
	{
		// Unlike isEmpty, this has no early false for an empty match list, so a required group
		// whose items are all optional counts as constant before anything is matched.
		if (owner.isEmptiable () || app.convert.Decimal.areEqual (owner.getMinOccurs (), app.convert.Decimal.ofInt (0)))
			return true;
		for (int i = 0; i < owner.getItems ().size (); i++)
		{
			XmlSchemaElement p = (XmlSchemaElement) owner.getItems ().itemAt (i);
			if (app.convert.Decimal.greaterThan (p.getMinOccurs (), app.convert.Decimal.ofInt (0)) && !matched.contains (p))
				return false;
		}
		return true;
	}
	
	@Override
	public final AbstractPredicate withPrefixes (String prefix, String ns)
	{
		if (owner.getItems ().size () == 0)
			return AbstractPredicate.DEFAULT_CONTEXT;
		for (int i = 0; i < owner.getItems ().size (); i++)
		{
			XmlSchemaElement p = (XmlSchemaElement) owner.getItems ().itemAt (i);
			// Both parts must agree: the item's local name with prefix, and its namespace with ns.
			if (!app.core.lib.runtime.compat.system.array.StringUtil.areEqual (p.getQualifiedName ().getName (), prefix) || !app.core.lib.runtime.compat.system.array.StringUtil.areEqual (p.getQualifiedName ().getNamespace (), ns))
				continue;
			if (matched.contains (p))
				return AbstractPredicate.DEFAULT_CONTEXT;
			// Records the match and points the shared parent's root particle at it, then returns
			// this matcher at depth 1.
			matched.appendItem (p);
			parent.rootParticle = p;
			setDepth (1);
			return this;
		}
		return AbstractPredicate.DEFAULT_CONTEXT;
	}
}
