/*
 * Writes a page's element array into a mapped byte buffer through the owning PagedBuffer's codec;
 * PagedBuffer uses it for writePage.
 */
package app.storage.paged;

import java.nio.ByteBuffer;

final class BufferReadTask extends PagedBuffer.BufferTask {
	
	private PagedBuffer owner;
	
	BufferReadTask(final PagedBuffer owner) {
		this.owner = owner;
	}
	
	@Override
	public final void transfer(final Object data, final ByteBuffer buffer) {
		owner.codec.save(data, buffer);
	}
	
}
