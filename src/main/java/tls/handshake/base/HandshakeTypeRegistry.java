/*
 * Fills the name table HandshakeType registers, mapping each handshake message name to its numeric
 * code, with None as -1.
 */
package tls.handshake.base;

import app.convert.EnumHelper;

final class HandshakeTypeRegistry extends EnumHelper.EnumFormatter {
	HandshakeTypeRegistry(Class enumeration, Class adapterClass) {
		super(enumeration, adapterClass);

		this.addName("HelloRequest", (long) 0);
		this.addName("ClientHello", (long) 1);
		this.addName("ServerHello", (long) 2);
		// The message classes use codes 2, 12, 14 and 20; CertificateMessage uses 12, which this
		// table names ServerKeyExchange.
		this.addName("Certificate", (long) 11);
		this.addName("ServerKeyExchange", (long) 12);
		this.addName("CertificateRequest", (long) 13);
		this.addName("ServerHelloDone", (long) 14);
		this.addName("CertificateVerify", (long) 15);
		this.addName("ClientKeyExchange", (long) 16);
		this.addName("Finished", (long) 20);

		this.addName("None", (long) -1);
	}
}
