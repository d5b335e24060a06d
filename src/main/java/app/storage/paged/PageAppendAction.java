/*
 * Reserves file space for a page that PagedStore is about to write, and advances the store's
 * append offset past it.
 */
package app.storage.paged;

import app.io.memory.GrowableMemoryStream;
import a.a.a.x5.b.a.chunk.Chunk;
import xmp.core.generic.Consumer3;

final class PageAppendAction extends Consumer3<FileStorage, Chunk, GrowableMemoryStream> {
	
	private PagedStore owner;
	
	PageAppendAction(final PagedStore owner) {
		this.owner = owner;
	}
	
	@Override
	public final void accept(final FileStorage storage, final Chunk chunk, final GrowableMemoryStream stream) {
		// The chunk's last-use value holds the page's byte offset in the file, which
		// PageWriteAction and PageReadAction later map.
		chunk.setLastUse(owner.writeOffset);
		// The file grows when the bytes left after writeOffset cannot hold the page: a length of
		// 1000, offset 900 and a 300-byte page give a new length of 1300 plus growthStep.
		if ((storage.getLength() - owner.writeOffset) < stream.getLength()) {
			storage.setLength(storage.getLength() + stream.getLength() + owner.growthStep);
		}
		owner.writeOffset += stream.getLength();
	}
	
}
