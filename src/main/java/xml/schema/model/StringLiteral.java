/*
 * Constant string expression: evaluate, evaluateString and the static value all return the stored
 * string without reading the context. It reports a string return type and counts as both constant
 * and peer, and toString puts the value between single quotes.
 */
package xml.schema.model;
import app.core.lib.runtime.compat.system.array.StringUtil;

final class StringLiteral extends Expression
{
	private String value;

	public StringLiteral (String value)
	{
		this.value = value;
	}

	@Override
	public final int getReturnType ()
	{
		return 1;
	}

	@Override
	public final Object evaluate (BaseIterator context)
	{
		return this.value;
	}

	@Override
	public final boolean isConstant ()
	{
		return true;
	}

	@Override
	final boolean isPeer ()
	{
		return true;
	}

	@Override
	public final String getStaticValueAsString ()
	{
		return value;
	}

	@Override
	public final String evaluateString (BaseIterator context)
	{
		return value;
	}

	@Override
	public final String toString ()
	{
		return app.core.lib.runtime.compat.system.array.StringUtil.concat ("'", value,
				"'");
	}
}
