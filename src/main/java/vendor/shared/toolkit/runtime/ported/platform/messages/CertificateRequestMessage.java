/*
 * Parses the server's request into the accepted certificate type codes and the authority names in
 * RFC 2253 string form. On writeMessage, it hands both to the connection parameters and sets the
 * parameters' client-authentication flag.
 */
package vendor.shared.toolkit.runtime.ported.platform.messages;

import a.a.a.x5.b.a.cipher.ProtocolState;
import tls.handshake.base.HandshakeMessage;

import javax.security.auth.x500.X500Principal;

/**
 * CertificateRequest (type 13, RFC 2246 7.4.4): the certificate types the server accepts and the
 * distinguished names of the authorities it trusts. Once handled, the client answers with its
 * Certificate message.
 */
public class CertificateRequestMessage extends HandshakeMessage {
	private int[] certificateTypes;
	private String[] distinguishedNames;

	public CertificateRequestMessage(ProtocolState context, byte[] data) {
		super(context, (byte) 13, data);
	}

	@Override
	public void writeMessage() {
		super.writeMessage();
		getContext().getParameters().setSuiteIds(this.certificateTypes);
		getContext().getParameters().setProtocols(this.distinguishedNames);
		getContext().getParameters().setNeedsClientAuth(true);
	}

	@Override
	protected final void processLegacy() {
		processMessage();
	}

	@Override
	protected final void processMessage() {
		// One count byte is followed by one byte per type. For example, 01 01 gives the single
		// type 1.
		int typeCount = readByte();
		this.certificateTypes = new int[typeCount];
		for (int i = 0; i < typeCount; i++) {
			this.certificateTypes[i] = readByte();
		}
		// certificate_authorities: a two-byte total length, then each name with a two-byte length.
		int length = readShort() & 0xffff;
		java.util.List<String> names = new java.util.ArrayList<String>();
		int read = 0;
		while (read < length) {
			int nameLength = readShort() & 0xffff;
			byte[] name = readArray(nameLength);
			// Each entry uses its two-byte prefix plus the name, so the loop ends when the total
			// length is used up. A total of 0 leaves the list empty.
			read += 2 + nameLength;
			try {
				// getName() returns the RFC 2253 string form of the DER name.
				names.add(new X500Principal(name).getName());
			} catch (IllegalArgumentException e) {
				// A name that is not DER is left out; the request stands without it.
			}
		}
		this.distinguishedNames = names.toArray(new String[names.size()]);
	}
}
