package app.storage.paged;

import app.cache.config.CacheContext;
import app.io.BinaryWriter;
import app.io.memory.GrowableMemoryStream;
import app.convert.NullArgumentException;
import a.a.a.x5.b.a.array.ArrayUtil;
import app.convert.Disposable2;
import a.a.a.x5.b.a.chunk.Chunk;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.serialization.Codec;
import app.serialization.FieldSpec;
import app.serialization.Store;
import app.serialization.TypeCodecs;
import a.a.a.x5.collections.Enumerator;
import a.a.a.x5.collections.GrowableList;
import a.a.a.x5.collections.HashDictionary;
import a.a.a.x5.collections.KeyValuePair;
import core.sync.Instances;
import xmp.core.generic.Consumer3;

/**
 * Stores pages through a formatter. A new or grown page is appended at writeOffset, and each chunk
 * keeps its own offset and byte size.
 */
public class PagedStore<T> extends PageAccess {

	private final Consumer3<FileStorage, Chunk, GrowableMemoryStream> writeAction = new PageWriteAction(this);
	private final Consumer3<FileStorage, Chunk, GrowableMemoryStream> appendAction = new PageAppendAction(this);
	private final Consumer3<FileStorage, Integer, Chunk> readAction = new PageReadAction(this);
	
	Class elementType;
	
	final long growthStep;
	
	/**
	 * Defines the formatter to read items from the stream and write them to the stream.
	 */
	final Store formatter;
	
	/**
	 * Defines the offset in the file storage where the next page is appended.
	 */
	long writeOffset;
	
	/**
	 * Creates an instance of <see cref="PagedStore{T}"/> instance.
	 * @param store
	 * 	File store.
	 * @param serializationOptions
	 * 	Serialization options with the formatter and the codecs.
	 */
	public PagedStore(final Class elementType, final FileStorage store, final CacheContext serializationOptions, final long growthStep) {
		super(store);
		this.elementType = elementType;
		// The formatter is required; codecs are optional.
		if (serializationOptions.getBackend() == null) {
			throw new NullArgumentException("serializationOptions", "formatter is null in specified serialization options.");
		}
		this.growthStep = growthStep;
		this.formatter = serializationOptions.getBackend();
		// Registers each codec that has a non-null value, all under one field spec. With no
		// codecs, the formatter's codecs are set to null.
		if (serializationOptions.getCodecs() != null && serializationOptions.getCodecs().size() > 0) {
			final TypeCodecs codecs = new TypeCodecs();
			final FieldSpec attributes = new FieldSpec(255);
			Enumerator<KeyValuePair<Class, Codec>> iterator = serializationOptions.getCodecs().enumerator();
			try {
				for (;iterator.hasNext();) {
					final KeyValuePair<Class, Codec> pair = iterator.next();
					if (pair.getValue() != null) {
						codecs.register(ValueConverter.typeOf(pair.getKey()), attributes, pair.getValue());
					}
				}
			} finally {
				if (ValueConverter.isIteratorOf(iterator, Disposable2.class)) {
					iterator.dispose();
				}
			}
			this.formatter.setResolver(codecs);
		} else {
			this.formatter.setResolver(null);
		}
		// The first appended page starts at file offset zero.
		writeOffset = 0;
	}
	
	@Override
	public void writePage(final int pageIndex, final Chunk chunk) {
		final GrowableMemoryStream memoryStream = new GrowableMemoryStream();
		try {
			final Object[] array = (Object[]) chunk.getValue();
			// builds array of indexes to all elements of the array
			// because the array can store multiple pointers to items in the array
			// then the codec will encode only 1 item for all multiple pointers to the item in the array
			memoryStream.setLength(3 * 4 + array.length * (4/*int32*/));
			// The stream is presized to a 12-byte header (int32 index, int64 size, int32 count)
			// plus one int32 slot per item, so 10 items take 52 bytes.
			final BinaryWriter writer = new BinaryWriter(memoryStream);
			writer.writeInt32(pageIndex);
			// leave room for the byte size written at the end
			memoryStream.seek(8L/*int64*/, 1);
			final Object[] items = (Object[]) chunk.getValue();
			writer.writeInt32(items.length);
			int foundIndex = 0;
			int dataIndex = 0;
			final Object defaulValue = Instances.cachedInstance(elementType);
			final HashDictionary unique = new HashDictionary();
			final GrowableList orderedItems = new GrowableList();
			// A slot is -1 for an item equal to the default, or the index of that item's first
			// occurrence. So items A, default, B, A give slots 0,-1,1,0 and encode only A and B.
			for (int arrayIndex = 0; arrayIndex < array.length; ++arrayIndex) {
				final Object item = items[arrayIndex];
				if (ArrayUtil.sameValue(item, defaulValue)) {
					writer.writeInt32(-1);
				} else {
					final Integer[] index = {foundIndex};
					final boolean found = unique.tryGetValue(item, index);
					foundIndex = index[0];
					if (!found) {
						writer.writeInt32(dataIndex);
						unique.add(item, Integer.valueOf(dataIndex));
						orderedItems.add(item);
						dataIndex += 1;
					} else {
						writer.writeInt32(foundIndex);
					}
				}
			}
			// saves items
			final GrowableList.Enumerator iterator = orderedItems.getEnumerator();
			try {
				for (;iterator.hasNext();) {
					final Object item = iterator.next();
					// Items are written in first-occurrence order, which the reader's slot indexes
					// rely on.
					formatter.write(memoryStream, item);
				}
			} finally {
				if (ValueConverter.isIteratorOf(iterator, Disposable2.class)) {
					iterator.dispose();
				}
			}
			// update byte size of save item
			memoryStream.seek(4L, 0);
			// The size covers the header, the slots and the items.
			writer.writeInt64(memoryStream.getLength());
			// reserve space
			if (!chunk.isDirty() || chunk.getLoadTime()< memoryStream.getLength()) {
				// A new region is appended when the chunk is not dirty or its old region is too
				// small. Otherwise the page is rewritten at its previous offset.
				store.writeCall(appendAction, chunk, memoryStream);
			}
			// update byte size of save item even if newly allocated size of buffer is more or equal to real size of buffer
			chunk.setLoadTime(memoryStream.getLength());
			// The write goes through readCall. The append above goes through writeCall because it
			// moves the shared offset and may grow the file.
			this.store.readCall(writeAction, chunk, memoryStream);
		} finally {
			memoryStream.dispose();
		}
	}
	
	@Override
	public void readPage(final int pageIndex, final Chunk chunk) {
		store.readCall(readAction, pageIndex, chunk);
	}
	
}
