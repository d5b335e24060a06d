/*
 * Asynchronous task that writes one stored buffer range through a Stream.WriteState when run. The
 * scheduler, callback and caller state go to AsyncOperation.
 */
package app.io.files;

import app.fax.tasks.ActionNode;
import app.convert.DeferredValue;
import app.util.support.codec.tasks.AsyncOperation;

final class WriteOperation extends AsyncOperation {
	WriteOperation(Stream.WriteState state, DeferredValue scheduler,
			ActionNode callback, Object asyncState, byte[] array, int offset,
			int count) {
		super(scheduler, callback, asyncState);
		this.stream = state;
		this.buffer = array;
		this.offset = offset;
		this.count = count;
	}

	private Stream.WriteState stream;
	
	private byte[] buffer;
	
	private int offset;
	
	private int count;

	@Override
	public final void run() {
		stream.writeChunk(buffer, offset, count);
	}
}
