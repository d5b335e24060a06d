package app.filter;

import app.io4.SeekableStream;

/**
 * Represents the basic interface for streams 
 * of data decodable by the PDF Environment.
 */

public interface Filter {
	/**
	 * Returns the type code of the filter.
	 */

	public abstract int getType();

	/**
	 * Indicates the default method to decode a stream
	 * of data of an implementing type.
	 */

	public abstract void apply(SeekableStream inputStream, SeekableStream outputStream, int index, Object... args);
}
