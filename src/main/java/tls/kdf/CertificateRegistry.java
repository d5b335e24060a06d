/*
 * Holds the certificate handlers of one connection.
 */
package tls.kdf;

import a.a.a.x5.b.a.cipher.Connection;
import app.value.DelegateList;

final class CertificateRegistry extends DelegateList<CertificateHandler> {
   
   private Connection context;
   
   /**
    * Installs a dispatcher over this list as the connection's certificate handler, so handlers
    * added later are seen on its next call.
    */
   CertificateRegistry(Connection context) {
      this.context = context;
      context.certificateHandler = new CertificateChainDispatcher(this);
   }
}
