/*
 * Base class for character writers. Subclasses implement write, writeString, writeRange and
 * getEncoding, and the object, format, array and line helpers here all end in writeString or
 * writeRange. Line endings come from newLineChars, which writeNewLine sends through writeChars.
 * wrap puts a writer behind a SynchronizedWriter once, and NullWriter, held in EMPTY_WRITER,
 * discards everything written to it.
 */
package app.io;

import app.convert.Disposable2;
import a.a.a.x5.b.a.array.Disposer;
import a.a.a.x5.b.a.array.FormatProvider;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.array.UserDirectories;
import app.convert.NullArgumentException;
import app.fax.tasks.Annotation2;
import app.text.buffer.Encoding;

@Annotation2 public abstract class AbstractWriter implements Disposable2 {
// Fields
	public static AbstractWriter EMPTY_WRITER = new NullWriter();
	FormatProvider sink;
	/**
	 * Terminator emitted by writeNewLine, taken from UserDirectories.defaultName at construction
	 * and again whenever setNewLineString receives null.
	 */
	private char[] newLineChars = StringUtils2.toCharArray(UserDirectories.defaultName);
// Constructors
	protected AbstractWriter() {
		super();
	}
// Methods
	public static AbstractWriter wrap(AbstractWriter writer) {
		// Null is rejected, and a writer that is already a SynchronizedWriter is returned
		// unchanged, so wrapping twice never stacks two wrappers.
		if (writer == null) throw new NullArgumentException("writer is null");
		if ((writer instanceof SynchronizedWriter)) return writer;
		return new SynchronizedWriter(writer, false);
	}

	public void close() {
		releaseResources(true);	
	}

	@Override
	public void dispose() {
		releaseResources(true);
		Disposer.markDisposed(this);
	}

	protected void releaseResources(boolean disposing) {
		if (disposing) Disposer.markDisposed(this);
	}

	public void flush() {

	}

	public abstract Encoding getEncoding(); 

	public String getNewLineString() {
		return StringUtils2.charsToString(newLineChars);
	}

	public void setNewLineString(String value) {
		if (value == null) value = UserDirectories.defaultName;
		newLineChars = StringUtils2.toCharArray(value);
	}

	public abstract void write(char value); 

	public void writeObject(Object value) {
		// A null value writes nothing, not even an empty string.
		if (value != null) writeString(value.toString());
	}

	public abstract void writeString(String value); 

	public void writeFormat(String format, Object arg0) {
		writeString(StringUtils2.formatMessage(format, arg0));
	}

	public void writeFormat(String format, Object... args) {
		writeString(StringUtils2.formatMessage(format, args));
	}

	public void writeChars(char[] buffer) {
		// A null array is ignored rather than passed on to writeRange.
		if (buffer == null) return;
		writeRange(buffer, 0, buffer.length);
	}

	public abstract void writeRange(char[] buffer, int index, int count); 

	public void writeNewLine() {
		writeChars(newLineChars);
	}

	public void writeObjectLine(Object value) {
		writeObject(value);
		writeNewLine();
	}

	public void writeLine(String value) {
		writeString(value);
		writeNewLine();
	}

	public void writeFormatLine(String format, Object arg0) {
		writeFormat(format, arg0);
		writeNewLine();
	}

	public void writeFormatLine(String format, Object... args) {
		writeFormat(format, args);
		writeNewLine();
	}
// Nested Types
	static final class NullWriter extends AbstractWriter {
		/**
		 * NullWriter reports the default encoding and drops every char, string and range it is
		 * given.
		 */
		@Override
		public final Encoding getEncoding() {
			return Encoding.getDefault();
		}

		@Override
		public final void write(char value) {

		}

		@Override
		public final void writeString(String value) {

		}

		@Override
		public final void writeRange(char[] buffer, int index, int count) {

		}
	}
}
