/*
 * Defines a character writer whose writes all narrow to write(char): strings become char arrays,
 * arrays are written over their window, numbers become decimal text, and writeLine appends
 * newLine. The base write(char), flush and close do nothing, so a subclass must override
 * write(char) at least for any output to appear.
 */
package app.io4;

import encoding.unicode.TextEncoding;

/**
 * Base of the character writers: every write ends in write(char); a subclass that can do better
 * for strings or arrays overrides those too.
 */
public abstract class TextWriter {

	/** The line end writeLine appends. */
	protected String newLine = System.lineSeparator();

	public abstract TextEncoding getEncoding();

	public void write(final char value) {
	}

	public void write(final String value) {
		if (value != null) {
			// A null string is ignored rather than written.
			write(value.toCharArray());
		}
	}

	public void write(final char[] array) {
		if (array != null) {
			write(array, 0, array.length);
		}
	}

	public void write(final char[] array, final int start, final int count) {
		// Characters start through start+count-1 are written one at a time; a count of 0 writes
		// nothing.
		for (int i = start; i < start + count; i++) {
			write(array[i]);
		}
	}

	/** Writes the number as decimal text. */
	public void write(final int value) {
		write(String.valueOf(value));
	}

	public void writeLine() {
		write(newLine);
	}

	public void writeLine(final String value) {
		write(value);
		writeLine();
	}

	public void flush() {
	}

	public void close() {
	}

	public void dispose() {
		close();
	}
}
