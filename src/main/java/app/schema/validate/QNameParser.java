/*
 * Parses an XPath 1.0 expression string into a tree of Expression nodes and holds the node classes
 * that evaluate that tree over a Cursor2. parse first splits the whole string into {kind, text}
 * tokens, then descends through one method per precedence level, consuming tokens by moving the
 * shared index. Location paths become PathExpression objects holding StepNode steps. Each step
 * lists its axis nodes, applies its node test and its predicates, and returns the result in
 * document order. The static helpers (collect, documentOrder, applyPredicate, ListCursor) let
 * every node-set result be rebuilt as a plain list that later steps, predicates and functions can
 * walk again.
 */
package app.schema.validate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import a.a.a.x5.b.a.array.StringUtils2;
import app.schema.system.xml.XPathException;

/**
 * Parses an XPath 1.0 expression (W3C XPath 1.0, sections 2 and 3) into an expression tree. The
 * tree evaluates against a Cursor2 whose current node is the context node; location paths yield
 * their nodes in document order without duplicates. Variables are not supported.
 */
final class QNameParser {
	private final NameValidator staticContext;
	/**
	 * tokens, index and source belong to the parse in progress. parse resets all three and the
	 * grammar methods advance index, so two parse calls running at once on one instance would
	 * corrupt each other's state.
	 */
	private ArrayList<String[]> tokens;
	private int index;
	private String source;

	QNameParser(NameValidator staticContext) {
		this.staticContext = staticContext;
	}

	/** The tree of expression, or an XPathException naming the position of the first error. */
	public Expression parse(String expression) {
		if (expression == null)
			throw new XPathException("The expression is null.");
		// source is kept only so that error() can quote the whole expression in its messages.
		this.source = expression;
		this.tokens = tokenize(expression);
		this.index = 0;
		Expression result = parseOr();
		// Tokens left over after a complete expression are an error. For example, "1 )" parses the
		// number and then reports the ')'.
		if (index < tokens.size())
			throw error("Unexpected token '" + tokens.get(index)[1] + "'");
		return result;
	}

	// ---- tokens: {kind, text}; kinds: num, lit, name, var, op, func, axis, nodetype

	private XPathException error(String message) {
		// The result is returned rather than thrown so that callers can write "throw error(...)",
		// which lets the compiler see that the branch ends.
		return new XPathException(StringUtils2.concatStrings(message, " in expression '", source, "'."));
	}

	/**
	 * Applies the XPath lexical rule for telling apart '*' and the names and, or, mod and div.
	 * They are operators only when the previous token is an operand: a literal, number, name,
	 * variable, or one of the op tokens ')', ']', '.' or '..'. After '@', '::', '(', '[', ',' or
	 * any other operator, they are names. At the start of input the list is empty, so the result
	 * is false.
	 */
	private static boolean isOperatorContext(ArrayList<String[]> tokens) {
		if (tokens.isEmpty())
			return false;
		String[] last = tokens.get(tokens.size() - 1);
		if (!"op".equals(last[0]))
			return true;
		String t = last[1];
		// After ')' , ']' , '.' or '..' an operator is expected.
		return ")".equals(t) || "]".equals(t) || ".".equals(t) || "..".equals(t);
	}

	/**
	 * Scans left to right in one pass, producing one token per lexeme and skipping space, tab, CR
	 * and LF between them. Each branch consumes its lexeme, adds a token and continues. A
	 * character that no branch accepts raises an error.
	 */
	private ArrayList<String[]> tokenize(String s) {
		ArrayList<String[]> out = new ArrayList<String[]>();
		int i = 0;
		int n = s.length();
		while (i < n) {
			char c = s.charAt(i);
			if (c == ' ' || c == '\t' || c == '\r' || c == '\n') {
				i++;
				continue;
			}
			// Literals have no escape form: the text runs to the next occurrence of the same quote
			// character, so a literal can never contain its own delimiter.
			if (c == '"' || c == '\'') {
				int end = s.indexOf(c, i + 1);
				if (end < 0)
					throw error("Unterminated string literal");
				out.add(new String[] { "lit", s.substring(i + 1, end) });
				i = end + 1;
				continue;
			}
			// A number is digits with an optional fraction, or a '.' followed directly by a digit.
			// ".5" and "3." are numbers, but "1e3" is not: it gives "1" followed by the name "e3",
			// which is then rejected as a name where an operator is expected.
			if ((c >= '0' && c <= '9') || (c == '.' && i + 1 < n && s.charAt(i + 1) >= '0' && s.charAt(i + 1) <= '9')) {
				int start = i;
				while (i < n && s.charAt(i) >= '0' && s.charAt(i) <= '9')
					i++;
				if (i < n && s.charAt(i) == '.') {
					i++;
					while (i < n && s.charAt(i) >= '0' && s.charAt(i) <= '9')
						i++;
				}
				out.add(new String[] { "num", s.substring(start, i) });
				continue;
			}
			// This branch runs only after the number branch has declined, so here '.' is not
			// followed by a digit and means self ('.') or parent ('..').
			if (c == '.') {
				if (i + 1 < n && s.charAt(i + 1) == '.') {
					out.add(new String[] { "op", ".." });
					i += 2;
				} else {
					out.add(new String[] { "op", "." });
					i++;
				}
				continue;
			}
			// Two-character operators are checked before one-character ones, so that "//" is not
			// read as two '/' tokens and "<=" is not read as '<' then '='.
			if (c == '/' || c == ':' || c == '!' || c == '<' || c == '>') {
				String two = i + 1 < n ? s.substring(i, i + 2) : "";
				if ("//".equals(two) || "::".equals(two) || "!=".equals(two) || "<=".equals(two) || ">=".equals(two)) {
					out.add(new String[] { "op", two });
					i += 2;
					continue;
				}
				// '!' is valid only in "!=" and ':' only in "::". A ':' inside a qualified name
				// never reaches this branch, because the name branch consumes it.
				if (c == '!' || c == ':')
					throw error("Unexpected character '" + c + "'");
				out.add(new String[] { "op", String.valueOf(c) });
				i++;
				continue;
			}
			if ("()[]@,|+-=".indexOf(c) >= 0) {
				out.add(new String[] { "op", String.valueOf(c) });
				i++;
				continue;
			}
			if (c == '*') {
				out.add(isOperatorContext(out) ? new String[] { "op", "*" } : new String[] { "name", "*" });
				i++;
				continue;
			}
			if (c == '$') {
				// The variable name is scanned as a QName. Empty names are rejected here, and
				// variables themselves are refused later by parsePrimary.
				int end = scanQName(s, i + 1);
				if (end == i + 1)
					throw error("Missing variable name");
				out.add(new String[] { "var", s.substring(i + 1, end) });
				i = end;
				continue;
			}
			if (NameValidator.isNameStartChar(c, false)) {
				int end = scanNCName(s, i);
				String name = s.substring(i, end);
				// After an operand, a name can only be one of the four word operators. So "x div
				// 2" tokenizes div as an op, while "child::div" keeps it as a name because '::' is
				// not an operand.
				if (isOperatorContext(out)) {
					if ("and".equals(name) || "or".equals(name) || "mod".equals(name) || "div".equals(name)) {
						out.add(new String[] { "op", name });
						i = end;
						continue;
					}
					throw error("Operator expected before '" + name + "'");
				}
				// prefix:local or prefix:*
				if (end + 1 < n && s.charAt(end) == ':' && s.charAt(end + 1) != ':') {
					// Joins "p:local" or "p:*" into one name token. If the ':' is followed by
					// anything else, the token stays as the prefix alone, and the ':' then fails
					// in the single-character branch.
					if (s.charAt(end + 1) == '*') {
						name = s.substring(i, end + 2);
						end += 2;
					} else if (NameValidator.isNameStartChar(s.charAt(end + 1), false)) {
						int localEnd = scanNCName(s, end + 1);
						name = s.substring(i, localEnd);
						end = localEnd;
					}
				}
				// Looks ahead past whitespace without consuming it. A following '(' makes the
				// token a function or node-type test, and a following "::" makes it an axis name.
				// For example, "text ()" is still a nodetype token.
				int j = end;
				while (j < n && Character.isWhitespace(s.charAt(j)))
					j++;
				String kind = "name";
				if (j < n && s.charAt(j) == '(') {
					kind = ("comment".equals(name) || "text".equals(name) || "node".equals(name)
							|| "processing-instruction".equals(name)) ? "nodetype" : "func";
				} else if (j + 1 < n && s.charAt(j) == ':' && s.charAt(j + 1) == ':') {
					kind = "axis";
				}
				out.add(new String[] { kind, name });
				i = end;
				continue;
			}
			throw error("Unexpected character '" + c + "'");
		}
		return out;
	}

