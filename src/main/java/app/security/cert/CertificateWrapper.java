package app.security.cert;

import app.support.Messages;
import app.convert.PlatformInfo;
import app.convert.Streams;
import app.convert.ByteFormat;
import encoding.unicode.TextBuilder;
import a.a.a.x5.b.a.asn1.BigIntegerUtils;
import app.crypto.x509.CertificateContainer;
import app.crypto.x509.CertificateParser;
import app.crypto.x509.CertificateStructure;
import app.crypto.x509.NameFormatter;
import app.crypto.x509.X509ParseException;
import app.convert.CryptographicException;
import crypto.dsa.Sha1Digest;
import app.security.RsaKey;
import app.security.crypto.KeyParameters;

import java.io.ByteArrayInputStream;
import java.security.KeyStore;
import java.security.interfaces.RSAPublicKey;
import java.util.Enumeration;

/**
 * Represents an X.509 certificate. 
 * Provides methods and properties for accessing the security 
 * settings for a certificate.
 *
 */
public class CertificateWrapper {
	
	/**
	 * Passed through Messages.translate each time it is thrown, so callers see the translated
	 * text.
	 */
	private static final String EMPTY_CERT_MESSAGE = "Certificate instance is empty.";
	private CertificateStructure certificate;
	private String subjectCache;
	private String issuerCache;
	/**
	 * While true, getNotBefore and getNotAfter return null instead of dates; reset and the
	 * byte-array constructor set it to false.
	 */
	private boolean detailsHidden;
	/**
	 * Cached digest of the raw data, filled by getEncoded and cleared by reset.
	 */
	private byte[] encodedBytes;

	/**
	 * Initializes a new instance of CertificateWrapper.
	 */
	public CertificateWrapper() {
		//
	}

	/**
	 * Initializes a new instance of the CertificateWrapper from an array of 
	 * data from a certificate.
	 * 
	 * @param rawData
	 *            An array of bytes containing a certificate.
	 */
	public CertificateWrapper(byte[] rawData) {
		this(rawData, true);
	}

	/**
	 * A null array leaves the instance empty; otherwise the data is parsed with no password and no
	 * flags.
	 */
	private CertificateWrapper(byte[] rawData, boolean skipVerify) {
		if (rawData != null) {
			parse(rawData, null, 0);
			detailsHidden = false;
		}
	}


	/**
	 * Null input gives null, not an empty string; each byte is formatted with the "X2" pattern and
	 * appended in array order.
	 */
	private static String toHex(byte[] rawData) {
		if (rawData != null) {
			TextBuilder stringBuilder = new TextBuilder();			
			for (int i = 0; i < rawData.length; i++) {
				String forByte = ByteFormat.formatByteFor(rawData[i], "X2");
				stringBuilder.append(forByte);
			}
			return stringBuilder.toString();
		}
		return null;
	}

	/**
	 * Tries the bytes as a single certificate first, then as PKCS12; if both fail, the first parse
	 * error is the one rethrown.
	 */
	protected static CertificateStructure loadCertificate(byte[] rawData, String password) {
		CertificateStructure x509Cert;
		try {
			x509Cert = new CertificateStructure(rawData);
		} catch (Exception ex) {
        	// Try loading certificate as PKCS12.
			x509Cert = loadFromPkcs12(rawData, password);
			if (x509Cert == null) {
	      		throw new RuntimeException(ex);
			}
        }
		return x509Cert;
	}

