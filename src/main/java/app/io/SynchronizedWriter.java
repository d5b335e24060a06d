/*
 * Forwards each overridden writer call to a wrapped AbstractWriter while holding this wrapper's
 * monitor, so threads that share one wrapper reach the target one call at a time. Calls made
 * directly on the target do not take this lock. The wrapper has no buffer of its own; its only
 * state is the target and the closed flag passed to the constructor.
 */
package app.io;

import app.fax.tasks.Annotation2;
import app.text.buffer.Encoding;

// Thread-synchronized wrapper around another writer
@Annotation2
final class SynchronizedWriter extends AbstractWriter
{
	private AbstractWriter target;
	private boolean closed = false;

    /**
     * If closed is passed as true, close returns at once without touching the target.
     */
    public SynchronizedWriter(final AbstractWriter target, boolean closed)
	{
		this.target = target;
		this.closed = closed;
	}

	@Override
    public final void close()
	{
		// The flag is read before the lock is taken.
		if (closed) return;
		synchronized (this)
		{
			target.close();
		}
	}

	@Override
    public final void flush()
	{
		synchronized (this)
		{
			target.flush();
		}
	}

	@Override
    public final Encoding getEncoding()
	{
		synchronized (this)
		{
			return target.getEncoding();
		}
	}

	@Override
    public final String getNewLineString()
	{
		synchronized (this)
		{
			return target.getNewLineString();
		}
	}
	
	@Override
    public final void write(char value)
	{
		synchronized (this)
		{
			// Only one call at a time is atomic, so characters written by separate write calls
			// from different threads can still interleave.
			target.write(value);
		}
	}	

	@Override
	public final void writeObject(final Object o)
	{
		synchronized (this)
		{
			target.writeObject(o);
		}
	}

	@Override
    public final void writeString(final String value)
	{
		synchronized (this)
		{
			target.writeString(value);
		}
	}
	
	@Override
    public final void writeFormat(final String format, final Object arg0)
	{
		synchronized (this)
		{
			target.writeFormat(format, arg0);
		}
	}

	@Override
    public final void writeFormat(final String format, final Object[] arg)
	{
		synchronized (this)
		{
			target.writeFormat(format, arg);
		}
	}

	@Override
    public final void writeChars(final char[] buffer)
	{
		synchronized (this)
		{
			target.writeChars(buffer);
		}
	}	

	@Override
    public final void writeRange(final char[] buffer, final int index, final int count)
	{
		synchronized (this)
		{
			// Range checking is left to the target writer.
			target.writeRange(buffer, index, count);
		}
	}

	@Override
    public final void writeNewLine()
	{
		synchronized (this)
		{
			target.writeNewLine();
		}
	}
	
	@Override
	public final void writeObjectLine(Object o)
	{
		synchronized (this)
		{
			target.writeObjectLine(o);
		}
	}

	@Override
    public final void writeLine(String value)
	{
		synchronized (this)
		{
			// The line text and its newline come from a single target call made under the lock, so
			// another thread cannot split them.
			target.writeLine(value);
		}
	}
	
	@Override
    public final void writeFormatLine(final String format, final Object arg0)
	{
		synchronized (this)
		{
			target.writeFormatLine(format, arg0);
		}
	}
	
	@Override
    public final void writeFormatLine(final String format, final Object[] arg)
	{
		synchronized (this)
		{
			target.writeFormatLine(format, arg);
		}
	}
}
