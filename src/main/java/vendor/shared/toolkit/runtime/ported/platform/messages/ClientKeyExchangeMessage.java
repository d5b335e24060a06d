/*
 * Encrypts the pending write state's newly built pre-master secret with the server's RSA public
 * key. The same key object then derives the session keys from the plain secret, after which the
 * secret is wiped. The two process methods differ only in the length prefix.
 */
package vendor.shared.toolkit.runtime.ported.platform.messages;

import a.a.a.x5.b.a.cipher.ParseContext;
import a.a.a.x5.b.a.cipher.ProtocolState;
import a.a.a.x5.b.a.cipher.TlsException;
import app.security.crypto.KeyParameters;
import tls.handshake.base.HandshakeMessage;

import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.RSAPublicKeySpec;
import java.util.Arrays;

import javax.crypto.Cipher;

/**
 * ClientKeyExchange (type 16, RFC 2246 7.4.7.1): the 48-byte pre-master secret, encrypted with the
 * server's RSA key (RSAES-PKCS1-v1_5) - the key of the ServerKeyExchange message when there was
 * one, else the key of the server certificate. Writing it also computes the master secret and the
 * key block of the negotiated cipher suite. TLS puts a two-byte length before the encrypted
 * secret, SSL 3.0 does not.
 */
public class ClientKeyExchangeMessage extends HandshakeMessage {
	public ClientKeyExchangeMessage(ProtocolState context) {
		super(context, (byte) 16);
	}

	@Override
	protected final void processLegacy() {
		writeBytes(exchangeSecret());
	}

	@Override
	protected final void processMessage() {
		byte[] encrypted = exchangeSecret();
		writeShort((short) encrypted.length);
		writeBytes(encrypted);
	}

	private byte[] exchangeSecret() {
		ParseContext cipher = getContext().getPendingWrite().getKeys();
		byte[] preMasterSecret = cipher.buildHeader();
		// exportParameters(false) supplies only the public modulus and exponent of the certificate
		// key.
		KeyParameters key = getContext().getParameters().isConnected()
				? getContext().getParameters().getParameters()
				: getContext().getParameters().getKey().exportParameters(false);
		byte[] encrypted;
		try {
			PublicKey publicKey = KeyFactory.getInstance("RSA").generatePublic(
					new RSAPublicKeySpec(new BigInteger(1, key.modulus), new BigInteger(1, key.exponent)));
			Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			// A fresh SecureRandom supplies the padding bytes, so each run gives different
			// ciphertext. The output has the modulus length, for example 256 bytes for a 2048-bit
			// key.
			rsa.init(Cipher.ENCRYPT_MODE, publicKey, new java.security.SecureRandom());
			encrypted = rsa.doFinal(preMasterSecret);
		} catch (GeneralSecurityException e) {
			throw new TlsException((byte) 80, "The pre-master secret could not be encrypted: " + e.getMessage());
		}
		// master secret, then the key block
		cipher.processBlock(preMasterSecret);
		cipher.reset();
		// The secret is zeroed in place so that the plain copy does not outlive the derivation.
		Arrays.fill(preMasterSecret, (byte) 0);
		return encrypted;
	}
}
