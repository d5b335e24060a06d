/*
 * Carries one deferred read. run calls the ReadCompletion's read over the stored buffer range and
 * passes the byte count it returns to complete.
 */
package app.io4;

import app.convert.DeferredValue;
import app.convert.Dispatcher;
import app.util.support.codec.tasks.AsyncOperation;

final class ReadOperation extends AsyncOperation {

	private SeekableStream.ReadCompletion reader;
	private byte[] buffer;
	private int offset;
	private int count;

	/**
	 * The AsyncOperation base receives the value, dispatcher and context, and the read arguments
	 * are kept until run.
	 */
	ReadOperation(final SeekableStream.ReadCompletion reader, final DeferredValue value, final Dispatcher dispatcher, final Object context, final byte[] buffer,
	        final int offset, final int count) {
		super(value, dispatcher, context);
		this.reader = reader;
		this.buffer = buffer;
		this.offset = offset;
		this.count = count;
	}

	@Override
	public final void run() {
		reader.complete(reader.read(buffer, offset, count));
	}
}
