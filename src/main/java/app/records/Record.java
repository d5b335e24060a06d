package app.records;

/**
 * Base class for record types.
 */
public abstract class Record
{
	/**
	 * Data.
	 */
	public byte [] data;

	/**
	 * Returns the record bytes.
	 */
	public byte [] toBytes()
	{
		// Returns the stored array, not a copy. Subclasses that rebuild their bytes override this.
		return this.data;
	}
}
