/*
 * Wraps a TextWriter so that each call runs while holding this wrapper's lock, which serializes
 * writers that share the instance. flush is skipped entirely when skipFlush is set; otherwise it
 * forwards under the same lock.
 */
package app.io4;

import encoding.unicode.TextEncoding;

final class SynchronizedTextWriter extends TextWriter {

	private TextWriter delegate;
	private boolean skipFlush;

	// ****
	// Constructors

	public SynchronizedTextWriter(final TextWriter delegate, final boolean skipFlush) {

		this.delegate = delegate;
		this.skipFlush = skipFlush;
	}

	// ****
	// Methods

	@Override
	public final void write(final String value) {      synchronized (this) {
		delegate.write(value);
	}}

	@Override
	public final void write(final char value) {        synchronized (this) {
		delegate.write(value);
	}}

	@Override
	public final void flush() {
		// When skipFlush is true nothing reaches the delegate, not even an unlocked flush.
		if (skipFlush == false) {
			synchronized (this) {
				delegate.flush();
			}
		}
	}

	@Override
	public final void close() {                          synchronized (this) {
		delegate.close();
	}}

	@Override
	public final TextEncoding getEncoding() {            synchronized (this) {
		return delegate.getEncoding();
	}}

	/**
	 * toString also goes through the lock and returns the delegate's text rather than a
	 * description of the wrapper.
	 */
	@Override
	public final String toString() {                      synchronized (this) {
		return delegate.toString();
	}}

	@Override
	public final void write(final char[] array) {      synchronized (this) {
		delegate.write(array);
	}}

	@Override
	public final void write(final char[] array, final int start, final int count) {      synchronized (this) {
		delegate.write(array, start, count);
	}}

	@Override
	public final void writeLine() {                      synchronized (this) {
		delegate.writeLine();
	}}
}
