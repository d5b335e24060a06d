/*
 * Parses a server hello body (message type 2) and then applies it to the connection.
 * parseOtherBody checks the offered version against the connection, installs session info for it,
 * and reads a 32-byte nonce, an optional session id, a cipher suite and a flags value into fields;
 * send() later pushes those fields onto the connection and builds two concatenated random arrays,
 * so parsing must finish before send() runs.
 */
package tls.handshake;

import a.a.a.x5.b.a.array.ArrayHelper;
import a.a.a.x5.b.a.array.SystemArray;
import a.a.a.x5.b.a.cipher.ParseContext;
import a.a.a.x5.b.a.cipher.ProtocolState;
import a.a.a.x5.b.a.cipher.SessionCache;
import a.a.a.x5.b.a.cipher.TlsException;
import a.a.a.x5.b.a.cipher.VersionFactory;
import a.a.a.x5.b.a.convert.ValueConverter;
import net.ralmero.handshake.TlsHandshakeMessage;

/**
 * A server hello message.
 */
public class ServerHandshake extends TlsHandshakeMessage {

	private ParseContext cipherSuite;
	private byte[] serverNonce;
	private byte[] sessionId;
	private int serverFlags;

	/**
	 * Constructor.
	 *
	 * @param connectionState is the state of the current TLS connection.
	 * @param bodyIn          is the body of the message.
	 */
	public ServerHandshake(final ProtocolState connectionState, final byte[] bodyIn) {
		super(connectionState, (byte) 2, bodyIn);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected final void parseCertificateBody() {
		parseOtherBody();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected final void parseOtherBody() {
		// The read version passes when all its bits are already in the connection's version, or
		// when the connection's version has both bits of the 0xc0000000 mask set; otherwise alert
		// 70 is raised before any connection state changes.
		final int protocolBits = getConnection().toProtocolBits(readShort());
		if ((getConnection().getProtocolVersion() & protocolBits) != protocolBits
				&& (getConnection().getProtocolVersion() & 0xc0000000) != 0xc0000000) {
			throw new TlsException((byte) 70, "Incorrect protocol version received from server");
		}
		getConnection().setProtocolVersion(protocolBits);
		getConnection().setSessionInfo(VersionFactory.createSessionInfo(false, protocolBits));
		serverNonce = readBytes(32);
		// A length of zero or less reads no id and leaves sessionId null, and send() then writes
		// that null onto the connection.
		final int sessionIdLength = ValueConverter.toIntByType(readField(), 6);
		if (sessionIdLength > 0) {
			sessionId = readBytes(sessionIdLength);
			SessionCache.storeSession(getConnection().getHandshake().getProtocolName(), sessionId);
			// Compares against the session id already on the connection; send() replaces it
			// afterwards.
			getConnection().setExtendedMaster(
					TlsHandshakeMessage.bytesEqual(sessionId, getConnection().getSessionId()));
		} else {
			getConnection().setExtendedMaster(false);
		}
		final short cipher = readShort();
		// The suite must appear in the session info created above for the accepted version; -1
		// raises alert 71 before suiteAt is reached.
		if (getConnection().getSessionInfo().indexOfSuite(cipher) == -1) {
			throw new TlsException((byte) 71, "Invalid cipher suite received from server");
		}
		cipherSuite = getConnection().getSessionInfo().suiteAt(cipher);
		serverFlags = ValueConverter.toIntByType(readField(), 6);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void send() {
		// Superclass sending runs first, then the parsed nonce, id, suite keys and flags are
		// copied onto the connection.
		super.send();
		getConnection().setSessionId(sessionId);
		getConnection().setServerRandom(serverNonce);
		getConnection().getPendingWrite().setKeys(cipherSuite);
		getConnection().setSequenceNumber(serverFlags);
		getConnection().setClosed(true);
		// Lengths are read after setServerRandom so the server side uses the nonce just parsed.
		final int clientRandomLength = getConnection().getClientRandom().length;
		final int serverRandomLength = getConnection().getServerRandom().length;
		// Example: a 32-byte client random and a 32-byte server random give two 64-byte arrays, one
		// holding client random then server random, the other the reverse.
		final int total = clientRandomLength + serverRandomLength;
		final byte[] temp = new byte[total];
		ArrayHelper.copyElements(SystemArray.wrapVector(getConnection().getClientRandom()), 0,
				SystemArray.wrapVector(temp), 0, clientRandomLength);
		ArrayHelper.copyElements(SystemArray.wrapVector(getConnection().getServerRandom()), 0,
				SystemArray.wrapVector(temp), clientRandomLength,
				serverRandomLength);
		getConnection().setClientServerRandom(temp);
		final byte[] temp1 = new byte[total];
		ArrayHelper.copyElements(SystemArray.wrapVector(getConnection().getServerRandom()), 0,
				SystemArray.wrapVector(temp1), 0, serverRandomLength);
		ArrayHelper.copyElements(SystemArray.wrapVector(getConnection().getClientRandom()), 0,
				SystemArray.wrapVector(temp1), serverRandomLength,
				clientRandomLength);
		getConnection().setServerClientRandom(temp1);
	}

}
