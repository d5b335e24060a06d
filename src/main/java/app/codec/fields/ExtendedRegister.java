/*
 * Adds a cursor Uuid, a buffer length, a Source and a byte array to the register, and pins the
 * flags to zero through setFlags. attachTo copies a Uuid into the cursor only when GuidRegistry
 * knows its string form.
 */
package app.codec.fields;

import state.Source;
import app.convert.ArgumentOutOfRangeException;
import app.uuid.Uuid;
import metafile.GuidRegistry;

public class ExtendedRegister extends ExtendedField
{
	public ExtendedRegister(Register register)
	{
		super(register);
		cursor = new Uuid();
	}

	@Override
	public void setFlags(short flags)
	{

		// Only 0 passes; setFlags((short)1) throws before the stored flags change.
		if (flags != 0)
		{
			throw new ArgumentOutOfRangeException("value");
		}
		super.setFlags(flags);
	}
	@Override
	public short getFlags()
	{
		return super.getFlags();
	}

	private int bufferLength;
	public final void setBufferLength(int value)
	{
		bufferLength = value;
	}

	public final void attachTo(Uuid uuid)
	{

		// A null uuid fails here with a NullPointerException from toString.
		if (!GuidRegistry.isKnownGuid(uuid.toString()))
		{
			throw new ArgumentOutOfRangeException("value");
		}

		// The cursor is passed as the copy target, so the reference getCursor returns is not
		// replaced.
		uuid.copyTo(cursor);
	}

	private Source source;
	public final void setSource(Source value)
	{
		source = value;
	}

	private byte[] data;
	public final void setData(byte[] value)
	{
		// Stores the caller's array reference, not a copy.
		data = value;
	}

	private Uuid cursor;
	public final Uuid getCursor()
	{
		return cursor;
	}

	public final int getBufferLength()
	{
		return bufferLength;
	}

	public final byte[] getData()
	{
		return data;
	}
}
