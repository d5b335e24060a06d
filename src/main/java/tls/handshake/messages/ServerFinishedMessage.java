/*
 * Checks the server's Finished message against a value recomputed from the context's handshake
 * stream and master secret, throwing TlsException on mismatch. The legacy path hashes the stream
 * and then the SRVR label with SslPrfDigest. The other path hashes the stream with SignatureHash
 * and derives 12 bytes labelled server finished through the pending read keys. Both paths read a
 * uint24 length and then that many bytes.
 */
package tls.handshake.messages;

import crypto.dsa.BlockCipher;
import app.value.ValueConverter;
import tls.crypto.SignatureHash;
import tls.handshake.base.HandshakeMessage;
import a.a.a.x5.b.a.cipher.TlsException;
import tls.kdf.CipherSuite;
import a.a.a.x5.b.a.cipher.ProtocolState;
import a.a.a.x5.b.a.cipher.SslPrfDigest;

public class ServerFinishedMessage extends HandshakeMessage {
	/**
	 * Fed to the digest after the handshake bytes in processLegacy.
	 */
	private static byte[] serverLabel = { 'S', 'R', 'V', 'R' };

	public ServerFinishedMessage(ProtocolState context, byte[] data) {
		super(context, (byte) 20, data);
	}

	@Override
	public void writeMessage() {
		super.writeMessage();
		getContext().setRecordSize(2);
	}

	@Override
	protected final void processLegacy() {
		// hash the handshake messages followed by the server label.
		BlockCipher engine = new SslPrfDigest(
				getContext().getMasterSecret());
		// The check covers whatever the handshake stream holds at this point;
		// HandshakeMessage.writeMessage is what appends messages to it.
		byte[] handshakeHash = getContext().getHandshakeStream()
				.toByteArray();
		engine.processBlock(handshakeHash, 0, handshakeHash.length,
				handshakeHash, 0);
		engine.processBlock(ServerFinishedMessage.serverLabel, 0,
				ServerFinishedMessage.serverLabel.length,
				ServerFinishedMessage.serverLabel, 0);
		engine.doFinal(CipherSuite.EMPTY_BYTES, 0, 0);

		// calculate the expected Finished hash
		byte[] expectedServerFinish = engine.getHash();

		byte[] receivedServerFinish = readArray(ValueConverter
				.toInt(
						this.readUInt24(),
						11));

		if (!HandshakeMessage
				.bytesEqual(
								receivedServerFinish,
								expectedServerFinish))
			throw new TlsException(
					(byte) (71),
					"Invalid ServerFinished message received.");
	}

	@Override
	protected final void processMessage() {
		//; Length:	uint24
		int verifyDataLength = ValueConverter
				.toInt(
						readUInt24(),
						11);

		//; Value:	bytearray -> uint8[length]
		byte[] serverFinishedData = readArray(verifyDataLength);

		// build the validation data.
		BlockCipher macEngine = new SignatureHash();

		byte[] handshakeHash = getContext().getHandshakeStream()
				.toByteArray();

		byte[] handshakeHashChecksum = macEngine
				.computeHash(handshakeHash, 0,
						handshakeHash.length);

		// Because bytesEqual rejects any length difference, the received data must be exactly 12
		// bytes.
		byte[] expectedBytes = getContext()
				.getPendingRead()
				.getKeys()
				.deriveKeyMaterial(getContext()
						.getMasterSecret(),
								"server finished",
						handshakeHashChecksum, 12);

		if (!HandshakeMessage
				.bytesEqual(expectedBytes,
						serverFinishedData))
			throw new TlsException(
					"Invalid ServerFinished message received.");
	}
}
