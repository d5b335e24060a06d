package app.filter;

import app.io4.SeekableStream;

/**
 * Wraps the filter created for a single filter code
 * and delegates to it.
 *
 */

public final class IndexedFilter implements Filter {
	/**
	 * Delegates to byCode, so codes other than 1..9 wrap a ValueLink; getType reports the wrapped
	 * filter's type.
	 */
	public IndexedFilter(int code) {
		this.filter = FilterChain.byCode(code);
	}

	@Override
	public final int getType() {return this.filter.getType();}

	@Override
	public final void apply(SeekableStream inputStream, SeekableStream outputStream, int index, Object... args) {
		this.filter.apply(inputStream, outputStream, index, args);
	}

	private Filter filter;
}
