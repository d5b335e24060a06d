/*
 * Builds the client's signature over the handshake transcript so far. It uses the private key the
 * connection returns for the certificate that ClientCertificateMessage chose and stored in the
 * handshake. processLegacy builds the SSL 3.0 form and processMessage the TLS form; both write a
 * two-byte length before the signature.
 */
package vendor.shared.toolkit.runtime.ported.platform.messages;

import a.a.a.x5.b.a.asn1.RsaSigner;
import a.a.a.x5.b.a.cipher.ClientConnectionState;
import a.a.a.x5.b.a.cipher.ProtocolState;
import a.a.a.x5.b.a.cipher.SslPrfDigest;
import a.a.a.x5.b.a.cipher.TlsException;
import app.security.crypto.KeyPair;
import crypto.dsa.DsaKeyBase;
import tls.crypto.SignatureHash;
import tls.handshake.base.HandshakeMessage;

/**
 * CertificateVerify (type 15, RFC 2246 7.4.8): the client's RSA signature, with the private key of
 * its certificate, of the MD5 and SHA-1 hashes of the handshake messages so far (SSL 3.0 hashes
 * them with the master secret as well). The key comes from the connection's key lookup.
 */
public class CertificateVerifyMessage extends HandshakeMessage {
	public CertificateVerifyMessage(ProtocolState context) {
		super(context, (byte) 15);
	}

	private KeyPair privateKey() {
		ClientConnectionState context = (ClientConnectionState) getContext();
		DsaKeyBase key = context.getConnection().selectPrivateKey(context.getHandshake().getCertificate(),
				context.getHandshake().getProtocolName());
		// instanceof is false for null too, so both a missing key and a key of another kind stop
		// the handshake here.
		if (!(key instanceof KeyPair)) {
			throw new TlsException((byte) 90, "Client certificate Private Key unavailable.");
		}
		return (KeyPair) key;
	}

	@Override
	protected final void processLegacy() {
		KeyPair key = privateKey();
		byte[] messages = getContext().getHandshakeStream().toByteArray();
		// The digest is keyed with the master secret, which only the SSL 3.0 form mixes into its
		// hashes.
		SslPrfDigest hash = new SslPrfDigest(getContext().getMasterSecret());
		hash.update(messages, 0, messages.length);
		byte[] signature = hash.hmacMd5Sha1(key);
		writeShort((short) signature.length);
		writeBytes(signature);
	}

	@Override
	protected final void processMessage() {
		KeyPair key = privateKey();
		byte[] messages = getContext().getHandshakeStream().toByteArray();
		// This yields 36 bytes: the MD5 of the transcript followed by its SHA-1, as SignatureHash
		// builds them.
		byte[] hash = new SignatureHash().computeHash(messages, 0, messages.length);
		RsaSigner signer = new RsaSigner(key);
		signer.setHashAlgorithm("MD5SHA1");
		byte[] signature = signer.sign(hash);
		// An RSA signature is as long as the key's modulus, so a 2048-bit key writes 01 00 and
		// then 256 bytes.
		writeShort((short) signature.length);
		writeBytes(signature);
	}
}
