/*
 * Asynchronous task that reads one chunk through a Stream.ReadState and hands the byte count to
 * that state's complete method. The scheduler, callback and caller state go to AsyncOperation.
 */
package app.io.files;

import app.fax.tasks.ActionNode;
import app.convert.DeferredValue;
import app.util.support.codec.tasks.AsyncOperation;

final class ReadOperation extends AsyncOperation {
	ReadOperation(Stream.ReadState state, DeferredValue scheduler,
			ActionNode callback, Object asyncState, byte[] array, int offset,
			int count) {
		super(scheduler, callback, asyncState);
		this.stream = state;
		this.buffer = array;
		this.offset = offset;
		this.count = count;
	}

	private Stream.ReadState stream;
	
	private byte[] buffer;
	
	private int offset;
	
	private int count;

	@Override
	public final void run() {
		// Reads from the stored buffer range and passes the count it returns to complete.
		stream.complete(stream.readChunk(buffer, offset, count));
	}
}
