/*
 * Registers TiffTagIds with BitFlags at class initialization; no instances.
 */
package a.a.a.x5.tags;

import app.fax.tasks.BitFlags;

public final class TiffTag extends BitFlags {
	  static {
	    BitFlags.register(new a.a.a.x5.tags.TiffTagIds(
	      TiffTag.class, Integer.class));
	  }
	  private TiffTag() {
	  }
	}
