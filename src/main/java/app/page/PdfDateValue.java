package app.page;

import app.convert.ArgumentNullException;
import a.a.a.x5.b.a.array.DateTime;
import app.convert.FormatException;
import app.core.lib.runtime.compat.system.array.StringUtil;
import app.convert.TimeSpan;
import app.convert.TimeZoneOffsets;
import a.a.a.x5.b.a.calendar.Locale2;
import app.crypto.error.KeyException;
import a.a.a.v5.pdfobject.TextObject;

import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;

// <summary>
// Represents DateTime, which can be put in PDF document
// </summary>
public class PdfDateValue implements DateValue
{
	/**
	 * Holds the last date written by formatDate; dispose sets it to null.
	 */
	private DateTime date = (new DateTime()).copy();
	private TimeSpan timeZone;
	private TextObject pdfString;
	/**
	 * While this is false, getTimeZone reports the JVM default offset for the current moment.
	 */
	private boolean hasTimeZone = false;

	/** Initializes a new instance of the PdfDateValue class
	 *
	 * @param pdfString string object containing the date value
	 */
	public PdfDateValue(TextObject pdfString)
	{
		// A text with no value gets the minimum date written first, so the parsing below has a D:
		// string to read.
		if (pdfString == null)
		{
			throw new ArgumentNullException("pdfString");
		}

		this.pdfString = pdfString;
		if (this.pdfString.getValue() == null)
		{
			// empty date: store the minimum value
			setDate(DateTime.MIN_VALUE.copy());
		}
		// The zone is parsed from the current text, then setTimeZone reparses the date and
		// rewrites the whole text with that zone.
		setTimeZone(parseTimeZone().getValue4());
		// The text was just rewritten, so the parent is marked as changed through its encryption.
		if (this.pdfString.getParent() != null)
		{
			this.pdfString.getParent().getXRefTable().setActive(this.pdfString.getParent(), false);
		}
	}

	private static final Logger logger = Logger.getLogger(PdfDateValue.class.getName());
	static
	{
		logger.setUseParentHandlers(false);
	}
	/** Initializes a new instance of the PdfDateValue class
	 *
	 * @param date the date time value to store
	 * @param pdfString string object to store the date value in
	 */
	public PdfDateValue(DateTime date, TextObject pdfString)
	{
		// This constructor never sets a zone, so the text is written with the JVM default offset
		// at the time of writing.
		if (pdfString == null)
		{
			throw new ArgumentNullException("destination");
		}

		this.pdfString = pdfString;
		// date must not be null.
		setDate(date.copy());
		if (this.pdfString.getParent() != null)
		{
			this.pdfString.getParent().getXRefTable().setActive(this.pdfString.getParent(), false);
		}
	}

	// <summary>
	// Gets the date and time value
	// </summary>
	@Override
	public DateTime getValue()
	{
		return this.parseDate();
	}

	@Override
	public TextObject getPdfString()
	{
		return pdfString;
	}

	// <summary>
	// Gets time zone information
	// </summary>
	@Override
	public TimeSpan getTimeZone()
	{
		if (!this.hasTimeZone)
		{
			// The offset is computed for the current moment, so it can change with daylight
			// saving.
			return TimeZoneOffsets.getOffset(TimeZone.getDefault(), DateTime.now().copy());
		}

		return this.timeZone;
	}

	// <summary>
	// Sets time zone value
	// </summary>
	// <param name="value">value for time zone</param>
	@Override
	public void setTimeZone(TimeSpan value)
	{
		this.timeZone = value;
		this.hasTimeZone = true;
		// Rewrites the text with the new zone. The date is reparsed from the existing text, so
		// that text must already be readable.
		this.formatDate(this.getValue());
	}

	private void formatDate(DateTime value)
	{
		// Example: 2010-03-16 04:26:26 at +08:00 gives D:20100316042626+08'00'.
		StringBuilder stringBuilder = (new StringBuilder())
			.append("D:")
			.append(StringUtil.formatJava("{0:D4}", value.getYear()))
			.append(StringUtil.formatJava("{0:D2}", value.getMonth()))
			.append(StringUtil.formatJava("{0:D2}", value.getDay()))
			.append(StringUtil.formatJava("{0:D2}", value.getHour()))
			.append(StringUtil.formatJava("{0:D2}", value.getMinute()))
			.append(StringUtil.formatJava("{0:D2}", value.getSecond()))
			.append(this.getTimeZone().getHours() >= 0 ? "+" : "-")
			.append(StringUtil.formatJava("{0:D2}\'", Math.abs(this.getTimeZone().getHours())))
			.append(StringUtil.formatJava("{0:D2}\'", Math.abs(this.getTimeZone().getMinutes())));
		// Keeps the date field in step with the text written below.
		value.copyTo(this.date);
		this.pdfString.setValue(stringBuilder
			.toString());
	}

