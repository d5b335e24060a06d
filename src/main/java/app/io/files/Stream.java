/*
 * Defines an abstract byte stream whose subclasses supply the read, write, seek, length and
 * capability methods. The base adds single-byte helpers over a shared one-byte buffer, wrappers to
 * and from java.io streams, and a begin/end asynchronous pattern. beginRead and beginWrite raise a
 * pending count, create a shared completion event on first use, wait on it, store the pending
 * state and return a wrapped operation. endRead and endWrite finish that state, clear it, signal
 * the event and lower the count, and the event is disposed once the count reaches zero. There is
 * one pending read slot and one pending write slot.
 */
package app.io.files;

import app.convert.ArgumentException;
import app.convert.NullArgumentException;
import app.convert.UnsupportedFormatException;
import app.async.AsyncResult;
import app.convert.Disposable2;
import a.a.a.x5.b.a.array.Disposer;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.io3.StreamUtils;
import app.fax.tasks.ActionNode;
import app.fax.tasks.TypeAttribute;
import app.fax.tasks.AsyncOperation;
import app.fax.tasks.Result;
import app.util.thread.ManualResetEvent;
import app.util.thread.WaitHandle;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.atomic.AtomicInteger;

@TypeAttribute
public abstract class Stream implements Disposable2
{
	abstract class WriteState extends AsyncOperation
	{
		WriteState(byte unused)
		{
			super(unused);
		}

		public abstract void writeChunk(byte[] a, int b, int c);
	}

	abstract class ReadState extends AsyncOperation
	{
		ReadState(byte unused)
		{
			super(unused);
		}

		public abstract int readChunk(byte[] a, int b, int c);
	}

	/**
	 * Shared static instance; it is public and not final, so callers can replace it.
	 */
	public static Stream defaultStream = new NullStream();
	/**
	 * Created by the first begin call as a ManualResetEvent constructed with true; releaseIfIdle
	 * disposes it and sets it back to null.
	 */
	private ManualResetEvent completionEvent;
	private ReadState pendingRead;
	private WriteState pendingWrite;
	/**
	 * Counts begun async operations that have not ended: after two beginRead calls it is 2, and
	 * one endRead leaves 1, so the event survives until the second endRead brings it to 0.
	 */
	private AtomicInteger pendingCount = new AtomicInteger(0);
	/**
	 * Scratch array reused by writeByte and readByte, so every single-byte call on this stream
	 * writes into the same array.
	 */
	private byte[] singleByte = new byte[1];

	protected Stream()
	{
	}

	// Disposes the completion event once no asynchronous operation is pending.
	private void releaseIfIdle(int count)
	{
		// Reads the field once so the null check and the dispose act on the same reference.
		WaitHandle handle = this.completionEvent;

		if (handle != null && count == 0)
		{
			handle.dispose();
			this.completionEvent = null;
		}
	}

	/**
	 * Returns null for null input, or the wrapped Stream when given a StreamInputStream. Any other
	 * InputStream goes to StreamUtils.toBuffer.
	 */
	public static Stream fromStream(InputStream stream)
	{
		if (stream == null)
		{
			return null;
		}

		if (stream instanceof StreamInputStream)
		{
			return ((StreamInputStream)stream).getStream();
		}

		return StreamUtils.toBuffer(stream);
	}

	public static InputStream toStream(Stream stream)
	{
		if (stream == null)
		{
			return null;
		}

		return stream.asInputStream();
	}

	public abstract void writeBlock(byte[] buffer, int offset, int count);

	/** The same write under the name the library's callers also use. */
	public void write(byte[] buffer, int offset, int count)
	{
		this.writeBlock(buffer, offset, count);
	}

	public void writeByte(byte value)
	{
		byte[] buffer = this.singleByte;
		buffer[0] = value;
		this.writeBlock(buffer, 0, 1);
	}

	public Result beginRead(byte[] buffer, int offset, int count, ActionNode callback, Object state)
	{
		if (!this.canRead())
		{
			throw new UnsupportedFormatException("Stream does not support reading.");
		}

		this.pendingCount.incrementAndGet();
		SyncReadStream sync = new SyncReadStream(this);

		// Double-checked creation: the inner check under the lock keeps racing threads from each
		// creating an event.
		if (this.completionEvent == null)
		{
			synchronized (this)
			{
				if (this.completionEvent == null)
				{
					this.completionEvent = new ManualResetEvent(true);
				}
			}
		}

		// Waits on the shared event before storing the pending state; the end methods signal it
		// once their slot is cleared.
		this.completionEvent.await();
		this.pendingRead = sync;

		return AsyncBridge.wrap(new ReadOperation(sync, sync, callback, state, buffer, offset, count));
	}

