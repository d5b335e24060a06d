/*
 * Presents a connected, blocking, stream-type AsyncSocket as a SeekableStream, with synchronous
 * and begin/end asynchronous reads and writes that forward to the socket. Every transfer method
 * first checks the closed flag, then validates the buffer range, and then wraps any
 * RuntimeException from the socket in a FileIOException. dispose, which finalize also reaches,
 * marks the stream closed. It closes the socket only when the stream owns it, then clears both the
 * socket and the mode. Seeking, positioning and setting the length all throw
 * NotSupportedException.
 */
package app.net.socket;

import app.convert.ArgumentException;
import app.convert.ArgumentNullException;
import app.convert.ArgumentOutOfRangeException;
import app.convert.ArrayView;
import app.convert.Awaitable;
import app.convert.Blackhole;
import app.convert.Dispatcher;
import app.convert.Disposable2;
import app.convert.NotSupportedException;
import app.convert.ObjectDisposedException;
import app.convert.ObjectHelper;
import app.io4.FileIOException;
import app.io4.SeekableStream;

public class NetworkStream extends SeekableStream implements Disposable2 {
	/**
	 * Set only by dispose; after that, checkNotClosed makes each transfer call throw
	 * ObjectDisposedException.
	 */
	private boolean closed = false;
	private AsyncSocket socket;
	/**
	 * Decides whether dispose closes the socket or leaves it open for its other holder.
	 */
	private boolean ownsSocket;
	/**
	 * A mode of 3 allows reading and writing, 1 allows reading only and 2 allows writing only.
	 * dispose sets it to 0, which makes both canRead and canWrite false.
	 */
	private int mode;

	public NetworkStream(AsyncSocket socket, boolean ownsSocket) {
		// The default mode is 3, so a stream built this way can both read and write.
		this(socket, 3, ownsSocket);
	}

	public NetworkStream(AsyncSocket socket, int mode, boolean ownsSocket) {
		if (socket == null) {
			throw new ArgumentNullException("socket is null");
		}

		// All checks run before any field is assigned, so a rejected socket leaves no partly
		// set-up stream behind.
		if (socket.getSocketType() != 1) {
			throw new ArgumentException("Socket is not of type Stream", "socket");
		}

		if (!socket.isConnected()) {
			throw new FileIOException("Not connected");
		}

		if (!socket.isBlocking()) {
			throw new FileIOException("Operation not allowed on a non-blocking socket.");
		}

		this.socket = socket;
		this.ownsSocket = ownsSocket;
		this.mode = mode;
		this.canRead();
		this.canWrite();
	}

	private void checkNotClosed() {
		if (this.closed) {
			throw new ObjectDisposedException(ObjectHelper.getType(this).getName());
		}
	}

	public boolean hasData() {
		return this.socket.reconnect();
	}

	@Override
	public Awaitable beginRead(byte[] buffer, int offset, int size, Dispatcher callback, Object state) {
		this.checkNotClosed();
		if (buffer == null) {
			throw new ArgumentNullException("buffer is null");
		}

		// offset may equal the buffer length when size is 0: with a 10-byte buffer, offset 10 and
		// size 0 pass, but offset 8 and size 3 are rejected.
		int count = ArrayView.wrap(buffer).getCount();
		if (offset < 0 || offset > count)
			throw new ArgumentOutOfRangeException("offset exceeds the size of buffer");

		if (size < 0 || offset + size > count)
			throw new ArgumentOutOfRangeException("offset+size exceeds the size of buffer");

		// The field is read once into a local, so the null check and the call that follows use the
		// same reference even if dispose clears the field in between.
		AsyncSocket socket = this.socket;
		if (socket == null) {
			throw new FileIOException("Connection closed");
		}

		try {
			return socket.beginReceive(buffer, offset, size, 0, callback, state);
		} catch (RuntimeException e) {
			throw new FileIOException("BeginReceive failure", e);
		}
	}

	@Override
	public Awaitable beginWrite(byte[] buffer, int offset, int size, Dispatcher callback, Object state) {
		this.checkNotClosed();
		if (buffer == null) {
			throw new ArgumentNullException("buffer is null");
		}

		int count = ArrayView.wrap(buffer).getCount();
		if (offset < 0 || offset > count) {
			throw new ArgumentOutOfRangeException("offset exceeds the size of buffer");
		}

		if (size < 0 || offset + size > count) {
			throw new ArgumentOutOfRangeException("offset+size exceeds the size of buffer");
		}

		AsyncSocket socket = this.socket;
		if (socket == null) {
			throw new FileIOException("Connection closed");
		}

		try {
			return socket.beginSend(buffer, offset, size, 0, callback, state);
		} catch (RuntimeException e) {
			throw new FileIOException("BeginWrite failure", e);
		}
	}

