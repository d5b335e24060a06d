/*
 * Base for handlers that map a certificate chain to a PlaceholderResult or null.
 */
package tls.kdf;

import app.convert.TypeBase;
import tls.crypto.x509.CertificateChain;

public abstract class CertificateHandler extends TypeBase {
   
   public abstract PlaceholderResult match(CertificateChain chain);
}
