package tls.kdf;

import app.value.DelegateList;

final class CertificateRegistry extends DelegateList<CertificateHandler> {
   
   private ProtocolContext context;
   
   CertificateRegistry(ProtocolContext context) {
      this.context = context;
      context.certificateHandler = new CertificateChainDispatcher(this);
   }
}
