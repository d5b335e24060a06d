/*
 * Registers the FileModeNames table with BitFlags under this type, with Integer as the value type.
 */
package app.io.files;

import app.fax.tasks.Annotation2;
import app.fax.tasks.BitFlags;

@Annotation2
public final class FileModeEnum extends BitFlags {
	static {
		BitFlags.register(new FileModeNames(FileModeEnum.class, Integer.class));
	}
}
