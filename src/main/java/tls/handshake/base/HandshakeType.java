/*
 * Registers HandshakeTypeRegistry's name table for this class, with Byte values, when the class
 * loads.
 */
package tls.handshake.base;

import app.convert.EnumHelper;

public final class HandshakeType extends EnumHelper {
	static {
		HandshakeType.register(new HandshakeTypeRegistry(HandshakeType.class, Byte.class));
	}

	private HandshakeType() {
	}
}
