/*
 * Returns fixed .NET type names for the key, digest, formatter and deformatter of a DSA-SHA1
 * signature; the class holds no state and creates nothing, so resolving the names is left to
 * callers.
 */
package crypto.dsa;

/**
 * The XML-signature description of DSA with SHA-1 (SignatureDescription): the names of its key,
 * digest, formatter and deformatter algorithms.
 */
public class DsaSha1Provider {
	public DsaSha1Provider() {
	}

	public String getKeyAlgorithm() {
		return "System.Security.Cryptography.DSACryptoServiceProvider";
	}

	public String getDigestAlgorithm() {
		return "System.Security.Cryptography.SHA1CryptoServiceProvider";
	}

	public String getFormatterAlgorithm() {
		return "System.Security.Cryptography.DSASignatureFormatter";
	}

	public String getDeformatterAlgorithm() {
		return "System.Security.Cryptography.DSASignatureDeformatter";
	}
}
