/*
 * Carries one deferred write. run passes the stored buffer, offset and count to the WriteDelegate,
 * and the AsyncOperation base holds the value, dispatcher and context.
 */
package app.io4;

import app.convert.DeferredValue;
import app.convert.Dispatcher;
import app.util.support.codec.tasks.AsyncOperation;

final class WriteOperation extends AsyncOperation {

	private SeekableStream.WriteDelegate writer;
	private byte[] buffer;
	private int offset;
	private int count;

	WriteOperation(final SeekableStream.WriteDelegate writer, final DeferredValue value, final Dispatcher dispatcher, final Object context, final byte[] buffer,
	        final int offset, final int count) {
		super(value, dispatcher, context);
		this.writer = writer;
		this.buffer = buffer;
		this.offset = offset;
		this.count = count;
	}

	@Override
	public final void run() {
		// run reports nothing back.
		writer.write(buffer, offset, count);
	}

}
