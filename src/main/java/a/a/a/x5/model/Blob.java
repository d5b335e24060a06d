/*
 * Holds raw bytes with an integer kind and a length, and getType hands back the kind set through
 * setKind.
 */
package a.a.a.x5.model;

public final class Blob extends Base
{
	private int kind;
	/**
	 * Set on its own and not derived from data.length, so the two values can differ.
	 */
	private int length;
	private byte[] data;
	public final int getLength()
	{
		return length;
	}
	public final byte[] getData()
	{
		return data;
	}
	public final void setLength(int value)
	{
		length = value;
	}
	public final void setData(byte[] value)
	{
		data = value;
	}
	public final void setKind(int value)
	{
		kind = value;
	}
	public final int getType()
	{
		return kind;
	}
}
