/*
 * Supplies the data of a font file registered under an alias: loading opens the target path for
 * reading, and the source counts as existing only when a target is set and that file exists.
 */
package app.font;

import app.io.FileOps;
import app.io.files.Stream;

/**
 * A font file registered under an alias (FontManager.addAlias): the key is the lower-cased alias,
 * the target the path of the file read for it.
 */
public class FontAlias extends FontSource {
	private String key;
	private String target;

	@Override
	public Stream loadData() {
		return FileOps.openRead(this.target);
	}

	@Override
	public boolean exists() {
		return this.target != null && FileOps.fileExists(this.target);
	}

	public String getKey() {
		return this.key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public void setTarget(String target) {
		this.target = target;
	}
}
