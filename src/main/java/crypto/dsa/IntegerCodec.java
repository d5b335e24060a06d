/*
 * Registers a mode table bound to this class and Integer values at class load.
 */
package crypto.dsa;

import app.enums.AttributePosition;
import app.fax.tasks.BitFlags;

@AttributePosition
public final class IntegerCodec extends BitFlags {
	
	static {
		BitFlags.register(new CipherModeTable(IntegerCodec.class, Integer.class));
	}

}
