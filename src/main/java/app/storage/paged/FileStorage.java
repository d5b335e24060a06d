/*
 * Backs paged caches with one file whose name is a new GUID. The constructor settles the
 * directory: the given path (made absolute if not rooted), else the current directory, the "temp"
 * environment variable, or the parent of the working directory. It creates that directory if
 * needed but opens no file. The first createPages or createTypedPages call opens the file
 * read-write and maps its whole length, and the page access it returns later maps regions through
 * mapRegion. handleIoError turns I/O failures into UnexpectedException, and disposal closes the
 * file and deletes it.
 */
package app.storage.paged;

import app.cache.config.CacheContext;
import app.imaging.DisposableBase;
import app.io.DirectoryUtil;
import app.io.FileOps;
import app.io.PathUtils;
import a.a.a.x5.b.a.array.Guid;
import a.a.a.x5.b.a.array.StringUtils2;
import app.convert.IOException2;
import app.convert.CoreException;
import com.privetor.sdk.pdf.error.UnexpectedException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.channels.NonReadableChannelException;
import java.nio.channels.NonWritableChannelException;
import java.util.concurrent.atomic.AtomicReference;

public class FileStorage extends DisposableBase {
	
	public static int pageSize = 64 * 1024;
	
	private final String path;
	/**
	 * Byte size mapped when the file is opened or resized; it is kept even while no file is open.
	 */
	private long length;
	/**
	 * Null until openFile succeeds, and null again after a failed open or after disposal;
	 * mapRegion needs it set.
	 */
	private AtomicReference<RandomAccessFile> fileRef;
	private ByteBuffer mappedBuffer;
	
	/**
	 * Creates a file storage whose file gets a unique name in the given directory.
	 */
	public FileStorage(String path, final long length) {
		super();
		fileRef = new AtomicReference<>(null);
		File directory;
		if (StringUtils2.isNullOrEmpty(path)) {
			String temp = PathUtils.getCurrentDirectory();
			if (StringUtils2.isNullOrEmpty(temp)) {
				temp = System.getenv("temp");
			}
			if (StringUtils2.isNullOrEmpty(temp)) {
				// fall back to the parent of the working directory
				directory =new File(".");
				path = directory.getAbsoluteFile().getParent();
			} else {
				directory = new File(temp);
				path = directory.getAbsolutePath();
			}
		} else {
			if (!PathUtils.isRooted(path)) {
				directory = new File(path);
				path = directory.getAbsolutePath();
			}
		}
		// Directory errors are rethrown as UnexpectedException, with code 1 and the path in the
		// message when the directory cannot be found.
		if (!DirectoryUtil.isDirectory(path)) {
			try {
				DirectoryUtil.createDirectory(path);
			} catch (final Throwable exception) {
				if (exception instanceof IOException2.DirectoryNotFoundError) {
					throw new UnexpectedException(1, StringUtils2.formatMessage("The following path is invalid: \"{0}\"", path), (IOException2.DirectoryNotFoundError) exception);
				}
				throw UnexpectedException.wrap(exception);
			}
		}
		final Guid guid = Guid.newGuid();
		this.path = PathUtils.joinPaths(path, guid.toString());
		this.length = length;
	}
	
	private ByteBuffer mapChannel(final FileChannel channel, final long size) {
		MappedByteBuffer buffer;
		try {
			// Only the low 32 bits of the size are mapped: 5 GiB (0x1_4000_0000) maps 0x4000_0000
			// bytes, which is 1 GiB.
			buffer = channel.map(FileChannel.MapMode.READ_WRITE, 0, 0xffff_ffffL & size);
		} catch (final IOException | RuntimeException error) {
			handleIoError(error);
			buffer = null;
		}
		return buffer;
	}
	
