/*
 * Copies a page already serialized into a memory stream into the file, at the chunk's offset.
 */
package app.storage.paged;

import app.io.memory.GrowableMemoryStream;
import a.a.a.x5.b.a.chunk.Chunk;
import xmp.core.generic.Consumer3;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

final class PageWriteAction extends Consumer3<FileStorage, Chunk, GrowableMemoryStream> {
	
	private PagedStore owner;
	
	PageWriteAction(final PagedStore owner) {
		this.owner = owner;
	}
	
	@Override
	public final void accept(final FileStorage storage, final Chunk chunk, final GrowableMemoryStream stream) {
		// Exactly the stream's length is mapped, starting at the offset recorded in the chunk.
		final ByteBuffer memory = PageAccess.mapBuffer(storage, chunk.getLastUse(), stream.getLength(), FileChannel.MapMode.READ_WRITE);
		((Buffer) stream.getBuffer()).position(0);
		// The stream buffer was first rewound to position 0, so the copy starts at the first byte
		// of the page rather than at the writer's last position.
		memory.put(stream.getBuffer());
	}
	
}
