/*
 * Builds the ClientHello body in processMessage and keeps the generated client random in a field.
 * writeMessage then hands the random and the offered version to the connection state and clears
 * the field. The cached session id for the host is stored in the context whether or not one
 * exists.
 */
package vendor.shared.toolkit.runtime.ported.platform.messages;

import a.a.a.x5.b.a.cipher.ClientConnectionState;
import a.a.a.x5.b.a.cipher.ProtocolState;
import a.a.a.x5.b.a.cipher.SessionCache;
import a.a.a.x5.b.a.cipher.SessionInfo;
import tls.handshake.base.HandshakeMessage;
import tls.kdf.BufferedDataStream;

/**
 * ClientHello (type 1, RFC 2246 7.4.1.2): the offered version, 32 random bytes (the time in seconds
 * since 1970, then 28 random bytes), the id of a session cached for the same host (or none), the
 * offered cipher suites and the compression method "null".
 */
public class ClientHelloMessage extends HandshakeMessage {
	private byte[] random;

	public ClientHelloMessage(ProtocolState context) {
		super(context, (byte) 1);
	}

	/** The client random and the offered version go to the connection once the message is sent. */
	@Override
	public void writeMessage() {
		super.writeMessage();
		// The connection keeps the client random; ServerHello joins it with the server random.
		getContext().setClientRandom(this.random);
		((ClientConnectionState) getContext()).setCipherSuite(getContext().getPreferredVersion());
		// Cleared once handed over, so from then on the random lives only in the connection state.
		this.random = null;
	}

	@Override
	protected final void processLegacy() {
		processMessage();
	}

	@Override
	protected final void processMessage() {
		writeShort(getContext().getPreferredVersion());

		BufferedDataStream clientRandom = new BufferedDataStream();
		// Four bytes of time plus 28 generated bytes make the 32-byte random.
		clientRandom.writeInt(getContext().getGmtUnixTime());
		clientRandom.writeBytes(getContext().generateBytes(28));
		this.random = clientRandom.toByteArray();
		clientRandom.rewind();
		writeBytes(this.random);

		byte[] sessionId = SessionCache.loadSession(getContext().getHandshake().getProtocolName());
		// The offered id is stored in the context even when it is null.
		getContext().setSessionId(sessionId);
		// A null id and an empty id both go out as a single zero length byte.
		if (sessionId != null) {
			writeByte((byte) sessionId.length);
			if (sessionId.length > 0) {
				writeBytes(sessionId);
			}
		} else {
			writeByte((byte) 0);
		}

		SessionInfo suites = getContext().getSessionInfo();
		// The length counts bytes, two per suite id. For example, three suites give 6.
		writeShort((short) (suites.size() * 2));
		for (int i = 0; i < suites.size(); i++) {
			writeShort(suites.get(i).getVersion());
		}

		// One compression method; the connection keeps it under getSequenceNumber (0, "null").
		writeByte((byte) 1);
		writeByte((byte) getContext().getSequenceNumber());
	}
}