	private TimeSpan parseTimeZone()
	{
		// By default use local time zone
		TimeSpan timeZoneDiff = TimeZoneOffsets.getOffset(TimeZone.getDefault(), DateTime.now().copy());

		String dateString = this.pdfString.getText();
		try
		{
			//template D:20100316042626+08'00'
			int tzPosition = dateString.indexOf("-");
			if (tzPosition < 0)
			{
				tzPosition = dateString.indexOf("+");
			}

			if (tzPosition > 0)
			{
				int hours = Integer.parseInt(dateString.substring(tzPosition + 1, (tzPosition + 1)+(2)));

				// The +4 skips the apostrophe: in "+05'30'" with the sign at p, hours sit at
				// p+1..p+2 and minutes at p+4..p+5.
				int minutes = Integer.parseInt(dateString.substring(tzPosition + 4, (tzPosition + 4)+(2)));
				timeZoneDiff = new TimeSpan(hours, minutes, 0);

				if (dateString.charAt(tzPosition) == '-')
				{
					// Negation covers both fields, so -05'30' becomes minus 5h30m.
					timeZoneDiff = timeZoneDiff.negated();
				}
			}
			else //if time zone is UTC it is sometimes set as Z
			{
				// With no sign past index 0, the text is checked for a trailing Z and the zone is
				// zero.
				StringUtil.endsWith(dateString, "Z");
				timeZoneDiff = new TimeSpan(0, 0, 0);
			}
		}
		catch (java.lang.RuntimeException ex)
		{
			logger.log(Level.INFO, "Exception occur", ex);
			// Any parse failure, such as a text that is too short or has non-digits, is turned
			// into a KeyException.
			throw new KeyException("Time Zone value has incorrect format");
		}

		return timeZoneDiff;
	}

	private DateTime parseDate()
	{
		int year, month, day;
		int hour, minute, second;

		// Reads D:YYYYMMDDHHmmSS, taking each field only when the text is long enough; missing
		// fields are 0. Example: D:2010031604 gives 2010-03-16 04:00:00. Any zone suffix is
		// ignored here.
		String dateString = this.pdfString.getText();
		try
		{
			// the DateTime is represented as D:{YYYY}{MM}{DD}{hh}{mm}{ss}{O}{HH}\'{mm}\'
			// - everything after year is optional

			if (StringUtil.startsWith(dateString, "D:"))
			{
				dateString = StringUtil.substring(dateString, 2);
			}

			// Extract year
			year = Integer.parseInt(StringUtil.substring(dateString, 0, 4));

			// Extract month if present. If absent set to 0.
			if (dateString.length() >= 6)
			{
				month = Integer.parseInt(StringUtil.substring(dateString, 4, 2));
			}
			else
			{
				month = 0;
			}

			// Extract day if present. If absent set to 0.
			if (dateString.length() >= 8)
			{
				day = Integer.parseInt(StringUtil.substring(dateString, 6, 2));
			}
			else
			{
				day = 0;
			}

			// Extract hour if present. If absent set to 0.
			if (dateString.length() >= 10)
			{
				hour = Integer.parseInt(StringUtil.substring(dateString, 8, 2));
			}
			else
			{
				hour = 0;
			}

			// Extract minute if present. If absent set to 0.
			if (dateString.length() >= 12)
			{
				minute = Integer.parseInt(StringUtil.substring(dateString, 10, 2));
			}
			else
			{
				minute = 0;
			}

			// Extract second if present. If absent set to 0.
			if (dateString.length() >= 14)
			{
				second = Integer.parseInt(StringUtil.substring(dateString, 12, 2));
			}
			else
			{
				second = 0;
			}

			// Fields above their range are clamped, for example minute 75 becomes 59. Lower bounds
			// are not checked, so month or day 0 is passed through.
			if (month > 12) // skip invalid value
			{
				month = 12;
			}

			if (day > 31) // skip invalid value
			{
				day = 31;
			}

			if (hour > 23) // skip invalid value
			{
				hour = 23;
			}

			if (minute > 59) // skip invalid value
			{
				minute = 59;
			}

			if (second > 59) // skip invalid value
			{
				second = 59;
			}

			DateTime newDate;
			newDate = new DateTime(year, month, day, hour, minute, second);

			return newDate;
		}
		catch (Exception ex)
		{
			// Only number-format failures get the culture-specific retry. Any other failure
			// becomes a KeyException at once.
			if (!(ex instanceof NumberFormatException))
			{
				throw new KeyException(StringUtil.concat("Date has invalid format: \"",dateString,"\""));
			}

			try
			{
				// The retry parses the full original text, including any D: prefix.
				return DateTime.parse(this.pdfString.getText(), new Locale2("ru-Ru")); // fall back to culture specific parsing
			}
			catch (FormatException fex)
			{
				logger.log(Level.INFO, "Exception occur", fex);
				throw new KeyException(StringUtil.concat("Date has invalid format: \"",dateString, "\""));
			}
		}
	}

	// <summary>
	// Sets date and time value
	// </summary>
	// <param name="value">date and time value</param>
	public void setDate(DateTime value)
	{
		this.formatDate(value.copy());
	}

	// <summary>
	// Release all resources
	// </summary>
	@Override
	public void dispose()
	{
		// Drops both references; the object must not be used afterwards.
		this.date = null;
		this.pdfString = null;
	}

}
