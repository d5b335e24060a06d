/*
 * Encoding exception that carries a column number and adds it to its message text.
 */
package app.docs.core.format.parse;

import app.convert.EncodingException;
import a.a.a.x5.b.a.array.StringUtils2;

public final class ColumnException extends EncodingException
{
	private int column;
	public ColumnException(String message, int column)
	{
		super(message);			
		this.column = column;
	}
	public final int getColumn()
	{
		return column;
	}
	public final void setColumn(int value)
	{
		column = value;
	}
	@Override
	public final String getMessage()
	{
		// Passes column + 1 into the pattern, so a stored zero-based column of 4 is shown as 5.
		return StringUtils2.formatMessage("{0} (column {1})", super.getMessage(), column + 1);
	}
}
