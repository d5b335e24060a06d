/*
 * Font source backed by a file path: loadData opens the file for reading, and exists reports false
 * for a null path.
 */
package app.font;

import app.io.FileOps;
import app.io.files.Stream;

public class FileFontSource extends FontSource {

	@Override
	public Stream loadData() {
		return FileOps.openRead(this.path);
	}

	@Override
	public boolean exists() {
		String path = this.path;
		if (path == null) {
			return false;
		}
		return FileOps.fileExists(path);
	}

	public FileFontSource(String path) {
		this.path = path;
	}

	private final String path;

	public String getPath() {
		return this.path;
	}
}
