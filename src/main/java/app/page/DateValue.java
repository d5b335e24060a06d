package app.page;

import a.a.a.x5.b.a.array.DateTime;
import app.convert.Disposable;
import app.convert.TimeSpan;
import a.a.a.v5.pdfobject.TextObject;

// <summary>
// Interface, which enables access to DateTime, which can be put in PDF document
// </summary>
public interface DateValue extends Disposable
{
	// <summary>
	// Sets time zone value
	// </summary>
	// <param name="value">value for time zone</param>
	void setTimeZone(TimeSpan value);

	// <summary>
	// Gets date and time value
	// </summary>
	DateTime getValue();

	// <summary>
	// Gets time zone information
	// </summary>
	TimeSpan getTimeZone();

	/**
	 * This is the text object the date and zone are read from and written back to.
	 */
	TextObject getPdfString();
}