	@Override
	public boolean canRead() {
		return this.mode == 3 || this.mode == 1;
	}

	@Override
	protected void finalize() {
		// Passes false, so Blackhole.consume is skipped on this path.
		this.dispose(false);
	}

	@Override
	public boolean canSeek() {
		return false;
	}

	@Override
	public boolean canWrite() {
		return this.mode == 3 || this.mode == 2;
	}

	@Override
	protected void dispose(boolean disposing) {
		// A second dispose returns at once, so an explicit dispose followed by finalize closes the
		// socket at most one time.
		if (this.closed) {
			return;
		}

		this.closed = true;
		if (this.ownsSocket) {
			AsyncSocket socket = this.socket;
			if (socket != null)
				socket.close();
		}

		this.socket = null;
		this.mode = 0;
		if (disposing) {
			Blackhole.consume(this);
		}
	}

	@Override
	public int endRead(Awaitable asyncResult) {
		this.checkNotClosed();
		if (asyncResult == null) {
			throw new ArgumentNullException("async result is null");
		}

		AsyncSocket socket = this.socket;
		if (socket == null) {
			throw new FileIOException("Connection closed");
		}

		try {
			return socket.endReceive(asyncResult);
		} catch (RuntimeException e) {
			throw new FileIOException("EndRead failure", e);
		}
	}

	@Override
	public void endWrite(Awaitable asyncResult) {
		this.checkNotClosed();
		if (asyncResult == null) {
			throw new ArgumentNullException("async result is null");
		}

		AsyncSocket socket = this.socket;
		if (socket == null) {
			throw new FileIOException("Connection closed");
		}

		try {
			socket.endSend(asyncResult);
		} catch (RuntimeException e) {
			throw new FileIOException("EndWrite failure", e);
		}
	}

	@Override
	public void flush() {
	}

	@Override
	public long getLength() {
		// The length reported is the socket's available byte count, not a total stream length.
		return this.socket.getAvailable();
	}

	@Override
	public long getPosition() {
		throw new NotSupportedException();
	}

	@Override
	public int read(byte[] buffer, int offset, int size) {
		this.checkNotClosed();
		if (buffer == null) {
			throw new ArgumentNullException("buffer is null");
		}

		if (offset < 0 || offset > ArrayView.wrap(buffer).getCount()) {
			throw new ArgumentOutOfRangeException("offset exceeds the size of buffer");
		}

		if (size < 0 || offset + size > ArrayView.wrap(buffer).getCount()) {
			throw new ArgumentOutOfRangeException("offset+size exceeds the size of buffer");
		}

		AsyncSocket socket = this.socket;
		if (socket == null) {
			throw new FileIOException("Connection closed");
		}

		try {
			return socket.receive(buffer, offset, size, 0);
		} catch (RuntimeException e) {
			throw new FileIOException("Read failure", e);
		}
	}

	@Override
	public long seek(long offset, int origin) {
		throw new NotSupportedException();
	}

	@Override
	public void setLength(long value) {
		throw new NotSupportedException();
	}

	@Override
	public void setPosition(long position) {
		throw new NotSupportedException();
	}

	@Override
	public void write(byte[] buffer, int offset, int size) {
		this.checkNotClosed();
		if (buffer == null) {
			throw new ArgumentNullException("buffer");
		}

		if (offset < 0 || offset > ArrayView.wrap(buffer).getCount()) {
			throw new ArgumentOutOfRangeException("offset exceeds the size of buffer");
		}

		// Written as size > count - offset, so it checks the same bound as the read methods
		// without adding offset and size together.
		if (size < 0 || size > ArrayView.wrap(buffer).getCount() - offset) {
			throw new ArgumentOutOfRangeException("offset+size exceeds the size of buffer");
		}

		AsyncSocket socket = this.socket;
		if (socket == null) {
			throw new FileIOException("Connection closed");
		}

		int sent = 0;
		int remaining;
		// send may accept fewer bytes than requested, so the loop resends the rest. For example,
		// with size 100 and a first send of 60 bytes, the next call starts at offset + 60 with 40
		// bytes remaining.
		while ((remaining = size - sent) > 0) {
			try {
				sent += socket.send(buffer, offset + sent, remaining, 0);
			} catch (RuntimeException e) {
				throw new FileIOException("Write failure", e);
			}
		}
	}
}
