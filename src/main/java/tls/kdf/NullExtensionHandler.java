package tls.kdf;

import app.security.cert.CertificateWrapper;

final class NullExtensionHandler extends ExtensionHandler {
   
   NullExtensionHandler(ProtocolContext context) {
   }
   
   @Override
   public final boolean accepts(CertificateWrapper subject, int[] components) {
      return false;
   }
}
