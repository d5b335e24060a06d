/*
 * Wraps a seekable stream and keeps its own position plus highWater, the furthest position
 * reached, as reads, writes and seeks pass through to the delegate. One StreamListener can be
 * registered by passing it to equals; it then gets onClose on close and onThreshold after each
 * flush. markCurrent copies highWater into markPosition, which getMarkPosition returns later.
 */
package pdf.stream.monitor;

import pdf.lib.core.base.structure.StructureElement;
import app.stream.filter.ContentReader;
import app.value.ValueConverter;
import app.convert.Disposable2;
import app.convert.ObjectHelper;
import app.io4.SeekableStream;

/**
 * Stream wrapper that counts bytes read and written.
 */
public class CountingStream extends SeekableStream implements Disposable2 {

	private long streamLength;

    /**
     * Largest position reached by read or write, or the value last given to setLength; origin 2
     * seeks are measured from it.
     */
    private long highWater = 0;

    private long position = 0;
    private long markPosition = 0;

    private StreamListener[] listeners = null;

    private SeekableStream delegate;

    public CountingStream(final SeekableStream stream, final long counter) {

    	super();

    	delegate = stream;
    	streamLength = counter;
    }

    private StreamListener getListener() {

        // Only slot 5 of the array is ever set or read, so a null array means no listener is
        // registered.
        return listeners == null ? null : listeners[5];
    }

    public final long getHighWater() {

        return highWater;
    }
		
	public final long getMarkPosition() {
		
		return markPosition;
	}
	
	public final void markCurrent() {
		
		this.markPosition = highWater;
	}

    /** Disposes the wrapped stream and drops the reference to it. */
	@Override
    public void dispose() {
        delegate.dispose();
        delegate = null;
    }

    /**
     * Compares streams by reference; a listener argument is registered instead,
     * and a structure element or content reader argument signals a close.
     */
	@Override
    public boolean equals(Object object) {

        if (ValueConverter.isInstanceOf(object, SeekableStream.class)) {

            return ObjectHelper.isSameRef(object, this) || ObjectHelper.isSameRef(object, delegate);
        }
        else if (ValueConverter.isInstanceOf(object, StreamListener.class)) {

            // Each registration allocates a fresh array, so only the most recent listener is kept.
            listeners = new StreamListener[16];
            listeners[5] = (StreamListener)object;

            return true;
        }
        else if (ValueConverter.isInstanceOf(object, StructureElement.class) || ValueConverter.isInstanceOf(object, ContentReader.class)) {

        	/** Simulate stream close. */
        	if (getListener() != null) {
				getListener().onClose();
			}
        }

        return false;
    }

	@Override
    public boolean canRead() {
        return delegate.canRead();
    }

	@Override
    public boolean canWrite() {
        return delegate.canWrite();
    }

	@Override
    public boolean canSeek() {
        return delegate.canSeek();
    }

	@Override
    public int hashCode() {
        return super.hashCode();
    }

	@Override
    public void close() {

		if (getListener() != null) {
			getListener().onClose();
		}
		delegate.close();
	}
	
	/** Notifies the listener after flushing. */
	@Override
	public void flush() {

		delegate.flush();

	    if (getListener() != null) {
	        getListener().onThreshold();
	    }
	}
	

	@Override
	public long getLength() {

		return delegate.getLength();
	}

	@Override
	public long getPosition() {

		return position;
	}

	@Override
	public void setPosition(final long value) {

		// Same as an absolute seek with origin 0.
		seek(value, 0);
	}

	@Override
	public long length() {
		
		return delegate.length();
	}
	
	@Override
	public long getOffset() {
		
		return delegate.getOffset();
	}

	@Override
    public int read(final byte[] buff, final int offset, final int count) {

		final int b = delegate.read(buff, offset, count);
		// Position advances by the count the delegate reports; for example, at position 10 a read
		// returning 4 gives 14 and raises highWater to 14 if it was lower.
		position += b;

		if (position > highWater) {
		    highWater = position;
		}

		return b;
	}

	@Override
	public int readByte() {

		return delegate.readByte();
	}

	@Override
	public long seek(final long position, final int length) {

		// Origin 0 is absolute and origin 1 is relative. Origin 2 is relative to highWater: with
		// highWater 100, seek(-10, 2) gives position 90.
		switch (length) {
		case 0:
			if (position >= 0) {
				this.position = position;
			}
			break;
		case 1:
			if (this.position + position >= 0) {
				this.position += position;
			}
			break;
		case 2:
			if (highWater + position >= 0) {
				this.position = highWater + position;
			}
			break;
		default:
		}
		// The delegate receives the caller's offset and origin as given, even when the tracked
		// position was left unchanged above because the target was negative.
		return delegate.seek(position, length);
	}

	@Override
	public void setLength(final long length) {

		// highWater is set directly to the new length, even if that is below the current position.
		this.highWater = length;
		delegate.setLength(length);
	}

	@Override
	public void write(final byte[] buff, final int offset, final int length) {

		// Position and highWater are updated before the delegate writes, so they already include
		// these bytes if the write throws.
		position += length;
		if (position > highWater) {
		    highWater = position;
		}
		delegate.write(buff, offset, length);
	}

	@Override
	public void skip(final long count) {
		
		delegate.skip(count);
	};
}
