/*
 * Registers a name table for this flags type with BitFlags. The table is a FileAccessNames
 * instance with Integer values, registered when the class is initialized.
 */
package app.io.files;

import app.fax.tasks.Annotation2;
import app.fax.tasks.BitFlags;
import a.a.a.x5.b.a.array.FlagsHolder;

@FlagsHolder
@Annotation2
public final class FileAccessEnum extends BitFlags {
	static {
		BitFlags.register(new FileAccessNames(FileAccessEnum.class, Integer.class));
	}
}