	/**
	 * Returns i itself when no name starts at i. Callers use end == start to detect that no name
	 * is present.
	 */
	private static int scanNCName(String s, int i) {
		int n = s.length();
		if (i < n && NameValidator.isNameStartChar(s.charAt(i), false)) {
			i++;
			while (i < n && NameValidator.isNameChar(s.charAt(i), false))
				i++;
		}
		return i;
	}

	/**
	 * Extends the NCName across one ':' and a following NCName. With no ':' after the first part,
	 * it returns the NCName end unchanged.
	 */
	private static int scanQName(String s, int i) {
		int end = scanNCName(s, i);
		if (end > i && end + 1 < s.length() && s.charAt(end) == ':')
			return Math.max(end, scanNCName(s, end + 1));
		return end;
	}

	private boolean at(String op) {
		// at matches only op tokens, so a literal '(' or an axis named like an operator never
		// satisfies it.
		return index < tokens.size() && "op".equals(tokens.get(index)[0]) && op.equals(tokens.get(index)[1]);
	}

	private boolean atKind(String kind) {
		return index < tokens.size() && kind.equals(tokens.get(index)[0]);
	}

	private void expect(String op) {
		// On success the token is consumed. On failure index is left unchanged and the error names
		// the expected operator.
		if (!at(op))
			throw error("'" + op + "' expected");
		index++;
	}

	// ---- grammar (XPath 1.0 section 3)

	private Expression parseOr() {
		// The levels from lowest to highest binding are: or, and, equality, relational, additive,
		// multiplicative, unary minus, union, path. Each loop builds a left-associative chain, so
		// "a or b or c" becomes Or(Or(a, b), c).
		Expression left = parseAnd();
		while (at("or")) {
			index++;
			left = new OrExpression(left, parseAnd());
		}
		return left;
	}

	private Expression parseAnd() {
		Expression left = parseEquality();
		while (at("and")) {
			index++;
			left = new AndExpression(left, parseEquality());
		}
		return left;
	}

	private Expression parseEquality() {
		Expression left = parseRelational();
		while (at("=") || at("!=")) {
			boolean equals = at("=");
			index++;
			Expression right = parseRelational();
			// '!=' builds its own NotEqualsExpr rather than negating EqualsExpression. XPath
			// node-set comparisons are existential, so "not(a = b)" and "a != b" can both be true
			// at once.
			left = equals ? new EqualsExpression(left, right) : new NotEqualsExpr(left, right);
		}
		return left;
	}

	private Expression parseRelational() {
		Expression left = parseAdditive();
		while (at("<") || at("<=") || at(">") || at(">=")) {
			// The operator text is read and index advanced in one expression, before the right
			// operand is parsed.
			String op = tokens.get(index++)[1];
			Expression right = parseAdditive();
			// a > b is b < a and a >= b is b <= a: XPath converts both sides alike.
			if ("<".equals(op))
				left = new LessThanExpression(left, right);
			else if ("<=".equals(op))
				left = new LessEqualExpression(left, right);
			else if (">".equals(op))
				left = new LessThanExpression(right, left);
			else
				left = new LessEqualExpression(right, left);
		}
		return left;
	}

	private Expression parseAdditive() {
		Expression left = parseMultiplicative();
		while (at("+") || at("-")) {
			boolean plus = at("+");
			index++;
			Expression right = parseMultiplicative();
			// '+' shares the Arithmetic class with '*', div and mod, while '-' has its own
			// SubtractExpr.
			left = plus ? new Arithmetic(left, right, '+') : new SubtractExpr(left, right);
		}
		return left;
	}

	private Expression parseMultiplicative() {
		Expression left = parseUnary();
		// A '*' reaches here as an op only when the tokenizer saw it after an operand, so "* * *"
		// parses as name-test times name-test.
		while (at("*") || at("div") || at("mod")) {
			String op = tokens.get(index++)[1];
			Expression right = parseUnary();
			left = new Arithmetic(left, right, "*".equals(op) ? '*' : ("div".equals(op) ? '/' : '%'));
		}
		return left;
	}

