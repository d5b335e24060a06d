/*
 * Stores a table as one opaque byte array: readFields loads the table's bytes, and encode writes
 * them back unchanged for a created table.
 */
package font.table;

import app.io4.MemoryStream;

public class RawDataTable extends BaseBlock
{
	
	/**
	 * Package-visible, so code in this package may replace the bytes before encode.
	 */
	byte[] data;
	
	RawDataTable(FontTables tables, TrueTypeFont font)
	{
		super(tables, font);
	}

	RawDataTable(FontNode owner, long offset, long length, long pending)
	{
		super(owner, offset, length, pending);
	}
	
	
	/**
	 * A created table with null data still goes through finishBlock, with an empty body.
	 */
	final void encode(byte[][] storage, long[] fb, long[] bp)
	{
		if(this.isCreated())
		{
			MemoryStream stream = new MemoryStream();
			try
			{
				BinaryWriter br = new BinaryWriter(stream, true);
				try
				{
					if(this.data != null)
						br.writeByteArray(this.data);
					BaseBlock.finishBlock(br, stream, storage, fb, bp);
				}
				finally
				{
					br.dispose();
				}
			}
			finally
			{
				stream.dispose();
			}
		}
		else
			super.encode(storage, fb, bp);
	}

	final void writeFields(FontDataReader r)
	{
		super.writeFields(r);
	}

	final void readFields(FontDataReader r)
	{
		super.readFields(r);
		// Reads getLength bytes from the unsigned base offset; the length is cast to int.
		r.seek(this.getBaseOffset() & 0xFFFFFFFFL);
		this.data = r.readBytes((int)this.getLength());
	}
}
