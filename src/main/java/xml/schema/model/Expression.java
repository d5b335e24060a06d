/*
 * Gives compiled XPath nodes a shared way to fold constants and convert results. A subclass
 * supplies evaluate, and overrides the type, constant and axis queries where its value allows. The
 * evaluateX methods run evaluate once and convert the raw result, taking a shortcut for numbers.
 * The static accessors fall back on one another, so a node that reports isConstant must override
 * the typed accessor for its own return type. Otherwise getStaticValue and that accessor call each
 * other without end.
 */
package xml.schema.model;

import app.convert.XPathSyntaxException;
import app.core.lib.runtime.compat.system.array.StringUtil;

/**
 * Base of the compiled XPath expression nodes. Result types (getReturnType): 0 number, 1 string,
 * 2 boolean, 3 node set, 4 a single node, 5 known only after evaluation. A node whose value does not
 * depend on the context reports isConstant and gives its value through numberValue,
 * getStaticValueAsString, getStaticValueAsBoolean; isPeer tells that its nodes never contain one another.
 */
abstract class Expression
{
	protected Expression()
	{
	}

	/** The type of result this node yields (see the class comment). */
	public int getReturnType()
	{
		// Without an override a node reports 5, so callers must ask the context overload or
		// inspect the evaluated value.
		return 5;
	}

	/** The type of a result once evaluated, for nodes whose static type is 5. */
	public int getReturnType(BaseIterator context)
	{
		return getReturnType();
	}

	/** This node with constant parts folded; by default the node itself. */
	public Expression reduce()
	{
		return this;
	}

	/** True when the value does not depend on the context. */
	public boolean isConstant()
	{
		return false;
	}

	/** The constant value, for a node that isConstant. */
	public Object getStaticValue()
	{
		// For a constant node this dispatches to the typed accessor a subclass overrides.
		// NumberConstant overrides numberValue, so type 0 ends there. Types 3, 4 and 5 have no
		// static value and give null.
		switch (getReturnType())
		{
			case 1:
				return getStaticValueAsString();
			case 0:
				return numberValue();
			case 2:
				return getStaticValueAsBoolean();
			default:
				return null;
		}
	}

	public String getStaticValueAsString()
	{
		return isConstant() ? XPathUtil.toStringValue(getStaticValue()) : null;
	}

	public double numberValue()
	{
		return isConstant() ? XPathUtil.toNumber(getStaticValue()) : 0;
	}

	public boolean getStaticValueAsBoolean()
	{
		return isConstant() ? XPathUtil.toBoolean(getStaticValue()) : false;
	}

	/** The value of this node against the context. */
	public abstract Object evaluate(BaseIterator context);

	/** The kind of an evaluated value. */
	static int typeOf(Object value)
	{
		// Every evaluated value must be one of these five kinds. A null or any other class throws,
		// naming the class. Any Number, boxed double included, counts as 0.
		if (value instanceof String)
			return 1;
		if (value instanceof Boolean)
			return 2;
		if (value instanceof Number)
			return 0;
		if (value instanceof NodeSequence)
			return 3;
		if (value instanceof NodeCursor)
			return 4;
		throw new XPathSyntaxException(StringUtil.concat("Unexpected expression result: ",
				value == null ? "null" : value.getClass().getName()));
	}

	/** The nodes this node selects; it must yield a node set. */
	public BaseIterator evaluateNodeSet(BaseIterator context)
	{
		Object value = evaluate(context);
		// The test is for BaseIterator, so a value that is some other NodeSequence, or a single
		// NodeCursor, still throws.
		if (value instanceof BaseIterator)
			return (BaseIterator) value;
		throw new XPathSyntaxException(StringUtil.concat("expected nodeset: ", toString()));
	}

	public double evaluateNumber(BaseIterator context)
	{
		Object value = evaluate(context);
		// Boxed numbers skip XPathUtil conversion. Every other kind goes through
		// XPathUtil.toNumber.
		if (value instanceof Number)
			return ((Number) value).doubleValue();
		return XPathUtil.toNumber(value);
	}

	public String evaluateString(BaseIterator context)
	{
		Object value = evaluate(context);
		// Numbers are formatted here, not by XPathUtil, so 3.0 gives "3" rather than "3.0".
		if (value instanceof Number)
			return numberToText(((Number) value).doubleValue());
		return XPathUtil.toStringValue(value);
	}

	public boolean evaluateBoolean(BaseIterator context)
	{
		Object value = evaluate(context);
		if (value instanceof Number)
		{
			double d = ((Number) value).doubleValue();
			// Both zero and NaN count as false; for example 0.0, -0.0 and 0/0 all give false.
			return d != 0 && !Double.isNaN(d);
		}
		return XPathUtil.toBoolean(value);
	}

	/** The value converted to the given result type (see the class comment). */
	public Object evaluateAs(BaseIterator context, int type)
	{
		switch (type)
		{
			case 2:
				return evaluateBoolean(context);
			case 3:
				return evaluateNodeSet(context);
			case 1:
				return evaluateString(context);
			case 0:
				return evaluateNumber(context);
			// Types 4 and 5 have no converter and return the raw evaluated value.
			default:
				return evaluate(context);
		}
	}

	/** True when the selected nodes need sorting into document order. */
	public boolean requiresSorting()
	{
		return false;
	}

	/** True when the value depends on the context position. */
	public boolean isPositional()
	{
		return false;
	}

	/** True when the nodes this node selects never contain one another. */
	boolean isPeer()
	{
		return false;
	}

	/** True when the selected nodes all lie below the context node. */
	boolean isSubtree()
	{
		return false;
	}

	/** Formats as XPath does: integers without a fraction, NaN and Infinity by name. */
	static String numberToText(double d)
	{
		if (Double.isNaN(d))
			return "NaN";
		if (Double.isInfinite(d))
			return d > 0 ? "Infinity" : "-Infinity";
		// Whole values below 1e15 print as a long, so -0.0 gives "0" and 42.0 gives "42". Other
		// values take the exact binary expansion rounded to 16 digits: 0.1 is
		// 0.1000000000000000055… and becomes "0.1" after trailing zeros are stripped.
		if (d == Math.rint(d) && Math.abs(d) < 1e15)
			return Long.toString((long) d);
		return new java.math.BigDecimal(d).round(java.math.MathContext.DECIMAL64).stripTrailingZeros().toPlainString();
	}
}
