/*
 * Loading the class registers its Begin, Current and End values with BitFlags.
 */
package app.io;

import app.fax.tasks.Annotation2;
import app.fax.tasks.BitFlags;

@Annotation2 public final class SeekOrigin extends BitFlags {
	static {
		BitFlags.register(new SeekOriginConverter(SeekOrigin.class, Integer.class));
	}
}
