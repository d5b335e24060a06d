/*
 * Reads characters from a String held in source, moving position toward end, which is fixed at the
 * string's length. Every read method first checks source, because releaseResources sets it to null
 * and ensureOpen then throws ObjectDisposedException. readLine splits on "\n", "\r" or "\r\n" and
 * hands the last unterminated line to readToEnd.
 */
package app.io;

import app.convert.ArgumentException;
import app.convert.ArgumentOutOfRangeException;
import app.convert.NullArgumentException;
import app.convert.ObjectDisposedException;
import a.a.a.x5.b.a.array.StringUtils2;
import app.fax.tasks.Annotation2;

@Annotation2 public class StringReader extends AbstractReader {
// Fields
	private String source;
	private int position;
	private int end;
	private static char[] lineSeparators;
// Constructors
	public StringReader(String source) {
		super();
		if (source == null) throw new NullArgumentException("");
		this.source = source;
		position = 0;
		end = source.length();
	}
// Methods
	private static void ensureOpen() {
		// Always throws; callers reach it only once source has been set to null.
		throw new ObjectDisposedException("StringReader", "Cannot read from a closed StringReader");
	}

	@Override
	public void close() {
		releaseResources(true);
	}

	@Override
	protected final void releaseResources(boolean disposing) {
		// Setting source to null is what makes every later read throw.
		source = null;
		super.releaseResources(disposing);
	}

	@Override
	public int peek() {
		if (source == null) ensureOpen();
		if (position >= end) return -1;
		return source.charAt(position);
	}

	@Override
	public int read() {
		if (source == null) ensureOpen();
		if (position >= end) return -1;
		return source.charAt(position++);
	}

	@Override
	public int readChars(char[] buffer, int index, int count) {
		if (source == null) ensureOpen();
		if (buffer == null) throw new NullArgumentException("buffer");
		if (buffer.length - index < count) throw new ArgumentException();
		if ((index < 0) || (count < 0)) throw new ArgumentOutOfRangeException();
		// count is clamped to the chars left, e.g. 3 left and count 10 copies 3; at the end of the
		// text 0 is returned rather than -1.
		if (position > (end - count)) count = end - position;
		StringUtils2.copyChars(source, position, buffer, index, count);
		position += count;
		return count;
	}

	@Override
	public String readToEnd() {
		String str = null;
		if (source == null) ensureOpen();
		// Returns the remainder and moves position to end, so a second call returns the empty
		// string.
		str = StringUtils2.substringRange(source, position, end - position);
		position = end;
		return str;
	}

	public String readLine() {
		if (source == null) ensureOpen();
		// Null marks that the text is used up.
		if (position >= source.length()) return null;
		if (lineSeparators == null) lineSeparators = new char[]{'\n', '\r'};
		int index = StringUtils2.indexOfAnyFrom(source, lineSeparators, position);
		if (index == -1) return readToEnd();
		// "\r\n" counts as one break: for "a\r\nb" index is 1, the line is "a" and position moves
		// to 3.
		boolean flag = ((source.charAt(index) == '\r') && ((index + 1) < source.length())) && (source.charAt(index + 1) == '\n');
		String str = StringUtils2.substringRange(source, position, index - position);
		position = index + (flag ? 2 : 1);
		return str;
	}
}
