package tls.kdf;

import app.convert.TypeBase;
import app.security.cert.CertificateWrapper;
import app.security.crypto.KeyPair;

/**
 * Returns the private key that goes with the given certificate and name.
 */
public abstract class StringResolver extends TypeBase {
   
   public abstract KeyPair resolve(CertificateWrapper subject, String component);
}