	/**
	 * Always throws, because both switch branches raise an UnexpectedException: code 5 with the
	 * full file path for channel access errors and missing files, otherwise a wrapped code -1.
	 */
	private void handleIoError(final Throwable error) {
		final int errorCode;
		if (
			error instanceof NonReadableChannelException ||
			error instanceof NonWritableChannelException ||
			error instanceof FileNotFoundException
		) {
			// ERROR_ACCESS_DENIED
			errorCode = 5;
		} else {
			errorCode = -1;
		}
		final CoreException systemError = new CoreException(errorCode);
		switch (errorCode) {
		case 5:
			throw new UnexpectedException(
				4, StringUtils2.formatMessage("Access denied to directory \"{0}\"",  PathUtils.getFullPath(this.path)), systemError
			);
		default:
			throw UnexpectedException.wrap(systemError);
		}
	}
	
	private void openFile() {
		final RandomAccessFile file;
		try {
			file = new RandomAccessFile(path, "rw");
		} catch (final FileNotFoundException error) {
			handleIoError(error);
			return;
		}
		try {
			mappedBuffer = mapChannel(file.getChannel(), length);
			// The new file is published before the old one is closed, so fileRef never holds a
			// closed file; a failure while mapping closes the new file, clears the reference and
			// rethrows.
			final RandomAccessFile oldFile = fileRef.getAndSet(file);
			if (oldFile != null) {// release old file
				try {
					oldFile.close();
				} catch (IOException error) {
					// ignored
				}
			}
		} catch (Throwable error) {
			// close just opened file
			try {
				file.close();
			} catch (IOException error2) {
				// ignored
			}
			// reset reference
			fileRef.set(null);
			// throw error again
			throw error;
		}
	}
	
	/**
	 * Creates page access that maps elements into the file storage without a formatter.
	 * @param elementType
	 * 	Defines type of items stored in the pages.
	 * @param pageSize
	 * 	Defines size of one page.
	 */
	public final PageAccess createPages(final Class elementType, final int pageSize) {
		// Opens and maps the file on first use; later calls reuse the open file.
		final RandomAccessFile currentFile = fileRef.get();
		if (currentFile == null) {
			openFile();
		}
		return new PagedBuffer(
			elementType, this, pageSize
		);
	}
	public final <T> PageAccess createTypedPages(final Class elementType, final CacheContext serializationOptions, final long maxSize) {
		final RandomAccessFile currentFile = fileRef.get();
		if (currentFile == null) {
			openFile();
		}
		return new PagedStore<T>(
			elementType, this, serializationOptions, maxSize
		);
	}
	
	/**
	 * Used for every page transfer; after disposal fileRef is null, and the resulting
	 * NullPointerException is caught as a RuntimeException and rethrown by handleIoError with code
	 * -1.
	 */
	final ByteBuffer mapRegion(final FileChannel.MapMode mapMode, final long offset, final long size) {
		MappedByteBuffer buffer;
		try {
			buffer = this.fileRef.get().getChannel().map(mapMode, offset, 0xffff_ffffL & size);
		} catch (final IOException | RuntimeException error) {
			handleIoError(error);
			buffer = null;
		}
		return buffer;
	}
	
	/**
	 * When no file is open, only the stored length changes, and the next openFile maps that
	 * length; an open file is remapped at once.
	 */
	public final void setLength(final long length) {
		this.length = length;
		final FileChannel channel;
		final RandomAccessFile currentFile = this.fileRef.get();
		if (currentFile == null) {
			return;
		}
		channel = currentFile.getChannel();
		mappedBuffer = mapChannel(channel, length);
	}
	public final long getLength() {
		return length;
	}
	@Override
	protected final void disposeUnmanaged() {
		// getAndSet(null) lets a second dispose skip the close; the mapping reference is dropped
		// before the file is closed.
		final RandomAccessFile oldReference = this.fileRef.getAndSet(null);
		// close file storage
		if (oldReference != null) {
			mappedBuffer = null;
			try {
				oldReference.close();
			} catch (final IOException internalError) {
				// ignored
			}
			Thread.yield();
		}
		// delete file
		if (FileOps.fileExists(this.path)) {
			final File file = new File(this.path);
			// If the file cannot be deleted now, deletion is left until the JVM exits.
			if (!file.delete()) {
				Thread.yield();
				file.deleteOnExit();
			}
		}
	}
	
}
