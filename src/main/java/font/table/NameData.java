/*
 * A mutable pair of a name and a byte array; the getters return the stored array itself.
 */
package font.table;

final class NameData
{
	private String name;
	private byte[] data;

	public final String getName()
	{
		return name;
	}

	public final byte[] getData()
	{
		return data;
	}

	public final void setData(byte[] data)
	{
		this.data = data;
	}

	public final void setName(String name)
	{
		this.name = name;
	}
}
