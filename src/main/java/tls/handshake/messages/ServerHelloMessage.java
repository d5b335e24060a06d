/*
 * Parses the server's hello, type 2: version, 32-byte server random, optional session id, cipher
 * suite and compression byte, checking the version and suite against the context. writeMessage
 * then pushes these values into the context and builds the two concatenated random arrays,
 * including the client-then-server order that CertificateMessage signs over. processLegacy and
 * processMessage parse the same way.
 */
package tls.handshake.messages;

import app.value.ValueConverter;
import tls.handshake.base.HandshakeMessage;
import a.a.a.x5.b.a.cipher.TlsException;
import a.a.a.x5.b.a.cipher.ParseContext;
import a.a.a.x5.b.a.cipher.ProtocolState;
import a.a.a.x5.b.a.cipher.VersionFactory;
import a.a.a.x5.b.a.cipher.SessionCache;

public class ServerHelloMessage extends HandshakeMessage {
	/**
	 * Holds the compression byte read last, which writeMessage passes to setSequenceNumber.
	 */
	private int extensionsLength;
	private byte[] serverRandom;
	/**
	 * The session id sent by the server; stays null when its length byte is 0.
	 */
	private byte[] verifyData;
	private ParseContext cipherSuite;

	public ServerHelloMessage(ProtocolState context, byte[] data) {
		super(context, (byte) 2, data);
	}

	@Override
	public void writeMessage() {
		super.writeMessage();

		// Runs after super.writeMessage; a null verifyData is passed on as it is.
		getContext().setSessionId(verifyData);
		getContext().setServerRandom(serverRandom);

		getContext().getPendingWrite()
				.setKeys(cipherSuite);
		getContext().setSequenceNumber(extensionsLength);
		getContext().setClosed(true);

		// client random followed by server random
		byte[] clientServerHandshaked = new byte[getContext()
				.getClientRandom().length
				+ getContext()
						.getServerRandom().length];
		app.convert.ArrayCopy
				.copy(app.convert.ArrayView
						.wrap(getContext()
								.getClientRandom()), 0, app.convert.ArrayView.wrap(clientServerHandshaked),
						0, getContext()
								.getClientRandom().length);
		app.convert.ArrayCopy
				.copy(app.convert.ArrayView
						.wrap(getContext()
								.getServerRandom()), 0, app.convert.ArrayView.wrap(clientServerHandshaked),
						getContext()
								.getClientRandom().length,
						getContext()
								.getServerRandom().length);
		getContext()
				.setClientServerRandom(clientServerHandshaked);

		// server random followed by client random
		byte[] serverClientHandshaked = new byte[getContext()
				.getClientRandom().length
				+ getContext()
						.getServerRandom().length];
		app.convert.ArrayCopy
				.copy(app.convert.ArrayView
						.wrap(getContext()
								.getServerRandom()), 0, app.convert.ArrayView.wrap(serverClientHandshaked),
						0, getContext()
								.getServerRandom().length);
		app.convert.ArrayCopy
				.copy(app.convert.ArrayView
						.wrap(getContext()
								.getClientRandom()), 0, app.convert.ArrayView.wrap(serverClientHandshaked),
						getContext()
								.getServerRandom().length,
						getContext()
								.getClientRandom().length);
		getContext()
				.setServerClientRandom(serverClientHandshaked);
	}

	@Override
	protected final void processLegacy() {
		this.processMessage();
	}

	@Override
	protected final void processMessage() {
		//; version:	uint16
		short base = readShort();

		// The version passes when all its bits are among the requested bits, or when both top bits
		// of the requested version are set; otherwise TlsException with code 70 is thrown.
		int value = getContext().toProtocolBits(
				base);

		// check that the version requested matches the version received.
		if (
				(getContext().getProtocolVersion() &
						value) != value &&
						(getContext().getProtocolVersion() & 0xc0000000) != 0xc0000000)
			throw new TlsException(
					(byte) (70),
					"Incorrect protocol version received from server");

		// The received version replaces the requested one and selects the session info used for
		// the suite lookup below.
		getContext().setProtocolVersion(value);
		getContext().setSessionInfo(
				VersionFactory.createSessionInfo(
								false,
								value));

		//; sever random: uint256
		this.serverRandom = readArray(32);

		// session id
		//Length:	uint8
		int sessionLength = ValueConverter
				.toInt(readByte(),
						9);

		boolean isVerified = false;
		// A session id is stored in SessionCache under the handshake's protocol name, and a match
		// with the context's current session id sets the extended-master flag; no session id
		// leaves it false.
		if (sessionLength > 0) {
			//Value:	uint8[length]
			this.verifyData = readArray(sessionLength);

			SessionCache.storeSession(getContext()
					.getHandshake().getProtocolName(), this.verifyData);

			isVerified = bytesEqual(this.verifyData, getContext()
					.getSessionId());
		}

		getContext().setExtendedMaster(isVerified);

		//; cipher:	bytearray -> uint16 
		short cipherIndex = readShort();

		// -1 means the suite is not in the session info, which throws TlsException with code 71.
		int cipherSuiteIndex = getContext()
				.getSessionInfo()
				.indexOfSuite(cipherIndex);

		if (cipherSuiteIndex == -1)
			throw new TlsException(
					(byte) (71),
					"Invalid cipher suite received from server");
		cipherSuite = getContext()
				.getSessionInfo()
				.suiteAt(cipherIndex);

		//; 'no compression': uint8
		int compressionMethod = ValueConverter
				.toInt(
						readByte(),
						9);

		// The compression byte is stored as read, with no check of its value.
		this.extensionsLength = compressionMethod;
	}
}
