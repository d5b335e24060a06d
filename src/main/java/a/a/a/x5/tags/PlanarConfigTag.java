/*
 * Registers PlanarConfigValues with BitFlags at class initialization; has no instances.
 */
package a.a.a.x5.tags;

import app.fax.tasks.BitFlags;

public final class PlanarConfigTag extends BitFlags {
	  static {
	    BitFlags.register(new a.a.a.x5.tags.PlanarConfigValues(
	      PlanarConfigTag.class, Integer.class));
	  }
	  private PlanarConfigTag() {
	  }
	}
