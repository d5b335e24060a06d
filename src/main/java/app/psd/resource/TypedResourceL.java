package app.psd.resource;

/**
 * Construction and writing come from FlagByteResource. Only the id differs.
 */
public final class TypedResourceL extends FlagByteResource
{

	/**
	 * Initializes a new instance of the {@link TypedResourceL} class.
	 * @param rawData
	 */
	public TypedResourceL(byte[] rawData)
	{
		super(rawData);
	}

	/**
	 * Unique identifier
	 */
	@Override
	public final int getId()
	{
		return 0x696e6678;
	}
}
