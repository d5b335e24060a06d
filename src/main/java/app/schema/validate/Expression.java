/*
 * The base of compiled XPath nodes. Subclasses implement evaluate, and the typed evaluators
 * convert its result using XPath rules: toText, toNumber and numberToText. Constant nodes expose
 * their value through the integerValue hook, from which numberValue, stringValue and booleanValue
 * are derived. The analysis flags default to false and are linked, so overriding isPure also turns
 * on isMatchable and isNodeSet, and overriding isConstant turns on isNumber.
 */
package app.schema.validate;

import a.a.a.x5.b.a.array.StringUtils2;

/**
 * A compiled expression node. Result kinds (getKind): 0 number, 1 string, 2 boolean, 3 node set,
 * 4 a single node, 5 known only after evaluation. A node whose value does not depend on the
 * context reports isConstant and gives its value through numberValue, stringValue, booleanValue.
 */
abstract class Expression {
	protected Expression() {
	}

	/** The kind of result this node yields (see the class comment). */
	public int getKind() {
		// The default is 5, meaning the kind is known only after evaluation.
		return 5;
	}

	/** The value of this node against the context. */
	public abstract Object evaluate(Cursor2 context);

	/** The kind of an evaluated value. */
	static int typeOf(Object value) {
		// Checks run in this order; any other type, null included, throws.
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
		throw new app.schema.system.xml.XPathException("Unexpected expression result: "
				+ (value == null ? "null" : value.getClass().getName()));
	}

	/** The nodes this node selects; it must yield a node set. */
	public Cursor2 evaluateNodes(Cursor2 context) {
		Object value = evaluate(context);
		// A cursor is returned as it is. A node sequence is wrapped together with the context's
		// getContext, and any other value throws with this expression's text.
		if (value instanceof Cursor2)
			return (Cursor2) value;
		if (value instanceof NodeSequence)
			return new FilterCursor((NodeSequence) value, context.getContext());
		throw new app.schema.system.xml.XPathException(StringUtils2.concatStrings("Expression ", toString(),
				" must evaluate to a node-set."));
	}

	public double evaluateNumber(Cursor2 context) {
		return toNumber(evaluate(context));
	}

	public String evaluateString(Cursor2 context) {
		return toText(evaluate(context));
	}

	public boolean evaluateBoolean(Cursor2 context) {
		Object value = evaluate(context);
		// A number is true unless it is 0 or NaN, and a string is true when non-empty. A node
		// sequence is true when advance finds a first node, which moves the sequence forward. Null
		// is false, and any other object is true.
		if (value instanceof Boolean)
			return ((Boolean) value).booleanValue();
		if (value instanceof Number) {
			double d = ((Number) value).doubleValue();
			return d != 0 && !Double.isNaN(d);
		}
		if (value instanceof String)
			return ((String) value).length() != 0;
		if (value instanceof NodeSequence)
			return ((NodeSequence) value).advance();
		return value != null;
	}

	/** This node with constant parts folded; by default the node itself. */
	public Expression optimize() {
		return this;
	}

	/** True when the value does not depend on the context. */
	boolean isConstant() {
		return false;
	}

	/** True for a constant usable as a number. */
	public boolean isNumber() {
		return isConstant();
	}

	/** True when the nodes selected never contain one another (results need no sorting). */
	public boolean isPure() {
		return false;
	}

	/** True when the selected nodes all lie below the context node. */
	boolean isSimpleValue() {
		return false;
	}

	/** True when this node can be tested on a node without a context set. */
	public boolean isMatchable() {
		return isPure();
	}

	/** True when the selected nodes keep document order. */
	boolean isNodeSet() {
		return isPure();
	}

	/** True for a constant that is always true. */
	boolean isTrueOnly() {
		// True only for a constant whose value is Boolean true, since booleanValue returns false
		// for other values.
		return isConstant() && booleanValue();
	}

	/** The constant value, for a node that isConstant. */
	public Object integerValue() {
		return null;
	}

	public double numberValue() {
		Object value = integerValue();
		// With no constant value the result is NaN; otherwise the constant goes through toNumber,
		// so "12" gives 12 and true gives 1.
		return value == null ? Double.NaN : toNumber(value);
	}

	public String stringValue() {
		Object value = integerValue();
		return value == null ? StringUtils2.EMPTY : toText(value);
	}

	public boolean booleanValue() {
		Object value = integerValue();
		if (value instanceof Boolean)
			return ((Boolean) value).booleanValue();
		// A constant that is not Boolean gives false here; it is not converted the way
		// evaluateBoolean converts.
		return false;
	}

	/** The constant single node, for a node of kind 4 that isConstant. */
	public NodeCursor nodeValue() {
		return null;
	}

	/** The XPath string of a value: a node set gives its first node's string value. */
	static String toText(Object value) {
		if (value == null)
			return StringUtils2.EMPTY;
		if (value instanceof String)
			return (String) value;
		if (value instanceof Boolean)
			return ((Boolean) value).booleanValue() ? "true" : "false";
		if (value instanceof Number)
			return numberToText(((Number) value).doubleValue());
		if (value instanceof NodeSequence) {
			NodeSequence nodes = (NodeSequence) value;
			// Only the first node counts: a sequence whose first node has the string value "a"
			// gives "a", and an empty sequence gives "".
			return nodes.advance() ? nodes.current().getStringValue() : StringUtils2.EMPTY;
		}
		if (value instanceof NodeCursor)
			return ((NodeCursor) value).getStringValue();
		return value.toString();
	}

	/** The XPath number of a value: strings are parsed, true is 1, a node set goes via its string. */
	static double toNumber(Object value) {
		if (value instanceof Number)
			return ((Number) value).doubleValue();
		if (value instanceof Boolean)
			return ((Boolean) value).booleanValue() ? 1 : 0;
		// Strings, node sets and cursors all go through their text before parsing, so a node whose
		// string value is "3" gives 3.
		return Numbers.parseNumber(toText(value));
	}

	/** Formats as XPath does: integers without a fraction, NaN and Infinity by name. */
	static String numberToText(double d) {
		if (Double.isNaN(d))
			return "NaN";
		if (Double.isInfinite(d))
			return d > 0 ? "Infinity" : "-Infinity";
		// Whole values below 1e15 in magnitude print as long integers: 3.0 gives "3", and -0.0
		// gives "0" because (long) -0.0 is 0. Other values take the exact binary value rounded to
		// 16 significant digits with trailing zeros removed, so 0.1 gives "0.1", and 1e15 gives
		// "1000000000000000" through toPlainString.
		if (d == Math.rint(d) && Math.abs(d) < 1e15)
			return Long.toString((long) d);
		return new java.math.BigDecimal(d).round(java.math.MathContext.DECIMAL64).stripTrailingZeros().toPlainString();
	}
}
