/*
 * Token type that accepts text only if XmlChars.isName passes and returns it unchanged; otherwise
 * it throws an ArgumentException quoting the text.
 */
package xml.schema.model;
import app.core.lib.runtime.compat.system.array.StringUtil;

public class NameType extends TokenDatatype
{
	@Override
	public int getKind ()
	{
		return 0;
	}
	
	@Override
	public int getTypeCode ()
	{
		return 35;
	}
	
	@Override
	public Object convert (String text, xml.schema.model.NameTable names, NamespaceContext ctx)
	{
		if (!XmlChars.isName (text))
			throw new app.convert.ArgumentException (app.core.lib.runtime.compat.system.array.StringUtil.concat ("'", text, "' is an invalid name."));
		return text;
	}
}
