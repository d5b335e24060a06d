/*
 * Registers PhotometricValues with BitFlags when the class initializes; never instantiated.
 */
package a.a.a.x5.tags;

import app.fax.tasks.BitFlags;

public final class PhotometricTag extends BitFlags {
	  static {
	    BitFlags.register(new a.a.a.x5.tags.PhotometricValues(
	      PhotometricTag.class, Integer.class));
	  }
	  private PhotometricTag() {
	  }
	}
