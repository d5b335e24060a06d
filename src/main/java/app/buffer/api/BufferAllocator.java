/*
 * Declares obtaining a SharedStream for a Stream, with owner and leave-open options, and recycling
 * it.
 */
package app.buffer.api;

import app.geometry.util.SharedStream;
import app.io.files.Stream;

public interface BufferAllocator {

	SharedStream obtain(Stream source);

	void recycle(SharedStream stream);

	SharedStream obtainShared(Stream source, boolean isOwner, boolean leaveInnerOpen);
}