	private Expression parseUnary() {
		// Unary minus binds more loosely than union, so "-a | b" negates the whole union. It
		// recurses to its right, so "--1" evaluates to 1.
		if (at("-")) {
			index++;
			return new Negate(parseUnary());
		}
		return parseUnion();
	}

	private Expression parseUnion() {
		Expression left = parsePath();
		while (at("|")) {
			index++;
			left = new Union(left, parsePath());
		}
		return left;
	}

	private Expression parsePath() {
		// A filter expression starts with a primary: a variable, '(', a literal, a number or a
		// function call.
		if (atKind("var") || at("(") || atKind("lit") || atKind("num") || atKind("func")) {
			// A filter expression's steps hang off its node-set. For example, "(a|b)[1]/c" becomes
			// PathExpression(Filter(Union, [1]), relative, [child::c]). Without '/' or '//', the
			// bare filter or primary is returned.
			Expression primary = parsePrimary();
			ArrayList<Expression> predicates = new ArrayList<Expression>();
			while (at("["))
				predicates.add(parsePredicate());
			Expression filter = predicates.isEmpty() ? primary : new Filter(primary, predicates);
			if (at("/") || at("//")) {
				ArrayList<StepNode> steps = new ArrayList<StepNode>();
				parseRelativePath(steps);
				return new PathExpression(filter, false, steps);
			}
			return filter;
		}
		ArrayList<StepNode> steps = new ArrayList<StepNode>();
		// "/" is an absolute path with no steps, which selects the root. "/a" adds steps only when
		// startsStep sees one coming, so "/ | x" still parses.
		if (at("/")) {
			index++;
			// '/' alone is the root; it is followed by a step only when a step can start here.
			if (startsStep())
				parseRelativePathFrom(steps);
			return new PathExpression(null, true, steps);
		}
		// "//a" expands to "/descendant-or-self::node()/child::a", and a step is then required.
		if (at("//")) {
			index++;
			steps.add(StepNode.descendantOrSelf());
			parseRelativePathFrom(steps);
			return new PathExpression(null, true, steps);
		}
		// Every other token starts a relative path. If it cannot begin a step, parseStep reports
		// "Node test expected".
		parseRelativePathFrom(steps);
		return new PathExpression(null, false, steps);
	}

	private boolean startsStep() {
		// These are exactly the tokens parseStep accepts as the first token of a step.
		return atKind("name") || atKind("axis") || atKind("nodetype") || at("@") || at(".") || at("..");
	}

	// Steps after a leading '/' or '//' of a filter expression
	private void parseRelativePath(ArrayList<StepNode> steps) {
		while (at("/") || at("//")) {
			// "//" inserts the descendant-or-self step before the step that follows it, matching
			// the expansion used for a leading "//".
			if (at("//"))
				steps.add(StepNode.descendantOrSelf());
			index++;
			steps.add(parseStep());
		}
	}

	private void parseRelativePathFrom(ArrayList<StepNode> steps) {
		steps.add(parseStep());
		parseRelativePath(steps);
	}

	private StepNode parseStep() {
		// Abbreviated '.' and '..' return before the predicate loop, so ".[1]" leaves '['
		// unconsumed and parse rejects it as an unexpected token.
		if (at(".")) {
			index++;
			return new StepNode(StepNode.SELF, StepNode.TEST_NODE, null, null);
		}
		if (at("..")) {
			index++;
			return new StepNode(StepNode.PARENT, StepNode.TEST_NODE, null, null);
		}
		int axis = StepNode.CHILD;
		// Without '@' or an explicit axis, a step uses the child axis.
		if (at("@")) {
			index++;
			axis = StepNode.ATTRIBUTE;
		} else if (atKind("axis")) {
			// The axis token is consumed before the lookup so that the error message can quote it
			// through index - 1.
			axis = StepNode.axisOf(tokens.get(index++)[1]);
			if (axis < 0)
				throw error("Unknown axis '" + tokens.get(index - 1)[1] + "'");
			expect("::");
		}
		StepNode step;
		if (atKind("name")) {
			// The name token keeps any prefix ("p:local" or "p:*"). StepNode splits it at the
			// colon.
			String name = tokens.get(index++)[1];
			step = new StepNode(axis, StepNode.TEST_NAME, name, null);
		} else if (atKind("nodetype")) {
			String type = tokens.get(index++)[1];
			expect("(");
			String target = null;
			// Only processing-instruction() takes an optional literal target. A literal inside
			// text() or node() leaves a literal token before ')' and fails in expect.
			if ("processing-instruction".equals(type) && atKind("lit"))
				target = tokens.get(index++)[1];
			expect(")");
			int test = "node".equals(type) ? StepNode.TEST_NODE : "text".equals(type) ? StepNode.TEST_TEXT
					: "comment".equals(type) ? StepNode.TEST_COMMENT : StepNode.TEST_PI;
			step = new StepNode(axis, test, null, target);
		} else {
			throw error("Node test expected");
		}
		// Predicates are stored on the step itself, so StepNode.select applies them in axis order.
		while (at("["))
			step.predicates.add(parsePredicate());
		return step;
	}

	private Expression parsePredicate() {
		expect("[");
		Expression e = parseOr();
		expect("]");
		return e;
	}

	/**
	 * parsePath calls this only when the current token is a variable, '(', a literal, a number or
	 * a function, so t always exists.
	 */
	private Expression parsePrimary() {
		String[] t = tokens.get(index);
		if ("var".equals(t[0]))
			throw error("Variables are not supported: $" + t[1]);
		if (at("(")) {
			index++;
			Expression e = parseOr();
			expect(")");
			return e;
		}
		// A literal, number or function name is consumed here. The function branch then expects
		// the '(' that the tokenizer found when it classified the token as func.
		index++;
		if ("lit".equals(t[0]))
			return new Literal(t[1]);
		if ("num".equals(t[0]))
			return new NumberExpression(Double.parseDouble(t[1]));
		// function call
		expect("(");
		ArrayList<Expression> args = new ArrayList<Expression>();
		// Arguments are full expressions separated by commas. "f()" yields an empty array, and
		// "f(a,)" fails when parseOr meets ')'.
		if (!at(")")) {
			args.add(parseOr());
			while (at(",")) {
				index++;
				args.add(parseOr());
			}
		}
		expect(")");
		// The FunctionCall constructor checks the name and arity while parsing, so an unknown
		// function fails at parse time rather than during evaluation.
		return new FunctionCall(t[1], args.toArray(new Expression[0]), this);
	}

