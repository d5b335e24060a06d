/*
 * Presents a window of another stream that starts at the base stream's position at construction
 * time. Positions are translated by that origin, and reads are clipped to the window's length. The
 * length is either a fixed limit or whatever remains of the base stream. Writes, flushing and
 * capability checks pass straight through to the base stream.
 */
package app.base.util;

import app.convert.UnsupportedFormatException;
import app.io.files.Stream;

public class OffsetStream extends Stream
{
    private final Stream base;

    /**
     * A limit of zero or less means the window has no fixed size and follows the base stream's
     * length.
     */
    private final long limit, origin;

    public OffsetStream(Stream stream, long limit)
    {
        this.base = stream; this.limit = limit;
        // The origin is captured once, so later moves of the base stream shift this view's
        // position.
        this.origin = this.base.getPosition();
    }

    @Override
	public void writeBlock(byte[] block, int index, int length){ base.writeBlock(block, index, length); }

	@Override
	public boolean canRead() { return base.canRead(); }

	@Override
	public boolean canSeek() { return base.canSeek(); }

	@Override
	public boolean canWrite() { return base.canWrite(); }

	@Override
	public void flush() { base.flush(); }

	/**
	 * For example, with origin 100, base length 250 and limit 0, the length is 150.
	 */
	@Override
	public long getLength() { return ((limit <= 0 ? (base.getLength() - origin) : limit)); }

	@Override
	public long getPosition() { return (base.getPosition() - origin); }

	@Override
	public int read(byte[] block, int index, int length)
	{
        int count = length;
        // Clips the request at the window end: at position 140 of 150, a read of 20 becomes a read
        // of 10.
        if (getPosition() + count > getLength())
		{ count = ((int)(getLength() - getPosition())); }
		return base.read(block, index, count);
	}

	@Override
	public long seek(long offset, int origin)
	{
		// The parameter shadows the origin field. 0 means from the start, 1 from the current
		// position and 2 from the end. For example, seek(-4, 2) with length 150 lands at 146.
		switch (origin)
		{
		case 0:
			setPosition(offset);
			break;
		case 1:
			setPosition(getPosition() + offset);
			break;
		case 2:
			setPosition(getLength() + offset);
			break;
		default:
            throw new UnsupportedFormatException();
		}
		return (getPosition());
	}

	@Override
	public void setLength(long value)
	{
		// Only unbounded windows can be resized; the new length is translated into base
		// coordinates by adding the origin.
		if (limit > 0)
		{ throw new UnsupportedFormatException("This operation is not supported in fixed size stream."); }
		this.base.setLength(value + origin);
	}

	@Override
	public void setPosition(long value){ base.setPosition(value + origin); }
}
