/*
 * Page access for element types that a SaverLoader handles directly. Each write or read goes
 * through the holder's readCall4 with a fetch action and a task: writes map read-write and save
 * the array into the page, reads map read-only, load the array and then reset the shared
 * serializer.
 */
package app.storage.paged;

import app.fax.tasks.Node2;
import app.convert.Disposable2;
import app.serial.ObjectSerializer;
import a.a.a.x5.b.a.serial.SaverLoader;
import a.a.a.x5.b.a.serial.SaverLoaderFactory;
import a.a.a.x5.b.a.chunk.Chunk;
import core.sync.TypeIds;
import xmp.core.generic.Consumer5;
import xmp.core.generic.TypedBase2;

import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

public class PagedBuffer extends PageAccess implements Disposable2 {

	/**
	 * Obtained from a SaverLoaderFactory built for the element type and the cleaner.
	 */
	SaverLoader codec;
	/**
	 * Shared with the codec's factory; reset after every page load and cleared on dispose.
	 */
	final ObjectSerializer cleaner = new ObjectSerializer();
	final long pageSize;
	/**
	 * Taken from TypeIds.idOf; the fetch actions multiply it by the array length in their bounds
	 * check.
	 */
	int elementSize;
	
	/**
	 * Writing pairs a fetch action with BufferReadTask, whose transfer saves the array into the
	 * buffer.
	 */
	private final Consumer5<FileStorage, Integer, Object, FileChannel.MapMode, BufferTask> pageWriter = new MappedPageFetchAction(this);
	private final BufferTask pageWriteTask = new BufferReadTask(this);
	
	/**
	 * Reading pairs a fetch action with BufferWriteTask, whose transfer loads the array from the
	 * buffer.
	 */
	private final Consumer5<FileStorage, Integer, Object, FileChannel.MapMode, BufferTask> pageReader = new MappedPageFetchActionAlt(this);
	private final BufferTask pageReadTask = new BufferWriteTask(this);
	
	private final TypedBase2<FileStorage, Long> lengthTask = new LengthTracker(this);
	
	PagedBuffer(final Class elementType, final FileStorage storage, final long pageSize) {
		super(storage);
		this.pageSize = pageSize;
		final SaverLoaderFactory provider = new SaverLoaderFactory(elementType, cleaner);
		this.codec = provider.getSaverLoader();
		this.elementSize = TypeIds.idOf(elementType);
	}
	
	@Override
	public void writePage(final int pageIndex, final Chunk chunk) {
		this.store.readCall4(pageWriter, pageIndex, chunk.getValue(), FileChannel.MapMode.READ_WRITE, pageWriteTask);
	}
	
	@Override
	public void dispose() {
		// Only the serializer is cleared; the FileStorage is not disposed here.
		cleaner.clear();
	}
	
	@Override
	public void readPage(final int pageIndex, final Chunk chunk) {
		store.readCall4(this.pageReader, pageIndex, chunk.getValue(), FileChannel.MapMode.READ_ONLY, this.pageReadTask);
	}
	
	/**
	 * Moves one page between an element array and a mapped buffer; the direction depends on the
	 * subclass.
	 */
	abstract static class BufferTask extends Node2 {
		public abstract void transfer(final Object data, final ByteBuffer buffer);
	}
	
}
