/*
 * Returns four fixed type-name strings for the key, the digest, the signature formatter and the
 * signature deformatter. It holds no state and builds no objects itself.
 */
package crypto.dsa;

/**
 * The XML-signature description of RSA with SHA-1 (SignatureDescription): the names of its key,
 * digest, formatter and deformatter algorithms.
 */
public class RsaSha1Provider {
	public RsaSha1Provider() {
	}

	public String getKeyAlgorithm() {
		return "System.Security.Cryptography.RSACryptoServiceProvider";
	}

	public String getDigestAlgorithm() {
		return "System.Security.Cryptography.SHA1CryptoServiceProvider";
	}

	public String getFormatterAlgorithm() {
		return "System.Security.Cryptography.RSAPKCS1SignatureFormatter";
	}

	public String getDeformatterAlgorithm() {
		return "System.Security.Cryptography.RSAPKCS1SignatureDeformatter";
	}
}
