/*
 * Signs a caller-supplied hash with an RSA key pair and a chosen hash algorithm by passing all
 * three to RsaSignatureUtil.sign. The constructor sets the key. setHashAlgorithm must be called
 * before sign, or sign throws InvalidStateException.
 */
package a.a.a.x5.b.a.asn1;

import app.convert.ArgumentException;
import app.convert.NullArgumentException;
import app.convert.InvalidStateException;
import a.a.a.x5.b.a.convert.StringIndexMap;
import a.a.a.x5.b.a.convert.ValueConverter;
import crypto.dsa.BlockCipher;
import tls.crypto.SignatureHash;
import crypto.dsa.DsaKeyBase;
import app.security.crypto.KeyPair;
import app.engine.core.lib.shared.base.crypto.SignerBase;

/**
 * Provides a signature of RSA encrypted data.
 *
 */
public class RsaSigner extends SignerBase
{
	private static final StringIndexMap md5Sha1Id = new StringIndexMap("MD5SHA1");

	private KeyPair privateKey;
	private BlockCipher hash;

	public RsaSigner(DsaKeyBase key)
	{
		setKey(key);
	}

	public void setKey(DsaKeyBase key)
	{
		// Other key types are rejected before coercion, so privateKey only ever holds a
		// KeyPair.
		if (!ValueConverter.isInstanceOfType(key, KeyPair.class))
			throw new ArgumentException("Specfied key is not an RSA key");

		privateKey = ValueConverter.coerce(key, KeyPair.class);
	}

	public void setHashAlgorithm(String hashAlgorithmName)
	{
		// A name that the map finds at index 0 selects SignatureHash; any other name goes to
		// BlockCipher.forName.
		if (md5Sha1Id.indexOf(hashAlgorithmName) == 0)
			hash = new SignatureHash();
		else
			hash = BlockCipher.forName(hashAlgorithmName);
	}

	public byte[] sign(byte[] rgbHash)
	{
		// The checks run key, then hash, then input, so a missing hash algorithm is reported
		// before a null rgbHash.
		if (privateKey == null)
			throw new InvalidStateException("The key is a null reference");
		if (hash == null)
			throw new InvalidStateException("The hash algorithm is a null reference.");
		if (rgbHash == null)
			throw new NullArgumentException("The rgbHash parameter is a null reference.");

		return RsaSignatureUtil.sign(privateKey, hash, rgbHash);
	}
}
