/*
 * Passes a certificate chain to every handler registered in its owning CertificateRegistry and
 * reports the first non-null result.
 */
package tls.kdf;

import java.util.Iterator;
import tls.crypto.x509.CertificateChain;

final class CertificateChainDispatcher extends CertificateHandler {
   
   private CertificateRegistry owner;
   
   CertificateChainDispatcher(CertificateRegistry owner) {
      this.owner = owner;
   }
   
   /**
    * Every handler runs in list order even after one has matched; an empty registry gives null.
    */
   @Override
   public final PlaceholderResult match(CertificateChain chain) {
      PlaceholderResult result = null;
      for (Iterator<CertificateHandler> iterator = owner.handlers.iterator(); iterator.hasNext(); ) {
         CertificateHandler handler = iterator.next();
         PlaceholderResult found = handler.match(chain);
         result = result != null ? result : found;
      }
      return result;
   }
}