	// ---- evaluation support

	/** The nodes of a list in order; position counts from 1 and count is the list's size. */
	static final class ListCursor extends Cursor2 {
		/**
		 * The list is shared between copies of a ListCursor. Only the position inherited from
		 * Cursor2 differs between them.
		 */
		private final List<NodeCursor> nodes;

		ListCursor(Context2 context, List<NodeCursor> nodes) {
			super(context);
			this.nodes = nodes;
		}

		private ListCursor(ListCursor other) {
			super(other);
			this.nodes = other.nodes;
		}

		@Override
		public boolean hasMore() {
			// Position 0 means not yet advanced. With 3 nodes, hasMore holds while the position is
			// 0, 1 or 2.
			return position() < nodes.size();
		}

		@Override
		public NodeSequence copy() {
			return new ListCursor(this);
		}

		@Override
		public NodeCursor current() {
			// Position p is 1-based, so position 1 maps to nodes.get(0). Before the first advance,
			// current is null.
			int p = position();
			return (p == 0 || p > nodes.size()) ? null : nodes.get(p - 1);
		}

		@Override
		public int count() {
			// count reports the full list size whatever the position, and the last() function
			// reads it from here.
			return nodes.size();
		}
	}

	/**
	 * Drains the sequence and stores copy() of each current node rather than the cursor the
	 * sequence keeps moving. The sequence is exhausted afterwards.
	 */
	static List<NodeCursor> collect(NodeSequence sequence) {
		ArrayList<NodeCursor> list = new ArrayList<NodeCursor>();
		while (sequence.advance())
			list.add(sequence.current().copy());
		return list;
	}

	/** Sorts into document order and drops repeated nodes. */
	static List<NodeCursor> documentOrder(List<NodeCursor> nodes) {
		// The input list is copied and left unchanged. Duplicates are removed by comparing each
		// node with the last one kept, which relies on the sort placing equal nodes next to each
		// other.
		ArrayList<NodeCursor> sorted = new ArrayList<NodeCursor>(nodes);
		Collections.sort(sorted, (a, b) -> {
			int r = a.compareDocumentOrder(b);
			// This maps compareDocumentOrder's result for the comparator: 0 sorts a first, 1 sorts
			// b first, and any other value counts the pair as equal.
			return r == 0 ? -1 : (r == 1 ? 1 : 0);
		});
		ArrayList<NodeCursor> unique = new ArrayList<NodeCursor>();
		for (NodeCursor n : sorted)
			if (unique.isEmpty() || !unique.get(unique.size() - 1).isSameNode(n))
				unique.add(n);
		return unique;
	}

	static String resolvePrefix(Cursor2 context, String prefix) {
		// An empty prefix returns StringUtils2.EMPTY without consulting the resolver, so
		// unprefixed name tests never look up a default namespace.
		if (prefix.length() == 0)
			return StringUtils2.EMPTY;
		Context2 resolver = context.getContext();
		String ns = resolver == null ? null : resolver.lookupNamespace(prefix);
		// A missing resolver and an unbound prefix both end in the same XPathException at
		// evaluation time.
		if (ns == null)
			throw new XPathException(StringUtils2.concatStrings("Namespace prefix '", prefix, "' is not defined."));
		return ns;
	}

