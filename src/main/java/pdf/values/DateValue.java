/*
 * Holds a date parsed from text and writes it back through getName in the pattern that matched.
 * The string constructor tries the fixed formats in order, then a general parse; failing both, it
 * splits on 'T', parses the date part and adds the time part as a time span. An unmatched string
 * or a time part containing '-' ends in ArgumentException, and the DateTime constructor uses
 * "yyyy-MM-dd".
 */
package pdf.values;

import app.convert.ArgumentException;
import app.convert.NullArgumentException;
import a.a.a.x5.b.a.array.DateTime;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.array.TimeSpan;
import a.a.a.x5.b.a.calendar.Locale2;
import app.pdf.named.NamedBase;

public final class DateValue extends NamedBase
{
	/**
	 * tryParse uses this order and the first exact match wins, so that format is the one recorded.
	 */
	private final String[] formats = new String[] { "yyyy", "yyyy-MM", "yyyy-MM-dd", "yyyy-MM-dd HH:mm", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-ddTHH:mmTZD", "yyyy-MM-ddTHH:mm:ssTZD", "yyyy-MM-ddTHH:mm:ss.sTZD", "yyyy-MM-ddTHH:mm:ss" };
	
	private String pattern;
	
	/**
	 * Always replaced by a copy through setDate.
	 */
	private DateTime parsed = new DateTime();
	
	public DateValue(DateTime date)
	{
		setDate(date);
		this.pattern = "yyyy-MM-dd";
	}
	
	public DateValue(String dateString)
	{
		if (StringUtils2.isNullOrEmpty(dateString))
		{
			throw new NullArgumentException("dateString");
		}

		DateTime dt = new DateTime();
		boolean ok = true;

		DateTime[] dtLocal = new DateTime[] { dt };
		// pattern is still null here; tryParse overwrites both holders.
		String[] patternLocal = new String[] { this.pattern };
		if (tryParse(dateString, dtLocal, patternLocal))
		{
			dtLocal[0].copyTo(dt);
			this.pattern = patternLocal[0];
			setDate(dt.copy());
		}
		else
		{
			// After a failed tryParse the holders carry DateTime.MIN_VALUE and a null pattern, so
			// pattern is null from here on.
			dtLocal[0].copyTo(dt);
			this.pattern = patternLocal[0];

			if (StringUtils2.containsString(dateString, StringUtils2.repeatChar('T', 1)))
			{
				String[] parts = StringUtils2.split(dateString, 'T');
				// Only a split into exactly two parts continues.
				if (parts.length == 2)
				{
					DateTime dtPart = new DateTime();
					DateTime[] dtPartLocal = new DateTime[] { dtPart };
					patternLocal = new String[] { null };
					
					if (tryParse(parts[0], dtPartLocal, patternLocal))
					{
						dtPartLocal[0].copyTo(dtPart);
						// The parsed offset is never used; ok turns false whatever the parse
						// gives.
						if (StringUtils2.containsString(parts[1], StringUtils2.repeatChar('-', 1)))
						{
							this.pattern = "yyyy-MM-ddTHH:mm:ssTZD";
							String[] tzParts = StringUtils2.split(parts[1], '-');
							if (tzParts.length == 2)
							{
								TimeSpan tz = new TimeSpan();
								try
								{
									TimeSpan.parse(tzParts[1]).copyTo(tz);
								}
								catch (RuntimeException ignored)
								{
									// ignored
								}
							}

							// a time with a negative offset is not accepted
							ok = false;
						}
						else
						{
							// A time part that TimeSpan.parse cannot read throws straight out of
							// the constructor; pattern stays null, so getName uses toString.
							TimeSpan ts = TimeSpan.parse(parts[1]);
							dt = dtPart.addTimeSpan(ts);
							setDate(dt);
						}
					}
					else
					{
						ok = false;
					}
				}
				else
				{
					ok = false;
				}
			}
			else
			{
				ok = false;
			}
		}
		
		if (!ok)
		{
			throw new ArgumentException(StringUtils2.formatMessage("Invalid date format: {0}", dateString), "dateString");
		}
	}

	private void setDate(DateTime dc)
	{
		// Stores a copy, so later changes to the argument do not reach this value.
		this.parsed = dc.copy();
	}

	private boolean tryParse(String part1, DateTime[] result, String[] formatUsed)
	{
		// Both outputs are reset first, so a false result leaves MIN_VALUE and null.
		DateTime.MIN_VALUE.copyTo(result[0]);
		formatUsed[0] = null;

		DateTime dt = new DateTime();
		String[] formats = this.formats;
		for (int i = 0; i < formats.length; i++)
		{
			String format = formats[i];
			DateTime[] dtLocal = new DateTime[] { dt };
			// Exact match with the invariant locale; dt is taken back from the holder after each
			// try.
			boolean b = DateTime.tryParseExact(part1, format, Locale2.invariant(), 0, dtLocal);
			dt = dtLocal[0];
			if (b)
			{
				formatUsed[0] = format;
				dt.copyTo(result[0]);
				return true;
			}
		}

		try
		{
			// General parse as a fallback; any RuntimeException means the string is rejected.
			DateTime dtc = DateTime.parseWithStyles(part1, Locale2.invariant(), 128);
			dtc.copyTo(dt);
		}
		catch (RuntimeException ignored)
		{
			return false;
		}

		// none of the known formats matched, fall back to the general pattern
		formatUsed[0] = "yyyy-MM-ddTHH:mm:ssZ";
		dt.copyTo(result[0]);
		return true;
	}

	@Override
	public final String getName()
	{
		// pattern is null only after the 'T' split path, whose result is printed with toString.
		if (this.pattern == null)
		{
			return parsed.copy().toString();
		}
		else
		{
			return parsed.copy().format(this.pattern);
		}
	}
}
