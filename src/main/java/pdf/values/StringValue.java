/*
 * Wraps a string that getName returns unchanged, null included.
 */
package pdf.values;

import app.pdf.named.NamedBase;

public class StringValue extends NamedBase
{
	private String text;
	
	public StringValue(String text)
	{
		this.text = text;
	}
	
	@Override
	public final String getName()
	{
		return this.text;
	}
}
