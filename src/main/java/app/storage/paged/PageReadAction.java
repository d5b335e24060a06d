/*
 * Reads back a page that PagedStore wrote. It maps the page's byte range read-only, checks the
 * header against the expected page index, byte size and element count, and then rebuilds the
 * chunk's array.
 */
package app.storage.paged;

import app.io.BinaryReader;
import app.io.files.Stream;
import app.io.memory.ReadOnlyMemoryStream;
import a.a.a.x5.b.a.chunk.Chunk;
import app.convert.EncodingException;
import core.sync.Instances;
import com.privetor.sdk.pdf.error.UnexpectedException;
import xmp.core.generic.Consumer3;

import java.lang.reflect.Array;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

final class PageReadAction extends Consumer3<FileStorage, Integer, Chunk> {
	
	private PagedStore owner;
	
	PageReadAction(final PagedStore owner) {
		this.owner = owner;
	}
	
	@Override
	public final void accept(final FileStorage storage, final Integer pageIndex, final Chunk chunk) {
		// The chunk's last-use value is the page's file offset, and its load time is the page's
		// byte size.
		final ByteBuffer memory = PageAccess.mapBuffer(storage, chunk.getLastUse(), chunk.getLoadTime(), FileChannel.MapMode.READ_ONLY);
		final Stream stream = new ReadOnlyMemoryStream(memory, chunk.getLoadTime());
		try {
			final BinaryReader reader = new BinaryReader(stream);
			// The layout is an int32 page index, an int64 byte size, an int32 count, one int32
			// slot index per element, and then the unique items.
			if (reader.readInt32() != pageIndex.intValue()) {
				throw UnexpectedException.wrap(new EncodingException("Unexpected buffer page index was read from file storage. Maybe this storage was damaged."));
			}
			if (reader.readInt64() != chunk.getLoadTime()) {
				throw UnexpectedException.wrap(new EncodingException("Unexpected buffer byte size was read from file storage. Maybe this storage was damaged."));
			}
			final int itemsCount = reader.readInt32();
			final Object[] array = (Object[]) chunk.getValue();
			if (itemsCount != array.length) {
				throw UnexpectedException.wrap(new EncodingException("Unexpected buffer size was read from file storage. Maybe this storage was damaged."));
			}
			final int[] indexArray = new int[itemsCount];
			// The number of items to read is the largest slot index plus one; -1 marks a default
			// slot, so a page where every slot is -1 reads zero items.
			int maxIndex = -1;
			for (int index = 0; index < indexArray.length; ++index) {
				final int value = reader.readInt32();
				if (maxIndex < value) {
					maxIndex = value;
				}
				indexArray[index] = value;
			}
			final Object[] pageBuffer = (Object[])Array.newInstance(owner.elementType, maxIndex + 1);
			for (int index = 0; index < pageBuffer.length; ++index) {
				pageBuffer[index] = owner.formatter.read(stream);
			}
			final Object defaultValue = Instances.cachedInstance(owner.elementType);
			// For slot indexes [-1, 0, 1, 0], two items are read, and the array becomes default,
			// item0, item1, item0.
			for (int index = 0; index < array.length; ++index) {
				final int pageOffset = indexArray[index];
				if (pageOffset == -1) {
					array[index] = defaultValue;
				} else {
					array[index] = pageBuffer[pageOffset];
				}
			}
		} finally {
			// The stream over the mapping is disposed even when a header check throws.
			stream.dispose();
		}
	}
	
}
