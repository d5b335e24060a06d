/*
 * Box with a fixed type whose payload is a private copy of the given bytes, returned by getData;
 * the type-only constructor leaves the payload null for subclasses.
 */
package app.image.box;

import app.convert.NullArgumentException;

public class RawBox extends Box
{
	private int type;

	protected byte[] data;

	public RawBox(int type)
	{
		this.type = type;
	}

	public RawBox(int type, byte[] boxData)
	{
	if (boxData == null)
	throw new NullArgumentException("boxData");

		this.type = type;

		this.data = new byte[boxData.length];

		System.arraycopy(boxData, 0, data, 0, boxData.length);
	}

	@Override
	protected final int getType()
	{
		return this.type;
	}

	@Override
	protected byte[] getData()
	{
		return this.data;
	}
}
