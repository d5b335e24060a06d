/*
 * Computes the client's Finished verify data from the handshake transcript and the master secret,
 * writing it with no length prefix. processLegacy produces the SSL 3.0 form and processMessage the
 * TLS form.
 */
package vendor.shared.toolkit.runtime.ported.platform.messages;

import a.a.a.x5.b.a.cipher.ProtocolState;
import a.a.a.x5.b.a.cipher.SslPrfDigest;
import tls.crypto.SignatureHash;
import tls.handshake.base.HandshakeMessage;

/**
 * The client's Finished message (type 20): in TLS (RFC 2246 7.4.9) the 12 bytes
 * PRF(master_secret, "client finished", MD5(handshake_messages) + SHA-1(handshake_messages)); in
 * SSL 3.0 the 36-byte MD5 and SHA-1 hash of the handshake messages, the sender "CLNT" and the
 * master secret.
 */
public class ClientFinishedMessage extends HandshakeMessage {
	/**
	 * The SSL 3.0 sender value for the client, hashed after the transcript.
	 */
	private static final byte[] CLIENT_LABEL = {'C', 'L', 'N', 'T'};

	public ClientFinishedMessage(ProtocolState context) {
		super(context, (byte) 20);
	}

	@Override
	protected final void processLegacy() {
		byte[] messages = getContext().getHandshakeStream().toByteArray();
		SslPrfDigest hash = new SslPrfDigest(getContext().getMasterSecret());
		// The transcript must go in before the sender bytes. The digest's constructor has already
		// supplied the master secret.
		hash.processBlock(messages, 0, messages.length, messages, 0);
		hash.update(CLIENT_LABEL, 0, CLIENT_LABEL.length);
		writeBytes(hash.getHash());
	}

	@Override
	protected final void processMessage() {
		byte[] messages = getContext().getHandshakeStream().toByteArray();
		byte[] digest = new SignatureHash().computeHash(messages, 0, messages.length);
		// The PRF comes from the current write state's keys. The 36-byte digest is the seed after
		// the label, and 12 is the TLS verify_data length.
		writeBytes(getContext().getCurrentWrite().getKeys().deriveKeyMaterial(getContext().getMasterSecret(),
				"client finished", digest, 12));
	}
}
