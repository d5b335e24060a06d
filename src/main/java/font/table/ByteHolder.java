/*
 * Holds one byte array reference, read and replaced through its accessors.
 */
package font.table;

final class ByteHolder
{
	private byte[] data;

	public final byte[] getData()
	{
		return this.data;
	}

	public final void setData(byte[] value)
	{
		this.data = value;
	}

	public ByteHolder()
	{
		super();
	}
}
