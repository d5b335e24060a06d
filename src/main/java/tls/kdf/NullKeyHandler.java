/*
 * A KeyHandler that resolves nothing: resolve always returns null, and the connection passed to
 * the constructor is not kept.
 */
package tls.kdf;

import a.a.a.x5.b.a.cipher.Connection;
import app.security.cert.CertificateList;
import app.security.cert.CertificateWrapper;

final class NullKeyHandler extends KeyHandler {
   
   NullKeyHandler(Connection context) {
   }
   
   @Override
   public final CertificateWrapper resolve(CertificateList signChain, CertificateWrapper subject, String component, CertificateList fullChain) {
      return null;
   }
}
