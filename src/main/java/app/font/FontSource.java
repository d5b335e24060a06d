/*
 * Abstract origin of font bytes: loadData opens them, and exists reports whether they are
 * available.
 */
package app.font;

import app.io.files.Stream;

public abstract class FontSource {
	public abstract Stream loadData();
	public abstract boolean exists();
}
