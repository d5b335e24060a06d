package tls.kdf;

import app.security.cert.CertificateList;
import app.security.cert.CertificateWrapper;

final class NullKeyHandler extends KeyHandler {
   
   NullKeyHandler(ProtocolContext context) {
   }
   
   @Override
   public final CertificateWrapper resolve(CertificateList signChain, CertificateWrapper subject, String component, CertificateList fullChain) {
      return null;
   }
}
