/*
 * Type 14 message with no body to parse, so dispatch only checks that the context's protocol is
 * supported.
 */
package tls.handshake.messages;

import tls.handshake.base.HandshakeMessage;
import a.a.a.x5.b.a.cipher.ProtocolState;

public class ServerHelloDoneMessage extends HandshakeMessage {
	public ServerHelloDoneMessage(
			ProtocolState context, byte[] data) {
		super(
				context,
				(byte) 14,
				data);
	}

	@Override
	protected final void processLegacy() {
	}

	@Override
	protected final void processMessage() {
	}
}