	private static CertificateStructure loadFromPkcs12(byte[] rawData, String password) {
		CertificateStructure x509Cert = null;
      	String keyStoreType = "PKCS12"; 
      	// This sits outside the try, so a null password throws here instead of returning null.
      	char[] pwdchars = password.toCharArray();
      	try {
      		java.security.KeyStore ks = java.security.KeyStore.getInstance(keyStoreType);
			ks.load(new ByteArrayInputStream(rawData), pwdchars);
			Enumeration<String> aliases = ks.aliases();
			aliases.hasMoreElements();
			// Only the first alias is used; an empty store makes nextElement throw, which the
			// outer catch turns into null.
			String privateKeyAlias = aliases.nextElement();
			
		    java.security.PrivateKey key = null;
      		try {
		        KeyStore.ProtectionParameter protParam = new KeyStore.PasswordProtection(password.toCharArray());
		        java.security.KeyStore.PrivateKeyEntry pkEntry = (java.security.KeyStore.PrivateKeyEntry) ks.getEntry(privateKeyAlias, protParam);
		        key = pkEntry.getPrivateKey();
      		} catch (StringIndexOutOfBoundsException ex) {
	        	// Fall back to reading the key directly
				java.security.Key key2 = ks.getKey(privateKeyAlias, pwdchars);
				// A key that is not a private key is stored as null instead of failing.
				key = key2 instanceof java.security.PrivateKey ? (java.security.PrivateKey)key2 : null;
			}
      		
      		
			java.security.cert.X509Certificate cert = (java.security.cert.X509Certificate) ks.getCertificate(privateKeyAlias);
			x509Cert = CertificateStructure.fromCertificate(cert);
			RsaKey rsaKey = new RsaKey();
			KeyParameters keyInfo = new KeyParameters();
			// The cast requires an RSA public key; any other key type throws and ends in a null
			// result.
			RSAPublicKey pubkey = (RSAPublicKey) cert.getPublicKey();
			keyInfo.exponent = BigIntegerUtils.toUnsignedBytes(pubkey.getPublicExponent());
			keyInfo.modulus = BigIntegerUtils.toUnsignedBytes(pubkey.getModulus());
			rsaKey.importParameters(keyInfo);
			rsaKey.setPrivateKey(key);
			x509Cert.setKey(rsaKey);
			return x509Cert;

      	} catch (Exception ex2) {
      		// Every failure is only logged; the caller must treat null as "not PKCS12".
      		Streams.log(ex2.getMessage());
      		return null;
      	}
	}

	/**
	 * Compares this certificate with another one for equality.
	 *
	 * @param comparedCertificate
	 *            The certificate to compare with.
	 * @return Boolean True if certificates are equal. Otherwise false
	 */
	public boolean isSameCertificate(CertificateWrapper comparedCertificate) {

		if (comparedCertificate == null) {
			return false;
		}

		CertificateStructure bcCert2 = comparedCertificate.certificate;

		// Two empty instances count as equal, but an empty argument against a loaded certificate
		// throws.
		if (bcCert2 == null) {
			if (this.certificate == null) {
				return true;
			} else {
				throw new CryptographicException(Messages.translate(EMPTY_CERT_MESSAGE));
			}
		}

		byte[] rawdata2 = bcCert2.getRawData();

		if (rawdata2 != null) {

			if (this.certificate == null) {
				return false;
			}

			if (this.certificate.getRawData() == null) {
				return false;
			}

			if (rawdata2.length != this.certificate.getRawData().length) {
				return false;
			}

			// Certificates have same length, so compare raw data
			for (int x = 0; x < rawdata2.length; x++) {
				if (rawdata2[x] != this.certificate.getRawData()[x]) {
					return false;
				}
			}

			return true;

		} else {
			// rawdata2 is null (no certificate)
			return (this.certificate == null || this.certificate.getRawData() == null);
		}
	}

	/**
	 * Despite the name, this returns a digest of the raw data, not the encoding; the cached array
	 * itself is returned, so changing it changes the thumbprint and hashCode.
	 */
	public byte[] getEncoded() {
		if (certificate == null) {
			throw new CryptographicException(Messages.translate(EMPTY_CERT_MESSAGE));
		}
		if (encodedBytes == null && certificate != null) {
			Sha1Digest encoder = Sha1Digest.create();
			encodedBytes = encoder.computeHash(this.certificate.getRawData());			
		}
		return encodedBytes;
	}


