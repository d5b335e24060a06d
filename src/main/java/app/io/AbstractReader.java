/*
 * Base class for character readers. Subclasses must supply readToEnd; peek and read here report
 * end of input at once with -1 until overridden. readChars is built on read, and close and dispose
 * both go through releaseResources(true).
 */
package app.io;

import app.convert.Disposable2;
import a.a.a.x5.b.a.array.Disposer;
import a.a.a.x5.b.a.array.StringUtils2;
import app.fax.tasks.Annotation2;

@Annotation2 public abstract class AbstractReader implements Disposable2 {
// Fields
	public static AbstractReader EMPTY_READER = new EmptyReader();
// Constructors
	protected AbstractReader() {
		super();
	}
// Methods
	public void close() {
		releaseResources(true);
	}

	protected void releaseResources(boolean disposing) {
		if (disposing) Disposer.markDisposed(this);
	}

	@Override
	public void dispose() {
		releaseResources(true);
	}

	public int peek() {
		return -1;
	}

	public int read() {
		return -1;
	}

	/**
	 * Stores one read() result at a time until count chars are stored or -1 appears, and returns
	 * how many were stored; e.g. with 2 chars left and count 5 it stores and returns 2.
	 */
	public int readChars(char[] buffer, int index, int count) {
		int i;
		for (i = 0; i < count; i++) {
			int d = read();
			if (d == -1) break;
			buffer[index + i] = (char)d;
		}
		return i;
	}

	public abstract String readToEnd();

	/** The rest of the text (readToEnd under the name the entity readers call). */
	public String getText() {
		return readToEnd();
	}
// Nested Types
	static final class EmptyReader extends AbstractReader {
		@Override
		public final String readToEnd() {
			return StringUtils2.EMPTY;
		}
	}
}
