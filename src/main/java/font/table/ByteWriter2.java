/*
 * Writes single bytes, big-endian 16-bit values and multi-byte integers to a SeekableStream, and
 * on dispose closes that stream unless it was built with the flag off.
 */
package font.table;

import app.convert.Disposable2;
import app.io4.SeekableStream;

final class ByteWriter2 implements Disposable2
{
	private SeekableStream out;

	private boolean finishOnDispose;

	public ByteWriter2(final SeekableStream stream)
	{
		this(stream, true);
	}

	public ByteWriter2(final SeekableStream stream, final boolean flushOnDispose)
	{
		out = stream;
		finishOnDispose = flushOnDispose;
	}

	public final void writeByte(byte value)
	{
		out.writeByte(value);
	}

	public final void writeOctet(byte value)
	{
		out.writeByte(value);
	}

	public final void writeShort(int short16)
	{
		// The high byte goes first, so 0x1234 writes 0x12 then 0x34; bits above 16 are masked off.
		out.writeByte((byte) ((short16 & 0xffff) >> 8));
		out.writeByte((byte) (short16 & 0xff));
	}
    
    public final void writeRepeated(int byteCount, int lngValue)
    {
            // Writes the low byteCount bytes of lngValue, most significant first: byteCount 3 and
            // 0x0A0B0C write 0x0A, 0x0B, 0x0C. A byteCount of 0 or less writes nothing.
            int index = byteCount;
            // shifts go from (byteCount - 1) * 8 bits down to 0 bits
            while (index-- > 0)
            {
                    out.writeByte((byte) (lngValue >> (8 * index) & 0xff));
            }
    }

	@Override
	public final void dispose()
	{
    	if (finishOnDispose)
    		out.close();
	}

	public final void writeLong(long value)
	{
		out.seek(value, 0);
	}

	public final void writeBytes(byte[] bytes)
	{
		out.write(bytes, 0, bytes.length);
	}

}
