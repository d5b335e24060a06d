/*
 * The lang() function. It lowercases the argument, then walks from the context node up through its
 * ancestors. On each node it looks for the first attribute named lang in the XML namespace.
 * Matching is case-insensitive and accepts a hyphenated sublanguage.
 */
package xml.schema.model;

import app.convert.XPathSyntaxException;

/**
 * XPath lang(string): true when the xml:lang in scope at the context node equals the argument, or
 * is a sublanguage of it, ignoring case (XPath 1.0, section 4.3).
 */
final class LangFunction extends AbstractFunction
{
	private static final String XML_NAMESPACE = "http://www.w3.org/XML/1998/namespace";
	private Expression argument;

	public LangFunction(FunctionArguments args)
	{
		super(args);
		if (args == null || args.getTail() != null)
			throw new XPathSyntaxException("lang takes 1 arg");
		argument = args.getArg();
	}

	@Override
	public int getReturnType()
	{
		return 2;
	}

	@Override
	public Object evaluate(BaseIterator context)
	{
		// The ROOT locale keeps case folding independent of the default locale.
		String lang = argument.evaluateString(context).toLowerCase(java.util.Locale.ROOT);
		String actual = null;
		NodeCursor cursor = context.getCurrent().copy();
		// Each step copies the cursor so the attribute scan does not move it. The nearest node
		// that carries xml:lang decides, and ancestors above it are never looked at.
		do
		{
			NodeCursor attr = cursor.copy();
			if (attr.moveToFirstAttribute())
				do
				{
					if ("lang".equals(attr.getLocalPart()) && XML_NAMESPACE.equals(attr.getNamespaceUri()))
						actual = attr.getValue();
				}
				while (actual == null && attr.moveToNextAttributeSkipXmlns());
		}
		while (actual == null && cursor.moveToParent());
		// No xml:lang anywhere up to the root gives false.
		if (actual == null)
			return false;
		actual = actual.toLowerCase(java.util.Locale.ROOT);
		// lang("en") matches "EN" and "en-US" (as "en-us"), but not "english", because a
		// sublanguage must follow a hyphen.
		return actual.equals(lang) || actual.startsWith(lang + "-");
	}

	@Override
	public String toString()
	{
		return "lang(" + argument.toString() + ")";
	}
}
