package tls.kdf;

import app.convert.TypeBase;
import app.security.cert.CertificateWrapper;

/**
 * Returns whether a certificate is accepted for the given codes.
 */
public abstract class ExtensionHandler extends TypeBase {
   
   public abstract boolean accepts(CertificateWrapper subject, int[] components);
}
