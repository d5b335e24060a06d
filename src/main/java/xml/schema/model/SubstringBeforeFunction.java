/*
 * XPath substring-before over two argument expressions, giving a string result.
 */
package xml.schema.model;
import app.convert.XPathSyntaxException;

import app.core.lib.runtime.compat.system.array.StringUtil;

final class SubstringBeforeFunction extends AbstractFunction {
	private Expression source;
	private Expression search;

	/**
	 * Accepts exactly two arguments; null or any other count throws XPathSyntaxException.
	 */
	public SubstringBeforeFunction(FunctionArguments args) {
		if (args != null && args.getTail() != null && args.getTail().getTail() == null) {
			this.source = args.getArg();
			this.search = args.getTail().getArg();
		} else {
			throw new XPathSyntaxException("substring-before takes 2 args");
		}
	}

	@Override
	public final int getReturnType() {
		return 1;
	}

	@Override
	public final Object evaluate(BaseIterator ctx) {
		String x = this.source.evaluateString(ctx);
		String s = this.search.evaluateString(ctx);
		// An index of 3 for "abc/def" and "/" yields "abc"; an index of zero or below yields the
		// empty string.
		int i = StringUtil.indexOf(x, s);
		return i <= 0 ? "" : StringUtil.substring(x, 0, i);
	}

	/**
	 * Peer only when both argument expressions are peers.
	 */
	@Override
	final boolean isPeer() {
		return this.source.isPeer() && this.search.isPeer();
	}

	@Override
	public final String toString() {
		return StringUtil.concat("substring-before(", this.source.toString(),
				",", this.search.toString(), ")");
	}
}
