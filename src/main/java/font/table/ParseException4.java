/*
 * Table exception type with an optional message and no added behavior.
 */
package font.table;

public class ParseException4 extends TableException
{
	public ParseException4()
	{
		super();
	}
	public ParseException4(String message)
	{
		super(message);
	}
}
