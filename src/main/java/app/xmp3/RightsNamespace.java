/*
 * Specializes an XMP node for the xmpRights prefix and its namespace URI, and routes string
 * properties by key.
 */
package app.xmp3;

import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.convert.StringIndexMap;
import app.convert.NullArgumentException;
import app.rdf.XmpNode;
import pdf.values.BooleanValue;

public final class RightsNamespace extends XmpNode
{
	private static final StringIndexMap markedKeys = new StringIndexMap(
		"xmprights:marked",
		"xmpRights:usageterms");

	public RightsNamespace()
	{
		super("xmpRights", "http://ns.adobe.com/xap/1.0/rights/");
	}

	@Override public final void setStringProperty(String key, String value)
	{
		// A null or empty key is rejected with NullArgumentException before any lookup.
		if (StringUtils2.isNullOrEmpty(key))
		{
			throw new NullArgumentException(
				"key",
				"Key should be provided for XMP Rights Management namespace");
		}
		else
		{
			// Only a key whose lower-case form matches the first markedKeys entry, such as
			// "xmpRights:Marked", is stored as a BooleanValue built from the string; every other
			// key takes the base string path.
			if (markedKeys.indexOf(StringUtils2.toLowerCurrent(key)) != 0)
			{
				super.setStringProperty(key, value);
			}
			else
			{
				setNestedValue(key, new BooleanValue(value));
			}
		}
	}
}
