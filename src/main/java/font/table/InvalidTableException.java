package font.table;

/**
 * A font table whose data breaks the table's format (a zero offset where an offset is required).
 */
class InvalidTableException extends TableException
{
	public InvalidTableException(String message)
	{
		super(message);
	}
}
