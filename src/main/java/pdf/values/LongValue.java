/*
 * Parses a long from non-empty text with LongConversions and gives it back as text through
 * getName; null or empty text throws NullArgumentException.
 */
package pdf.values;

import app.convert.NullArgumentException;
import a.a.a.x5.b.a.array.LongConversions;
import a.a.a.x5.b.a.array.StringUtils2;
import app.pdf.named.NamedBase;

public final class LongValue extends NamedBase
{
	private long value;
	
	public LongValue(String str)
	{
		if (StringUtils2.isNullOrEmpty(str))
		{
			throw new NullArgumentException("value");
		}
		
		this.value = LongConversions.parseLong(str);
	}
	
	@Override
	public final String getName()
	{
		return LongConversions.formatLongDefault(this.value);
	}
}
