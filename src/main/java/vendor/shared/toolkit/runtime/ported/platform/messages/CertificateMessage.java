/*
 * Parses the server's certificate list and turns each entry into a platform X509Certificate. It
 * then collects error codes from four independent checks and hands them, with the leaf's raw
 * bytes, to the connection's validateServerCertificate callback, which decides whether the
 * handshake fails. The certificates field is set only by processMessage, so writeMessage depends
 * on it having run. writeMessage publishes the chain into the connection parameters, where
 * ClientCertificateMessage later reads index 0 back.
 */
package vendor.shared.toolkit.runtime.ported.platform.messages;

import a.a.a.x5.b.a.cipher.ClientConnectionState;
import a.a.a.x5.b.a.cipher.ProtocolState;
import a.a.a.x5.b.a.cipher.TlsException;
import app.crypto.x509.CertificateStructure;
import app.security.cert.CertificateWrapper;
import tls.crypto.x509.CertificateChain;
import tls.handshake.base.HandshakeMessage;

import java.net.IDN;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;
import javax.security.auth.x500.X500Principal;

/**
 * The server's Certificate message (type 11, RFC 2246 7.4.2): its certificate chain, the server's
 * own certificate first. The chain is checked before it is accepted: the server certificate must
 * be valid now, may serve for RSA key exchange with a TLS server, must name the host (RFC 2818,
 * 3.1), and the chain must lead to a root the Java platform trusts. The connection's certificate
 * check gets the list of the errors found (Windows CERT_E codes) and decides; without one, only a
 * chain without errors passes.
 */
public class CertificateMessage extends HandshakeMessage {
	/** CERT_E_EXPIRED: outside its validity period. */
	private static final int CERT_E_EXPIRED = 0x800B0101;
	/** CERT_E_UNTRUSTEDROOT: the chain does not lead to a trusted root. */
	private static final int CERT_E_UNTRUSTEDROOT = 0x800B0109;
	/** CERT_E_PURPOSE: not usable for a TLS server with RSA key exchange. */
	private static final int CERT_E_PURPOSE = 0x800B0106;
	/** CERT_E_CN_NO_MATCH: does not name the host. */
	private static final int CERT_E_CN_NO_MATCH = 0x800B010F;

	/**
	 * Null until processMessage runs. Each run replaces it with a new chain, so a repeated parse
	 * never appends to an earlier one.
	 */
	private CertificateChain certificates;

	public CertificateMessage(ProtocolState context, byte[] data) {
		super(context, (byte) 11, data);
	}

	/** The chain becomes the server's, and its first certificate's RSA key the server key. */
	@Override
	public void writeMessage() {
		super.writeMessage();
		getContext().getParameters().setHashAlgorithm(this.certificates);
		getContext().getParameters().initKey();
	}

	@Override
	protected final void processLegacy() {
		processMessage();
	}

	@Override
	protected final void processMessage() {
		this.certificates = new CertificateChain();
		// The outer length counts every entry, including each entry's own three-byte length
		// prefix. For example, certificates of 900 and 1200 bytes give 3 + 900 + 3 + 1200 = 2106.
		int length = readMedium();
		int read = 0;
		while (read < length) {
			int certificateLength = readMedium();
			read += 3;
			// A zero-length entry advances the count by its prefix only and adds nothing to the
			// chain.
			if (certificateLength > 0) {
				this.certificates.add(new CertificateStructure(readArray(certificateLength)));
				read += certificateLength;
			}
		}
		// An empty list is rejected before validation, because validation indexes chain[0] without
		// a check. This covers an outer length of 0 and a list of only zero-length entries.
		if (this.certificates.size() == 0) {
			throw new TlsException((byte) 42, "The server sent no certificate.");
		}
		validateCertificates();
	}

	private void validateCertificates() {
		ClientConnectionState context = (ClientConnectionState) getContext();
		X509Certificate[] chain = new X509Certificate[this.certificates.size()];
		for (int i = 0; i < chain.length; i++) {
			chain[i] = this.certificates.get(i).toX509();
		}
		List<Integer> errors = new ArrayList<Integer>();
		try {
			// checkValidity throws for both a not-yet-valid and an expired certificate, and both
			// are reported as CERT_E_EXPIRED. Only the leaf's dates are checked here.
			chain[0].checkValidity();
		} catch (CertificateException e) {
			errors.add(CERT_E_EXPIRED);
		}
		if (!checkCertificateUsage(chain[0])) {
			errors.add(CERT_E_PURPOSE);
		}
		// The host name comes from the handshake's getProtocolName. ClientHelloMessage uses the
		// same value as its session cache key.
		if (!checkServerIdentity(chain[0], context.getHandshake().getProtocolName())) {
			errors.add(CERT_E_CN_NO_MATCH);
		}
		if (!isTrusted(chain)) {
			errors.add(CERT_E_UNTRUSTEDROOT);
		}
		// The checks do not stop at the first failure, and every failing check adds its code. For
		// example, an expired certificate for the wrong host that is not in the trust store yields
		// three codes, in the order expired, name, root.
		int[] certificateErrors = new int[errors.size()];
		for (int i = 0; i < certificateErrors.length; i++) {
			certificateErrors[i] = errors.get(i);
		}
		CertificateWrapper serverCertificate = new CertificateWrapper(this.certificates.get(0).getRawData());
		// The callback may accept a non-empty error list. A false result aborts the handshake with
		// a TlsException.
		if (!context.getConnection().validateServerCertificate(serverCertificate, certificateErrors)) {
			throw new TlsException((byte) 42, "Invalid certificate received from server.");
		}
	}

