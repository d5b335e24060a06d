/*
 * Registry, reached through getInstance, that maps a StreamKey to its SharedStream. Every request
 * for the same stream, or for a FileStream with the same path, gets one shared wrapper.
 * obtainShared creates or retains an entry under a lock, and recycle releases it and drops the
 * entry at zero. releaseStream disposes a SeekableStream, first recycling its SharedStream when
 * the SeekableStream does not own its stream.
 */
package app.geometry.util;

import app.convert.NullArgumentException;
import app.buffer.api.BufferAllocator;
import app.imaging.SeekableStream;
import app.io.files.Stream;
import java.util.HashMap;

public class StreamRegistry implements BufferAllocator {
	private static final BufferAllocator INSTANCE = new StreamRegistry();

	private HashMap<SharedStream.StreamKey, SharedStream> streams = new HashMap<>();

	private final Object lock = new Object();

	private int refCount = 0;

	public static BufferAllocator getInstance() {
		return INSTANCE;
	}

	public static void releaseStream(SeekableStream seekableStream) {
		if (seekableStream != null && !seekableStream.isDisposed())
			synchronized (seekableStream.getContent()) {
				if (!seekableStream.isOwningStream()) {
					SharedStream[] found = { null };
					boolean isShared = SharedStream.findSharedStream(seekableStream, found);
					SharedStream sharedStream = found[0];
					if (isShared)
						getInstance().recycle(sharedStream);
				}
				seekableStream.dispose();
			}
	}

	@Override
	public SharedStream obtain(Stream stream) {
		return obtainShared(stream, false, false);
	}

	@Override
	public void recycle(SharedStream syncStream) {
		if (syncStream == null)
			throw new NullArgumentException("syncStream");
		synchronized (this.lock) {
			Stream stream = syncStream.getSource();
			// A wrapper whose stream was already dropped has no key left to release.
			if (stream == null)
				return;
			SharedStream.StreamKey streamKey = new SharedStream.StreamKey(stream);
			SharedStream sharedStream = this.streams.get(streamKey);
			if (sharedStream != null && sharedStream.release() <= 0)
				this.streams.remove(streamKey);
			return;
		}
	}

	@Override
	public SharedStream obtainShared(Stream stream, boolean disposeIfDifferent, boolean closeUnderlying) {
		if (stream == null)
			throw new NullArgumentException("stream");
		synchronized (this.lock) {
			SharedStream.StreamKey streamKey = new SharedStream.StreamKey(stream);
			SharedStream sharedStream = this.streams.get(streamKey);
			if (sharedStream == null) {
				sharedStream = new SharedStream(stream, closeUnderlying);
				this.streams.put(streamKey, sharedStream);
			} else {
				sharedStream.retain();
			}
			// Example: a second FileStream on an already registered path gets the existing
			// wrapper. With disposeIfDifferent, the caller's stream is disposed when it is not
			// equal to the one the wrapper keeps.
			if (!stream.equals(sharedStream.getSource()) && disposeIfDifferent)
				stream.dispose();
			return sharedStream;
		}
	}

	protected StreamRegistry() {
	}
}