	@Override
	public void dispose()
	{
		this.close();
	}

	public Result beginWrite(byte[] buffer, int offset, int count, ActionNode callback, Object state)
	{
		if (!this.canWrite())
		{
			throw new UnsupportedFormatException("Stream does not support writing.");
		}

		this.pendingCount.incrementAndGet();
		SyncWriteStream sync = new SyncWriteStream(this);

		if (this.completionEvent == null)
		{
			synchronized (this)
			{
				if (this.completionEvent == null)
				{
					this.completionEvent = new ManualResetEvent(true);
				}
			}
		}

		this.completionEvent.await();
		this.pendingWrite = sync;

		return AsyncBridge.wrap(new WriteOperation(sync, sync, callback, state, buffer, offset, count));
	}

	public abstract boolean canRead();

	public abstract boolean canSeek();

	public abstract boolean canWrite();

	public void close()
	{
		this.disposeCore(true);
		Disposer.release(this);
	}

	protected void disposeCore(boolean disposing)
	{
		// Lowers the pending count only when disposing and an event exists; a count of zero then
		// disposes the event.
		if (disposing && this.completionEvent != null)
		{
			this.releaseIfIdle(this.pendingCount.decrementAndGet());
		}
	}

	/**
	 * A null result throws NullArgumentException. An empty slot, as on a second endRead for the
	 * same result, throws ArgumentException.
	 */
	public int endRead(Result asyncResult)
	{
		if (asyncResult == null)
		{
			throw new NullArgumentException("asyncResult");
		}

		ReadState pending = this.pendingRead;

		if (pending == null)
		{
			throw new ArgumentException("Either the IAsyncResult object did not come from the corresponding async method on this type, or EndRead was called multiple times with the same IAsyncResult.");
		}

		try
		{
			AsyncBridge.finish(pending, asyncResult);

			return ValueConverter.castNonNull(pending.getResult(), int.class);
		}
		finally
		{
			this.pendingRead = null;
			this.completionEvent.signal();
			this.releaseIfIdle(this.pendingCount.decrementAndGet());
		}
	}

	public void endWrite(Result asyncResult)
	{
		if (asyncResult == null)
		{
			throw new NullArgumentException("asyncResult");
		}

		WriteState pending = this.pendingWrite;

		if (pending == null)
		{
			throw new ArgumentException("Either the IAsyncResult object did not come from the corresponding async method on this type, or EndWrite was called multiple times with the same IAsyncResult.");
		}

		try
		{
			AsyncBridge.finish(pending, asyncResult);
		}
		finally
		{
			this.pendingWrite = null;
			this.completionEvent.signal();
			this.releaseIfIdle(this.pendingCount.decrementAndGet());
		}
	}

	public abstract void flush();

	public abstract long getLength();

	public abstract long getPosition();

	public abstract int read(byte[] buffer, int offset, int count);

	/**
	 * Masks so a stored byte of -1 (0xFF) returns 255, which stays distinct from the -1 returned
	 * when read does not deliver exactly one byte.
	 */
	public int readByte()
	{
		byte[] buffer = this.singleByte;

		if (this.read(buffer, 0, 1) == 1)
		{
			return buffer[0] & 0xff;
		}

		return -1;
	}

	public abstract long seek(long offset, int origin);

	public abstract void setLength(long value);

	public abstract void setPosition(long value);

	public long position()
	{
		return this.getPosition();
	}

	public long length()
	{
		return this.getLength();
	}

	/** Moves count bytes from origin, as seek does (origin 1 = from the current position). */
	public long skip(long count, int origin)
	{
		return this.seek(count, origin);
	}

	/**
	 * Each call builds a new wrapper, and fromStream unwraps it back to this stream.
	 */
	public InputStream asInputStream()
	{
		return new StreamInputStream(this);
	}

	public OutputStream asOutputStream()
	{
		return new StreamOutputStream(this);
	}
}