	/**
	 * Gets the thumbprint of the certificate.
	 */
	public String getThumbprint() {
		byte[] raw = this.getEncoded();
		return toHex(raw);
	}

	/**
	 * Gets the date from which the certificate is valid.
	 */
	public String getNotBefore() {
		if (detailsHidden) {
			return null;
		}
		if (certificate == null) {
			throw new CryptographicException(Messages.translate(EMPTY_CERT_MESSAGE));
		}
		return certificate.getNotBefore().toDateTime().toString();
	}

	/**
	 * Gets the date after which the certificate is no longer valid.
	 */
	public String getNotAfter() {
		if (detailsHidden) {
			return null;
		}
		if (certificate == null) {
			throw new CryptographicException(Messages.translate(EMPTY_CERT_MESSAGE));
		}
		return certificate.getNotAfter().toDateTime().toString();
	}

	/**
	 * Determines whether the specified object is equal to the current object.
	 * 
	 * @param obj
	 *            The object to compare with the current object.
	 * @return true if the specified object is equal to the current object;
	 *         otherwise false.
	 */
	@Override
	public boolean equals(Object obj) {
		CertificateWrapper c = obj instanceof CertificateWrapper ? (CertificateWrapper) obj
				: null;

		return c != null && this.isSameCertificate(c);
	}

	/**
	 * Gets the name of the certificate issuer.
	 */
	public String getIssuer() {
		if (certificate == null) {
			throw new CryptographicException(Messages.translate(EMPTY_CERT_MESSAGE));
		}
		// Cached after the first call
		if (issuerCache == null) {
			issuerCache = NameFormatter.format(certificate.getIssuerName(), true, ", ", true);
		}
		return issuerCache;
	}

	/**
	 * Gets the algorithm used to create the signature of a certificate.
	 */
	@Deprecated
	public String getSignatureAlgorithm() {
		if (certificate == null) {
			throw new CryptographicException(Messages.translate(EMPTY_CERT_MESSAGE));
		}
		return certificate.getSignatureAlgorithm();
	}
	
	@Deprecated
	public String getSignatureAlgorithmOid() {
		if (certificate == null) {
			throw new CryptographicException(Messages.translate(EMPTY_CERT_MESSAGE));
		}
		return certificate.getSignatureAlgorithmOid();
	}

	/**
	 * Serves as a hash function for a particular type.
	 */
	@Override
	public int hashCode() {
		// Unlike the other accessors, an empty instance gives 0 here instead of throwing.
		if (certificate == null) {
			return 0;
		} else {
			if (encodedBytes == null) {
				getEncoded(); // Get encoded bytes to calculate hashcode
			}
			if (encodedBytes == null || encodedBytes.length < 4) {
				return 0;
			}
			// First four digest bytes, big-endian: 0x12 0x34 0x56 0x78 gives 0x12345678. The mask
			// stops a byte like 0x80 from sign-extending to 0xFFFFFF80. Equal raw data gives an
			// equal digest, which keeps this consistent with equals.
			return (encodedBytes[0] & 0xFF) << 24
				 | (encodedBytes[1] & 0xFF) << 16
				 | (encodedBytes[2] & 0xFF) << 8
				 | (encodedBytes[3] & 0xFF);
		}
	}

	/**
	 * Gets the signature of the certificate.
	 */
	public byte[] getSignature() {
		if (certificate == null) {
			throw new CryptographicException(Messages.translate(EMPTY_CERT_MESSAGE));
		}
		return certificate.getSignature();
	}

	/**
	 * Gets the raw certificate data.
	 */
	public byte[] getRawBytes() {
		if (certificate == null) {
			throw new CryptographicException(Messages.translate(EMPTY_CERT_MESSAGE));
		}
		return certificate.getRawData();
	}

