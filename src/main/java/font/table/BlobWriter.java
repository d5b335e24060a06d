/*
 * Writes big-endian style values into a caller-supplied byte array at absolute positions, keeping
 * a ParseInfo with the blob's name and length; each write first moves the shared ByteWriter to the
 * given position.
 */
package font.table;

import app.convert.ProxySelector2;

class BlobWriter
{
	public ParseInfo info;
	public byte[] data;
	private ByteWriter out;

	/**
	 * A null blob fails the require check before any field is set; the ByteWriter wraps this same
	 * array, so every write changes data in place.
	 */
	public BlobWriter(String name, byte[] blob)
	{
		ProxySelector2.Check.require(blob != null, "Data cannot be null");
		info = new ParseInfo();
		info.name = name;
		info.length = blob.length;
		data = blob;
		out = new ByteWriter(data);
	}

	protected final void writeIntPair(int pos, int offset)
	{
		out.setPosition(pos);
		out.writeUnsignedShort(offset);
	}

	protected final void writeShort(int pos, short offset)
	{
		out.setPosition(pos);
		out.writeShort(offset);
	}

	protected final void writeLong(int pos, long offset)
	{
		out.setPosition(pos);
		out.writeUnsignedInt(offset);
	}
}
