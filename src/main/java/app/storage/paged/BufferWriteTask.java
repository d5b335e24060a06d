/*
 * Fills a page's element array from a mapped byte buffer through the owner's codec, then resets
 * the owner's shared serializer; PagedBuffer uses it for readPage.
 */
package app.storage.paged;

import java.nio.ByteBuffer;

final class BufferWriteTask extends PagedBuffer.BufferTask {
	private PagedBuffer owner;
	BufferWriteTask(final PagedBuffer owner) {
		this.owner = owner;
	}
	@Override
	public final void transfer(final Object data, final ByteBuffer buffer) {
		owner.codec.load(data, buffer);
		owner.cleaner.reset();
	}
}
