/*
 * Parses a type-12 message holding a modulus, an exponent and a signature, each behind a uint16
 * length, and on writeMessage hands them to the context's parameters. The constructor checks the
 * signature, over the client-then-server random plus the signed bytes of this message, against the
 * key in the context parameters, throwing TlsException when verification fails.
 */
package tls.handshake.messages;

import app.security.crypto.KeyParameters;
import tls.crypto.SignatureHash;
import tls.handshake.base.HandshakeMessage;
import tls.kdf.BufferedDataStream;
import a.a.a.x5.b.a.cipher.ProtocolState;
import a.a.a.x5.b.a.cipher.TlsException;

public class CertificateMessage extends HandshakeMessage {
	private KeyParameters keyExchangeParams;
	private byte[] signature;

	public CertificateMessage(ProtocolState context, byte[] data) {
		super(context, (byte) 12, data);

		keyExchangeParams = new KeyParameters();

		// verify that the server certificate signed the params.
		SignatureHash dsa = new SignatureHash();

		// The 4 covers the two uint16 length prefixes, e.g. a 256-byte modulus and 3-byte exponent
		// give 263 signed bytes.
		int signedLength = keyExchangeParams.modulus.length + keyExchangeParams.exponent.length + 4;

		BufferedDataStream streamToVerify = new BufferedDataStream();
		// This random pair is set by ServerHelloMessage.writeMessage.
		streamToVerify.writeBytes(getContext().getClientServerRandom());

		streamToVerify.write(this
				.toByteArray(), 0, signedLength);
		dsa.computeHash(streamToVerify
				.toByteArray());
		streamToVerify.rewind();

		boolean v = dsa.verify(getContext()
				.getParameters()
				.getKey(),
				signature);

		if (!v)
			throw new TlsException(
					(byte) (50),
					"Data was not signed with the server certificate.");
	}

	@Override
	public void writeMessage() {
		super.writeMessage();
		// Runs after super.writeMessage, so the frame is on the handshake stream before the
		// context changes; the parameters get a copy, and the signature becomes the session id.
		getContext().getParameters()
				.setConnected(true);

		getContext().getParameters()
				.setParameters(this.keyExchangeParams
						.copy());
		getContext().getParameters()
				.setSessionId(this.signature);
	}

	@Override
	protected final void processLegacy() {
		processMessage();
	}

	@Override
	protected final void processMessage() {
		//; length prefixes:	uint16vector<uint8>
		this.keyExchangeParams = new KeyParameters();
		this.keyExchangeParams.modulus = this.readArray(this.readShort());
		this.keyExchangeParams.exponent = this.readArray(this.readShort());

		this.signature = this.readArray(this.readShort());
	}
}
