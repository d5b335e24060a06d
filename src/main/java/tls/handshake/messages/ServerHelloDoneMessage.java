package tls.handshake.messages;

import tls.handshake.base.HandshakeMessage;
import tls.kdf.Connection;

/**
 * ServerHelloDone (type 14) has no body, so neither processing path reads anything.
 */
public class ServerHelloDoneMessage extends HandshakeMessage {
	public ServerHelloDoneMessage(
			Connection context, byte[] data) {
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
