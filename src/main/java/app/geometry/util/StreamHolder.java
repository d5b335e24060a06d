/*
 * Declares a closed flag and two ScratchStreamSource accessors.
 */
package app.geometry.util;

import app.psd.stream.ScratchStreamSource;

public interface StreamHolder {
	public boolean isClosed();

	ScratchStreamSource getStream();

	ScratchStreamSource getSource();
}
