/*
 * Rejects every certificate for any components, ignoring the connection it is built with.
 */
package tls.kdf;

import a.a.a.x5.b.a.cipher.Connection;
import app.security.cert.CertificateWrapper;

final class NullExtensionHandler extends ExtensionHandler {
   
   NullExtensionHandler(Connection context) {
   }
   
   @Override
   public final boolean accepts(CertificateWrapper subject, int[] components) {
      return false;
   }
}