	/**
	 * The key usage, when present, must allow key encipherment (the RSA key exchange), and the
	 * extended key usage, when present, must allow TLS server authentication.
	 */
	private static boolean checkCertificateUsage(X509Certificate certificate) {
		boolean[] keyUsage = certificate.getKeyUsage();
		// Bit 2 of the key usage array is keyEncipherment. An array too short to hold that bit
		// counts as not allowing it.
		if (keyUsage != null && (keyUsage.length < 3 || !keyUsage[2])) {
			return false;
		}
		try {
			List<String> extendedKeyUsage = certificate.getExtendedKeyUsage();
			// These OIDs are id-kp-serverAuth and anyExtendedKeyUsage, and either one is enough.
			if (extendedKeyUsage != null && !extendedKeyUsage.contains("1.3.6.1.5.5.7.3.1")
					&& !extendedKeyUsage.contains("2.5.29.37.0")) {
				return false;
			}
		} catch (CertificateException e) {
			// An extension that cannot be parsed counts as a failed purpose check rather than
			// propagating an exception.
			return false;
		}
		return true;
	}

	/**
	 * RFC 2818, 3.1: the subjectAltName dNSName entries (or IP address entries for an address)
	 * name the host; only without a dNSName entry does the subject's common name count. A "*"
	 * stands for one whole leftmost label.
	 */
	private static boolean checkServerIdentity(X509Certificate certificate, String host) {
		if (host == null || host.length() == 0) {
			// Without a host name nothing can match, so CERT_E_CN_NO_MATCH is reported.
			return false;
		}
		String target = host.toLowerCase(Locale.ROOT);
		// A bracketed IPv6 literal such as [::1] is compared without its brackets.
		if (target.startsWith("[") && target.endsWith("]")) {
			target = target.substring(1, target.length() - 1);
		}
		boolean isAddress = target.indexOf(':') >= 0 || target.matches("[0-9.]+");
		boolean hasDnsName = false;
		try {
			Collection<List<?>> names = certificate.getSubjectAlternativeNames();
			if (names != null) {
				for (List<?> name : names) {
					// Each entry is a list of the general name type and its value. Only type 2
					// (dNSName) and type 7 (iPAddress) are looked at; other types are passed over.
					int type = (Integer) name.get(0);
					String value = String.valueOf(name.get(1)).toLowerCase(Locale.ROOT);
					if (type == 2) {
						// A dNSName entry disables the common-name fallback even when it does not
						// match, and even for an address target.
						hasDnsName = true;
						if (!isAddress && matchesName(target, value)) {
							return true;
						}
					} else if (type == 7 && isAddress && value.equals(target)) {
						return true;
					}
				}
			}
		} catch (CertificateException e) {
			return false;
		}
		// An address target never falls back to the common name.
		if (hasDnsName || isAddress) {
			return false;
		}
		String commonName = commonName(certificate.getSubjectX500Principal());
		return commonName != null && matchesName(target, commonName.toLowerCase(Locale.ROOT));
	}

	private static boolean matchesName(String host, String pattern) {
		try {
			String asciiHost = IDN.toASCII(host);
			if (pattern.startsWith("*.")) {
				// The wildcard takes the first label only, and the rest must hold a dot of its own.
				String rest = IDN.toASCII(pattern.substring(2));
				int dot = asciiHost.indexOf('.');
				return dot > 0 && rest.indexOf('.') > 0 && asciiHost.substring(dot + 1).equals(rest);
			}
			// An empty pattern never matches. Otherwise both sides are compared in their ASCII
			// (punycode) form, so a Unicode host matches its encoded pattern.
			return !pattern.isEmpty() && asciiHost.equals(IDN.toASCII(pattern));
		} catch (IllegalArgumentException e) {
			// IDN.toASCII throws IllegalArgumentException for a label it cannot convert, and such
			// a name simply does not match.
			return false;
		}
	}

	private static String commonName(X500Principal subject) {
		// The RFC 2253 form writes the RDNs in reverse of their encoded order. The first part that
		// starts with CN=, in any letter case, wins with its backslashes removed; null is returned
		// when there is none.
		String name = subject.getName(X500Principal.RFC2253);
		for (String part : name.split(",(?=(?:[^\\\\]|\\\\.)*$)")) {
			if (part.regionMatches(true, 0, "CN=", 0, 3)) {
				return part.substring(3).replace("\\", "");
			}
		}
		return null;
	}

	/** Whether the Java platform's default trust store trusts the chain for an RSA server. */
	private static boolean isTrusted(X509Certificate[] chain) {
		try {
			// init with a null KeyStore loads the platform's default trust store.
			TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			factory.init((KeyStore) null);
			for (TrustManager manager : factory.getTrustManagers()) {
				// Only the first X509TrustManager is asked. Its checkServerTrusted throws
				// CertificateException when the chain does not verify for the RSA key exchange
				// type.
				if (manager instanceof X509TrustManager) {
					((X509TrustManager) manager).checkServerTrusted(chain, "RSA");
					return true;
				}
			}
			// A factory that offers no X509TrustManager at all makes the chain count as untrusted.
			return false;
		} catch (CertificateException e) {
			return false;
		} catch (java.security.GeneralSecurityException e) {
			return false;
		}
	}
}
