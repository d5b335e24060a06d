package app.psd.resource;

/**
 * Construction and writing come from FlagByteResource. Only the id differs.
 */
public final class PathResource extends FlagByteResource
{
	
	/**
	 * Initializes a new instance of the {@link PathResource} class.
	 * @param rawData
	 */
	public PathResource(byte[] rawData)
	{
		super(rawData);
	}
	
	/**
	 * Unique identifier
	 */
	@Override
	public final int getId()
	{
		return 0x6b6e6b6f;
	}
}