	/**
	 * Follows XPath's boolean() rules. Zero and NaN are false, an empty string is false, and a
	 * node sequence is true when it yields at least one node. Any other non-null object is true.
	 */
	static boolean toBoolean(Object value) {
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

	/** Keeps the nodes (in the order given) for which the predicate holds. */
	static List<NodeCursor> applyPredicate(Cursor2 context, List<NodeCursor> nodes, Expression predicate) {
		ArrayList<NodeCursor> kept = new ArrayList<NodeCursor>();
		for (int i = 0; i < nodes.size(); i++) {
			// A fresh ListCursor is advanced i+1 times so that position() inside the predicate is
			// i+1 and last() is nodes.size().
			ListCursor at = new ListCursor(context.getContext(), nodes);
			for (int k = 0; k <= i; k++)
				at.advance();
			Object r = predicate.evaluate(at);
			// A numeric result is a position test. For example, "[2]" keeps only the node at index
			// 1, and "[1.5]" keeps none because no position equals it. Any other result goes
			// through toBoolean.
			boolean keep = (r instanceof Number) ? ((Number) r).doubleValue() == i + 1 : toBoolean(r);
			if (keep)
				kept.add(nodes.get(i));
		}
		return kept;
	}

	/** The context position: 1 for a starting context that has not moved. */
	static int positionOf(Cursor2 context) {
		return Math.max(1, context.position());
	}

	// ---- tree nodes

	static final class Literal extends Expression {
		private final String value;

		Literal(String value) {
			this.value = value;
		}

		@Override
		public Object evaluate(Cursor2 context) {
			return value;
		}

		@Override
		public int getKind() {
			return 1;
		}

		@Override
		boolean isConstant() {
			return true;
		}

		@Override
		public boolean isNumber() {
			return false;
		}

		@Override
		public Object integerValue() {
			return value;
		}

		@Override
		public String toString() {
			// Picks double quotes only when the value contains an apostrophe. Since a literal
			// cannot contain its own delimiter, the string re-parses to the same value.
			return value.indexOf('\'') >= 0 ? "\"" + value + "\"" : "'" + value + "'";
		}
	}

	static final class OrExpression extends BinaryExpr {
		OrExpression(Expression left, Expression right) {
			super(left, right);
		}

		@Override
		public boolean evaluateBoolean(Cursor2 context) {
			// Short-circuits: the right side is not evaluated when the left is true.
			return left.evaluateBoolean(context) || right.evaluateBoolean(context);
		}

		@Override
		public Object evaluate(Cursor2 context) {
			return evaluateBoolean(context) ? Boolean.TRUE : Boolean.FALSE;
		}

		@Override
		public int getKind() {
			return 2;
		}

		@Override
		protected String getSymbol() {
			return "or";
		}
	}

	static final class EqualsExpression extends Comparison {
		EqualsExpression(Expression left, Expression right) {
			super(left, right, true);
		}

		@Override
		protected String getSymbol() {
			return "=";
		}
	}

	/** +, *, div (/) and mod (%), with IEEE 754 arithmetic as XPath requires. */
	static final class Arithmetic extends ArithmeticExpression {
		private final char op;

		Arithmetic(Expression left, Expression right, char op) {
			super(left, right);
			this.op = op;
		}

		/**
		 * Division uses Java double semantics, so "1 div 0" is Infinity and "0 div 0" is NaN, with
		 * no exception.
		 */
		private double apply(double a, double b) {
			switch (op) {
			case '+':
				return a + b;
			case '*':
				return a * b;
			case '/':
				return a / b;
			// For example, "5 mod 2" is 1 and "-5 mod 2" is -1.
			default:
				// mod truncates like Java's %, keeping the sign of the dividend.
				return a % b;
			}
		}

		@Override
		public double evaluateNumber(Cursor2 context) {
			return apply(left.evaluateNumber(context), right.evaluateNumber(context));
		}

		@Override
		public double numberValue() {
			// Folds to a constant only when bothNumeric holds; otherwise it returns 0.
			return bothNumeric() ? apply(left.numberValue(), right.numberValue()) : 0;
		}

		@Override
		protected String getSymbol() {
			return op == '+' ? "+" : op == '*' ? "*" : op == '/' ? "div" : "mod";
		}
	}

	static final class Negate extends Expression {
		private Expression operand;

		Negate(Expression operand) {
			this.operand = operand;
		}

		@Override
		public Object evaluate(Cursor2 context) {
			return evaluateNumber(context);
		}

		@Override
		public double evaluateNumber(Cursor2 context) {
			return -operand.evaluateNumber(context);
		}

		@Override
		public int getKind() {
			return 0;
		}

		@Override
		public Expression optimize() {
			// The operand is replaced in place with its optimized form, while the Negate node
			// itself is kept.
			operand = operand.optimize();
			return this;
		}

		@Override
		public String toString() {
			return "-" + operand;
		}
	}

	static final class Union extends Expression {
		private Expression left;
		private Expression right;

		Union(Expression left, Expression right) {
			this.left = left;
			this.right = right;
		}

		@Override
		public Object evaluate(Cursor2 context) {
			return evaluateNodes(context);
		}

		@Override
		public Cursor2 evaluateNodes(Cursor2 context) {
			// The left side is evaluated first, then both lists are merged, sorted and
			// deduplicated. So "a | a" yields each node once, in document order.
			ArrayList<NodeCursor> all = new ArrayList<NodeCursor>(collect(left.evaluateNodes(context)));
			all.addAll(collect(right.evaluateNodes(context)));
			return new ListCursor(context.getContext(), documentOrder(all));
		}

		@Override
		public int getKind() {
			return 3;
		}

		@Override
		public String toString() {
			return left + " | " + right;
		}
	}

	/** A primary expression with predicates; the predicates see its nodes in document order. */
	static final class Filter extends Expression {
		private final Expression primary;
		private final List<Expression> predicates;

		Filter(Expression primary, List<Expression> predicates) {
			this.primary = primary;
			this.predicates = predicates;
		}

		@Override
		public Object evaluate(Cursor2 context) {
			return evaluateNodes(context);
		}

		@Override
		public Cursor2 evaluateNodes(Cursor2 context) {
			// The primary's nodes are put into document order before filtering, so "(b|a)[1]"
			// means the first in the document, not the first listed.
			List<NodeCursor> nodes = documentOrder(collect(primary.evaluateNodes(context)));
			for (Expression p : predicates)
				nodes = applyPredicate(context, nodes, p);
			return new ListCursor(context.getContext(), nodes);
		}

		@Override
		public int getKind() {
			return 3;
		}

		@Override
		public String toString() {
			StringBuilder b = new StringBuilder(primary.toString());
			for (Expression p : predicates)
				b.append('[').append(p).append(']');
			return b.toString();
		}
	}

	/** One location step: an axis, a node test and predicates. */
	static final class StepNode {
		/**
		 * The constants equal the indices into AXES, so axisOf returns a constant and toString
		 * prints the axis name from it.
		 */
		static final int ANCESTOR = 0, ANCESTOR_OR_SELF = 1, ATTRIBUTE = 2, CHILD = 3, DESCENDANT = 4,
				DESCENDANT_OR_SELF = 5, FOLLOWING = 6, FOLLOWING_SIBLING = 7, NAMESPACE = 8, PARENT = 9,
				PRECEDING = 10, PRECEDING_SIBLING = 11, SELF = 12;
		static final String[] AXES = { "ancestor", "ancestor-or-self", "attribute", "child", "descendant",
				"descendant-or-self", "following", "following-sibling", "namespace", "parent", "preceding",
				"preceding-sibling", "self" };
		static final int TEST_NAME = 0, TEST_NODE = 1, TEST_TEXT = 2, TEST_COMMENT = 3, TEST_PI = 4;

		final int axis;
		final int test;
		final String prefix;
		final String localName;
		final String target;
		final ArrayList<Expression> predicates = new ArrayList<Expression>();

		/**
		 * A name with no colon gets an empty prefix, and node-type tests get null for both fields.
		 * For example, "p:*" gives prefix "p" and localName "*".
		 */
		StepNode(int axis, int test, String name, String target) {
			this.axis = axis;
			this.test = test;
			this.target = target;
			if (name != null) {
				int colon = name.indexOf(':');
				this.prefix = colon < 0 ? StringUtils2.EMPTY : name.substring(0, colon);
				this.localName = colon < 0 ? name : name.substring(colon + 1);
			} else {
				this.prefix = null;
				this.localName = null;
			}
		}

		static StepNode descendantOrSelf() {
			return new StepNode(DESCENDANT_OR_SELF, TEST_NODE, null, null);
		}

		static int axisOf(String name) {
			for (int i = 0; i < AXES.length; i++)
				if (AXES[i].equals(name))
					return i;
			return -1;
		}

		private boolean isReverse() {
			// On these axes, axisNodes lists the nearest node first, which is what gives predicate
			// positions their reverse-axis meaning.
			return axis == ANCESTOR || axis == ANCESTOR_OR_SELF || axis == PRECEDING || axis == PRECEDING_SIBLING;
		}

		private int principalKind() {
			// Returns the node kind that a name test must match: one value on the attribute axis,
			// another on the namespace axis, and a third on every other axis.
			return axis == ATTRIBUTE ? 2 : (axis == NAMESPACE ? 3 : 1);
		}

		private boolean matches(NodeCursor n, Cursor2 context) {
			int kind = n.getNodeKind();
			// Node-type tests ignore the axis's principal kind. For example, "attribute::node()"
			// keeps every attribute node.
			switch (test) {
			case TEST_NODE:
				return true;
			case TEST_TEXT:
				return kind == 4 || kind == 5 || kind == 6;
			case TEST_COMMENT:
				return kind == 8;
			case TEST_PI:
				return kind == 7 && (target == null || target.equals(n.getLocalName()));
			default:
				if (kind != principalKind())
					return false;
				if ("*".equals(localName)) {
					// "*" matches any name of the principal kind. "p:*" also requires the
					// namespace bound to p.
					return prefix.length() == 0
							|| StringUtils2.equalsNullSafe(n.getNamespaceUri(), resolvePrefix(context, prefix));
				}
				// A plain name must match both the local name and the namespace. An unprefixed
				// test compares against the value resolvePrefix returns for an empty prefix.
				return StringUtils2.equalsNullSafe(n.getLocalName(), localName)
						&& StringUtils2.equalsNullSafe(n.getNamespaceUri(), resolvePrefix(context, prefix));
			}
		}

		private static void addDescendants(NodeCursor n, List<NodeCursor> out) {
			// Walks the subtree depth-first: each node is added before its own descendants, which
			// yields document order. n itself is never added.
			NodeCursor c = n.copy();
			if (c.moveToParent()) {
				do {
					out.add(c.copy());
					addDescendants(c, out);
				} while (c.moveToNextFollowing());
			}
		}

		/** The nodes of the axis from n, in axis order (reverse axes nearest first). */
		private List<NodeCursor> axisNodes(NodeCursor n) {
			// Every node added is a copy, so the list never holds the cursor being moved, and n is
			// not moved.
			ArrayList<NodeCursor> out = new ArrayList<NodeCursor>();
			int kind = n.getNodeKind();
			// This is true for the two kinds that principalKind assigns to the attribute and
			// namespace axes. Such nodes have no siblings here, and on the following and preceding
			// axes they start from the node reached by moveNext.
			boolean attributeLike = kind == 2 || kind == 3;
			NodeCursor c = n.copy();
			switch (axis) {
			case SELF:
				out.add(c);
				break;
			case PARENT:
				if (c.moveNext())
					out.add(c);
				break;
			case ANCESTOR_OR_SELF:
				// Self comes first, and then the nearest-first ancestors from the shared loop
				// below.
				out.add(n.copy());
				// fall through
			case ANCESTOR:
				while (c.moveNext())
					out.add(c.copy());
				break;
			case CHILD:
				// Starts at the node reached by moveToParent and then takes each
				// moveToNextFollowing in turn, the same walk addDescendants uses one level at a
				// time.
				if (c.moveToParent()) {
					do {
						out.add(c.copy());
					} while (c.moveToNextFollowing());
				}
				break;
			case DESCENDANT_OR_SELF:
				out.add(n.copy());
				// fall through
			case DESCENDANT:
				addDescendants(n, out);
				break;
			case ATTRIBUTE:
				if (c.moveToFirstAttribute()) {
					do {
						out.add(c.copy());
					} while (c.moveToNextAttribute());
				}
				break;
			case NAMESPACE:
				if (c.moveToChildAt(0)) {
					do {
						out.add(c.copy());
					} while (c.moveToSiblingAt(0));
				}
				break;
			case FOLLOWING_SIBLING:
				if (!attributeLike)
					while (c.moveToNextFollowing())
						out.add(c.copy());
				break;
			case PRECEDING_SIBLING:
				// Moves by moveNext then moveToParent to reach the start of n's sibling run. It
				// collects siblings until reaching n, then reverses them so the nearest sibling
				// comes first.
				if (!attributeLike && c.moveNext() && c.moveToParent()) {
					ArrayList<NodeCursor> before = new ArrayList<NodeCursor>();
					while (!c.isSameNode(n)) {
						before.add(c.copy());
						if (!c.moveToNextFollowing())
							break;
					}
					Collections.reverse(before);
					out.addAll(before);
				}
				break;
			case FOLLOWING:
				// For an attribute-like node, moving to its owner with moveNext puts the owner's
				// whole subtree on the following axis before its later siblings.
				if (attributeLike) {
					c.moveNext();
					addDescendants(c, out);
				}
				// Each following sibling is added with its subtree. When the siblings run out, the
				// walk climbs with moveNext, which is never added, so ancestors stay out. It ends
				// when moveNext fails.
				while (true) {
					if (c.moveToNextFollowing()) {
						out.add(c.copy());
						addDescendants(c, out);
					} else if (!c.moveNext()) {
						break;
					}
				}
				break;
			default: { // PRECEDING
				if (attributeLike)
					c.moveNext();
				ArrayList<NodeCursor> ancestors = new ArrayList<NodeCursor>();
				NodeCursor a = c.copy();
				while (a.moveNext())
					ancestors.add(a.copy());
				NodeCursor root = c.copy();
				// Lists every node in document order under the node that skipAll reaches. It keeps
				// those before c that are not among c's ancestors, then reverses them so the
				// nearest comes first.
				root.skipAll();
				ArrayList<NodeCursor> all = new ArrayList<NodeCursor>();
				addDescendants(root, all);
				ArrayList<NodeCursor> before = new ArrayList<NodeCursor>();
				for (NodeCursor d : all) {
					if (d.isSameNode(c))
						break;
					boolean isAncestor = false;
					for (NodeCursor anc : ancestors)
						if (anc.isSameNode(d)) {
							isAncestor = true;
							break;
						}
					if (!isAncestor)
						before.add(d);
				}
				Collections.reverse(before);
				out.addAll(before);
				break;
			}
			}
			return out;
		}

		/**
		 * Predicates run on the axis-ordered list, and reverse axes are flipped back afterwards.
		 * For example, "preceding-sibling::*[1]" keeps the nearest previous sibling, but the
		 * result is still returned in document order.
		 */
		List<NodeCursor> select(NodeCursor n, Cursor2 context) {
			ArrayList<NodeCursor> matched = new ArrayList<NodeCursor>();
			for (NodeCursor candidate : axisNodes(n))
				if (matches(candidate, context))
					matched.add(candidate);
			List<NodeCursor> result = matched;
			for (Expression p : predicates)
				result = applyPredicate(context, result, p);
			if (isReverse()) {
				ArrayList<NodeCursor> forward = new ArrayList<NodeCursor>(result);
				Collections.reverse(forward);
				return forward;
			}
			return result;
		}

		@Override
		public String toString() {
			String t;
			switch (test) {
			case TEST_NODE:
				t = "node()";
				break;
			case TEST_TEXT:
				t = "text()";
				break;
			case TEST_COMMENT:
				t = "comment()";
				break;
			case TEST_PI:
				t = target == null ? "processing-instruction()" : "processing-instruction('" + target + "')";
				break;
			default:
				t = prefix.length() == 0 ? localName : prefix + ":" + localName;
				break;
			}
			// Prints the full unabbreviated form, so "@a" comes out as "attribute::a" and "//" as
			// "descendant-or-self::node()".
			StringBuilder b = new StringBuilder(AXES[axis]).append("::").append(t);
			for (Expression p : predicates)
				b.append('[').append(p).append(']');
			return b.toString();
		}
	}

	/** A location path: from the context node, the root, or the nodes of a filter expression. */
	static final class PathExpression extends Expression {
		private final Expression start;
		private final boolean absolute;
		private final List<StepNode> steps;

		PathExpression(Expression start, boolean absolute, List<StepNode> steps) {
			this.start = start;
			this.absolute = absolute;
			this.steps = steps;
		}

		@Override
		public Object evaluate(Cursor2 context) {
			return evaluateNodes(context);
		}

		@Override
		public Cursor2 evaluateNodes(Cursor2 context) {
			List<NodeCursor> current;
			if (start != null) {
				current = documentOrder(collect(start.evaluateNodes(context)));
			} else {
				// A path with no start begins from the context node. An absolute path moves its
				// copy to where skipAll leads, which is the root.
				NodeCursor origin = context.current().copy();
				if (absolute)
					origin.skipAll();
				current = new ArrayList<NodeCursor>();
				current.add(origin);
			}
			for (StepNode step : steps) {
				ArrayList<NodeCursor> next = new ArrayList<NodeCursor>();
				for (NodeCursor n : current)
					next.addAll(step.select(n, context));
				current = (current.size() > 1 || step.axis != StepNode.CHILD && step.axis != StepNode.ATTRIBUTE
						&& step.axis != StepNode.SELF) ? documentOrder(next) : next;
			}
			return new ListCursor(context.getContext(), current);
		}

		@Override
		public int getKind() {
			return 3;
		}

		@Override
		public String toString() {
			StringBuilder b = new StringBuilder();
			if (start != null)
				b.append(start);
			else if (absolute)
				b.append('/');
			for (int i = 0; i < steps.size(); i++) {
				if (i > 0 || start != null)
					b.append('/');
				b.append(steps.get(i));
			}
			return b.toString();
		}
	}

	/** The core function library of XPath 1.0 (section 4). */
	static final class FunctionCall extends Expression {
		private final String name;
		private final Expression[] args;

		FunctionCall(String name, Expression[] args, QNameParser parser) {
			this.name = name;
			this.args = args;
			// Arity is checked against XPath's signatures. For example, "concat('a')" fails
			// because concat needs at least two arguments, and "substring(s)" fails because
			// substring needs two or three.
			int n = args.length;
			int min;
			int max;
			switch (name) {
			case "last": case "position": case "true": case "false":
				min = 0; max = 0; break;
			case "count": case "id": case "not": case "boolean": case "lang": case "sum": case "floor":
			case "ceiling": case "round":
				min = 1; max = 1; break;
			case "local-name": case "namespace-uri": case "name": case "string": case "string-length":
			case "normalize-space": case "number":
				min = 0; max = 1; break;
			case "concat":
				min = 2; max = Integer.MAX_VALUE; break;
			case "starts-with": case "contains": case "substring-before": case "substring-after":
				min = 2; max = 2; break;
			case "substring":
				min = 2; max = 3; break;
			case "translate":
				min = 3; max = 3; break;
			default:
				throw parser.error("Unknown function '" + name + "'");
			}
			if (n < min || n > max)
				throw parser.error("Wrong number of arguments for '" + name + "'");
		}

		@Override
		public int getKind() {
			// The numeric functions return the same kind as Negate, the boolean ones the same as
			// OrExpression, id the same as PathExpression, and every other (string) function the
			// same as Literal.
			switch (name) {
			case "last": case "position": case "count": case "string-length": case "number": case "sum":
			case "floor": case "ceiling": case "round":
				return 0;
			case "true": case "false": case "not": case "boolean": case "lang": case "starts-with":
			case "contains":
				return 2;
			case "id":
				return 3;
			default:
				return 1;
			}
		}

		@Override
		public Expression optimize() {
			for (int i = 0; i < args.length; i++)
				args[i] = args[i].optimize();
			return this;
		}

		/**
		 * With no argument this is the context node itself. Otherwise it is the first node of the
		 * argument in document order, or null if the argument is empty, which callers turn into an
		 * empty string.
		 */
		private NodeCursor firstNode(Cursor2 context) {
			if (args.length == 0)
				return context.current();
			List<NodeCursor> nodes = documentOrder(collect(args[0].evaluateNodes(context)));
			return nodes.isEmpty() ? null : nodes.get(0);
		}

		private String stringArg(Cursor2 context, int i) {
			return args[i].evaluateString(context);
		}

		@Override
		public Object evaluate(Cursor2 context) {
			switch (name) {
			case "last":
				// last() is the size of the list the context cursor walks. Inside a predicate,
				// that is the list applyPredicate built.
				return (double) context.count();
			case "position":
				return (double) positionOf(context);
			case "count":
				return (double) collect(args[0].evaluateNodes(context)).size();
			case "id": {
				// IDs come from a document type, which is not kept: no element has one.
				return new ListCursor(context.getContext(), new ArrayList<NodeCursor>());
			}
			case "local-name": {
				NodeCursor n = firstNode(context);
				return n == null ? StringUtils2.EMPTY : n.getLocalName();
			}
			case "namespace-uri": {
				NodeCursor n = firstNode(context);
				return n == null ? StringUtils2.EMPTY : n.getNamespaceUri();
			}
			case "name": {
				NodeCursor n = firstNode(context);
				if (n == null)
					return StringUtils2.EMPTY;
				String prefix = n.getPrefix();
				// Joins prefix and local name with ':'. A null or empty prefix gives the bare
				// local name.
				return prefix == null || prefix.length() == 0 ? n.getLocalName() : prefix + ":" + n.getLocalName();
			}
			case "string":
				// Without an argument, the context node's string value is used, as XPath requires.
				return args.length == 0 ? context.current().getStringValue() : stringArg(context, 0);
			case "concat": {
				StringBuilder b = new StringBuilder();
				for (int i = 0; i < args.length; i++)
					b.append(stringArg(context, i));
				return b.toString();
			}
			case "starts-with":
				return stringArg(context, 0).startsWith(stringArg(context, 1));
			case "contains":
				return stringArg(context, 0).contains(stringArg(context, 1));
			case "substring-before": {
				String s = stringArg(context, 0);
				// For an empty second string, indexOf returns 0, so substring-before gives "" and
				// substring-after gives the whole string.
				int at = s.indexOf(stringArg(context, 1));
				return at < 0 ? StringUtils2.EMPTY : s.substring(0, at);
			}
			case "substring-after": {
				String s = stringArg(context, 0);
				String t = stringArg(context, 1);
				int at = s.indexOf(t);
				return at < 0 ? StringUtils2.EMPTY : s.substring(at + t.length());
			}
			case "substring":
				return substring(context);
			case "string-length":
				// Counts code points, not chars, so a character outside the BMP counts once.
				return (double) (args.length == 0 ? context.current().getStringValue() : stringArg(context, 0))
						.codePointCount(0, (args.length == 0 ? context.current().getStringValue()
								: stringArg(context, 0)).length());
			case "normalize-space": {
				String s = args.length == 0 ? context.current().getStringValue() : stringArg(context, 0);
				// trim removes leading and trailing characters up to U+0020. Each remaining run of
				// space, tab, CR or LF becomes one space, so "  a \n b " becomes "a b".
				return s.trim().replaceAll("[ \\t\\r\\n]+", " ").trim();
			}
			case "translate":
				return translate(stringArg(context, 0), stringArg(context, 1), stringArg(context, 2));
			case "boolean":
				return args[0].evaluateBoolean(context);
			case "not":
				return !args[0].evaluateBoolean(context);
			case "true":
				return Boolean.TRUE;
			case "false":
				return Boolean.FALSE;
			case "lang": {
				// Comparison ignores case using Locale.ROOT. A match is either exact or a prefix
				// ending at '-', so lang("en") is true for "EN-us" but false for "english".
				String lang = context.current().lookupLang().toLowerCase(java.util.Locale.ROOT);
				String wanted = stringArg(context, 0).toLowerCase(java.util.Locale.ROOT);
				return lang.equals(wanted) || lang.startsWith(wanted + "-");
			}
			case "number":
				return args.length == 0 ? Numbers.parseNumber(context.current().getStringValue())
						: args[0].evaluateNumber(context);
			case "sum": {
				double sum = 0;
				// Each node's string value is parsed separately. One value that does not parse can
				// make the whole sum NaN, depending on Numbers.parseNumber.
				for (NodeCursor n : collect(args[0].evaluateNodes(context)))
					sum += Numbers.parseNumber(n.getStringValue());
				return sum;
			}
			case "floor":
				return Math.floor(args[0].evaluateNumber(context));
			case "ceiling":
				return Math.ceil(args[0].evaluateNumber(context));
			default: { // round: halves go towards positive infinity
				double d = args[0].evaluateNumber(context);
				// NaN, the infinities and both zeros are returned unchanged, which also keeps -0
				// as -0.
				if (Double.isNaN(d) || Double.isInfinite(d) || d == 0)
					return d;
				// Values from -0.5 up to just below 0 round to negative zero. For example,
				// round(-0.3) is -0.0, round(2.5) is 3 and round(-2.5) is -2.
				if (d < 0 && d >= -0.5)
					return -0.0;
				return Math.floor(d + 0.5);
			}
			}
		}

		@Override
		public Cursor2 evaluateNodes(Cursor2 context) {
			// Only id produces its node-set directly. Every other function defers to the inherited
			// conversion.
			if (!"id".equals(name))
				return super.evaluateNodes(context);
			return (Cursor2) evaluate(context);
		}

		// substring(s, start, length?) with XPath's rounding rules, on characters (code points)
		private String substring(Cursor2 context) {
			String s = stringArg(context, 0);
			int[] cps = s.codePoints().toArray();
			// Start and length are rounded first, and end is start plus length. For example,
			// substring("12345", 1.5, 2.6) has start 2 and end 5, giving "234".
			double start = round(args[1].evaluateNumber(context));
			// Without a length, the end is infinite, so everything from start onwards is kept.
			double end = args.length == 3 ? start + round(args[2].evaluateNumber(context)) : Double.POSITIVE_INFINITY;
			StringBuilder b = new StringBuilder();
			for (int i = 0; i < cps.length; i++) {
				int pos = i + 1;
				// Positions are 1-based code point indices compared with doubles. A NaN start or
				// length makes every comparison false and yields "", and start -Infinity with
				// length Infinity gives NaN as the end, which also yields "".
				if (pos >= start && pos < end)
					b.appendCodePoint(cps[i]);
			}
			return b.toString();
		}

		private static double round(double d) {
			// Ties round up, so 1.5 becomes 2 and -1.5 becomes -1. NaN and the infinities pass
			// through for the comparisons in substring.
			return (Double.isNaN(d) || Double.isInfinite(d)) ? d : Math.floor(d + 0.5);
		}

		private static String translate(String s, String from, String to) {
			StringBuilder b = new StringBuilder();
			for (int i = 0; i < s.length(); i++) {
				char c = s.charAt(i);
				// Only the first occurrence in from counts. Characters of from past the end of to
				// are deleted, so translate("abc", "abc", "AB") is "AB".
				int at = from.indexOf(c);
				if (at < 0)
					b.append(c);
				else if (at < to.length())
					b.append(to.charAt(at));
			}
			return b.toString();
		}

		@Override
		public String toString() {
			StringBuilder b = new StringBuilder(name).append('(');
			for (int i = 0; i < args.length; i++) {
				if (i > 0)
					b.append(", ");
				b.append(args[i]);
			}
			return b.append(')').toString();
		}
	}
}
