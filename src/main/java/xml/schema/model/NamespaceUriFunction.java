/*
 * Implements namespace-uri with zero or one argument. It returns the namespace URI of the first
 * node in the argument's node set, or of the context node when there is no argument.
 */
package xml.schema.model;
import app.convert.XPathSyntaxException;
import app.core.lib.runtime.compat.system.array.StringUtil;

final class NamespaceUriFunction extends AbstractFunction
{
	private Expression expression;
	
	public NamespaceUriFunction (FunctionArguments args)
	{
		if (args != null)
		{
			this.expression = args.getArg ();
			// A second argument in the list makes construction fail with a syntax error.
			if (args.getTail () != null)
				throw new XPathSyntaxException ("namespace-uri takes 1 or zero args");
		}
	}
	
	@Override
	public final int getReturnType ()
	{
		return 1;
	}
	
	@Override
	public final Object evaluate (BaseIterator context)
	{
		BaseIterator nsContext = context;
		if (expression != null)
		{
			nsContext = expression.evaluateNodeSet (context);
			// A null or empty node set yields the empty string without reading any current node.
			if (nsContext == null || !nsContext.moveNext ())
				return "";
		}
		return nsContext.getCurrent ().getNamespaceUri ();
	}
	
	@Override
	final boolean isPeer ()
	{
		// Peer status follows the argument; with no argument the function counts as peer.
		if (expression != null)
			return expression.isPeer ();
		return true;
	}
	
	@Override
	public final String toString ()
	{
		return app.core.lib.runtime.compat.system.array.StringUtil.concat ("namespace-uri(", expression != null ? expression.toString () : app.core.lib.runtime.compat.system.array.StringUtil.EMPTY, ")");
	}
}
