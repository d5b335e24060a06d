/*
 * Base for certificate lookups; CompositeHandler and NullKeyHandler extend it, and an
 * implementation may answer null.
 */
package tls.kdf;

import app.convert.TypeBase;
import app.security.cert.CertificateList;
import app.security.cert.CertificateWrapper;

/**
 * Returns a certificate for the given certificate lists, certificate and name.
 */
public abstract class KeyHandler extends TypeBase {
   
   public abstract CertificateWrapper resolve(CertificateList signChain, CertificateWrapper subject, String component, CertificateList fullChain);
}