	/**
	 * Gets the name of the subject of the certificate.
	 */
	public String getSubject() {
		if (certificate == null) {
			throw new CryptographicException(Messages.translate(EMPTY_CERT_MESSAGE));
		}
		if (subjectCache == null) {
			subjectCache = NameFormatter.format(certificate.getSubjectName(), true, ", ", true);
		}
		return subjectCache;
	}

	/**
	 * Populates this object with certificate information.
	 * 
	 * @param rawData A byte array containing the data from a certificate.
	 * @param password A string containing password to access the certificate.
	 * @param keyStorageFlags Flags that control where and how to import the 
	 * 		  certificate.
	 */
	public void parse(byte[] rawData, String password, int keyStorageFlags) {
		// Clearing first means no cached name or digest from an earlier certificate survives, even
		// when parsing below throws.
		reset();
		if (password == null) {

			try {
				this.certificate = new CertificateStructure(rawData);
			} catch (Exception ex0) {				
				// Fall back to reading a list of certificates
				try {
					final CertificateStructure[] certificates = CertificateParser.parseAll(rawData);
					// An empty list leaves the instance empty rather than raising an error.
					this.certificate = certificates.length > 0 ? certificates[0] : null;
				} catch (Exception ex1) {					
					// Fall back to a certificate container
					try {
						final CertificateContainer contentInfo= new CertificateContainer(rawData);
						
						if ( contentInfo.getCertificates().size() > 0) {
							this.certificate = contentInfo.getCertificates().get(0);
						} else {
							// A container with no certificates likewise leaves the instance empty.
							this.certificate = null;
						}
						
					} catch (Exception ex2) {
						String message = Messages.translate("Unable to decode certificate.");
						throw new CryptographicException(message, ex2); 
					}					
				}
			}				
			
		} else {
			try {
				final CertificateContainer contentInfo= new CertificateContainer(rawData, password);				
				if (contentInfo.getCertificates().size() > 0) {
					this.certificate = contentInfo.getCertificates().get(0);
				} else {
					this.certificate = null;
				}
			} catch (X509ParseException ex0) {
				// A parse error from the container is reported directly, without trying the other
				// formats.
				throw new CryptographicException(ex0.getMessage(), ex0);				
			} catch (Exception ex1) {				
				// Any other failure falls back to single-certificate, then PKCS12 loading.
				this.certificate = loadCertificate(rawData, password);
			}

		}
	}

	/**
	 * Resets the internal state of the certificate.
	 */
	public void reset() {
		this.certificate = null;
		this.issuerCache = null;
		this.subjectCache = null;
		this.detailsHidden = false;
		this.encodedBytes = null;
	}

	/**
	 * Gets a string that represents the certificate. If false, or if no
	 * certificate is loaded, only the class name is returned.
	 * @param detailed Used to switch between verbose and non-verbose
	 * descriptions
	 */
	public String describe(boolean detailed) {
		if (!(detailed)) {
			return this.getClass().getName();
		}

		if (this.certificate == null) {
			return this.getClass().getName();
		}

		String newLine = PlatformInfo.newLine;
		TextBuilder s = new TextBuilder();

		if (this.certificate != null) {
			s.appendFormat("[Subject]{0}  {1}{0}{0}", newLine, this.getSubject());
			s.appendFormat("[Issuer]{0}  {1}{0}{0}", newLine, this.getIssuer());
			s.appendFormat("[Not Before]{0}  {1}{0}{0}", newLine, this.getNotBefore());
			s.appendFormat("[Not After]{0}  {1}{0}{0}", newLine, this.getNotAfter());
			s.appendFormat("[Thumbprint]{0}  {1}{0}", newLine, this.getThumbprint());
			s.append(newLine);
		}

		return s.toString();
	}

	/**
	 * Returns the default object description.
	 */
	@Override
	public String toString() {
		// Gives the default Object text; describe(true) gives the readable form.
		return super.toString(); 
	}

}
