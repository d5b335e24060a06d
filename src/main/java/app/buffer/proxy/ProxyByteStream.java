/*
 * Exposes an ElementBufferProxy of bytes as a seekable Stream with its own position. Reads and
 * writes ask the proxy for BufferView pages starting at the position, copy between each page's
 * array and the caller's buffer, then advance the position. copyFrom fills the delegate directly
 * from another stream. The length is the proxy size and cannot be changed.
 */
package app.buffer.proxy;

import app.convert.ArgumentOutOfRangeException;
import app.convert.NullArgumentException;
import app.convert.UnsupportedFormatException;
import app.convert.Disposable2;
import a.a.a.x5.b.a.array.MathOps;
import a.a.a.x5.b.a.convert.ValueConverter;
import a.a.a.x5.collections.Enumerable;
import a.a.a.x5.collections.Enumerator;
import app.buffer.api.ContentHolder;
import app.geometry.util.BufferUtil;
import app.io.files.Stream;

public class ProxyByteStream extends Stream implements ContentHolder {

	/**
	 * Returned by getContent; nothing in this class synchronizes on it.
	 */
	private final Object lock;
	/**
	 * Byte offset into the proxy; it is cast to int whenever it is passed to viewRange or
	 * BufferUtil.readInto.
	 */
	private long position;
	private final ElementBufferProxy<Byte> proxy;

	public ProxyByteStream(ElementBufferProxy<Byte> bufferProxy) {
		this.lock = new Object();
		if (bufferProxy == null) {
			throw new NullArgumentException("bufferProxy");
		}
		this.proxy = bufferProxy;
	}

	@Override
	public void writeBlock(byte[] buffer, int offset, int length) {
		// viewRange throws when position plus length exceeds the proxy size, so writing never
		// grows the stream.
		Enumerable<BufferView<Byte>> range = this.proxy.viewRange((int)this.position, length, false, false);
		Enumerator<BufferView<Byte>> enumerator = range.enumerator();
		try {
			while (enumerator.hasNext()) {
				BufferView<Byte> current = enumerator.next();
				// Each page takes at most its own length, and the source offset moves past what
				// was copied.
				int maxLength = MathOps.minInt(length, current.length);
				System.arraycopy(buffer, offset, current.getArray(), current.offset, maxLength);
				offset += maxLength;
			}
		}
		finally {
			// The enumerator is disposed only when it implements Disposable2.
			if (ValueConverter.isIteratorOf(enumerator, Disposable2.class)) {
				enumerator.dispose();
			}
		}

		// The position advances by the full requested length once every page is written.
		this.position += length;
	}

	public final int copyFrom(Stream stream, int count) {
		// The position advances by count whatever readInto reports; the readInto result goes back
		// to the caller.
		int bytesRead = BufferUtil.readInto(stream, this.proxy.getDelegate(), (int)this.position, count);
		this.position += count;
		return bytesRead;
	}

	@Override
	public boolean canRead() {
		return true;
	}

	@Override
	public boolean canSeek() {
		return true;
	}

	@Override
	public boolean canWrite() {
		return true;
	}

	@Override
	public final Object getContent() {
		return this.lock;
	}

	@Override
	public void flush() {
	}

	@Override
	public long getLength() {
		return this.proxy.size();
	}

	@Override
	public long getPosition() {
		return this.position;
	}

	@Override
	public int read(byte[] buffer, int offset, int count) {
		// Clamps to the bytes left: size 100, position 90 and count 20 give 10, and a read at the
		// end gives 0.
		int bytesRead = MathOps.minInt(count, this.proxy.size() - (int)this.position);
		// Passes firstHalfOnly as true, unlike writeBlock.
		Enumerable<BufferView<Byte>> range = this.proxy.viewRange((int)this.position, bytesRead, true, false);
		Enumerator<BufferView<Byte>> enumerator = range.enumerator();
		try {
			while (enumerator.hasNext()) {
				BufferView current = enumerator.next();
				int length = MathOps.minInt(count, current.length);
				System.arraycopy(current.getArray(), current.offset, buffer, offset, length);
				offset += length;
			}
		}
		finally {
			if (ValueConverter.isIteratorOf(enumerator, Disposable2.class)) {
				enumerator.dispose();
			}
		}

		this.position += bytesRead;
		return bytesRead;
	}

	@Override
	public long seek(long offset, int origin) {
		// Origins are 0 (absolute), 1 (relative) and 2 (from the end). Origin 2 adds offset:
		// length 100 with offset -10 gives 90. No bounds are checked here; read and writeBlock
		// validate later.
		switch (origin) {
			case 0: {
				this.position = offset;
				break;
			}
			case 1: {
				this.position += offset;
				break;
			}
			case 2: {
				this.position = (this.getLength() + offset);
				break;
			}
			default: {
				throw new ArgumentOutOfRangeException("origin");
			}
		}

		return this.position;
	}

	@Override
	public void setLength(long newLength) {
		// The proxy fixes the length, so resizing always throws.
		throw new UnsupportedFormatException();
	}

	@Override
	public void setPosition(long value) {
		this.position = value;
	}
}
