/*
 * Passes a certificate lookup to every KeyHandler in a HandlerChain and returns the last handler's
 * answer.
 */
package tls.kdf;

import app.security.cert.CertificateList;
import app.security.cert.CertificateWrapper;
import java.util.Iterator;

final class CompositeHandler extends KeyHandler {
   
   private HandlerChain chain;
   
   CompositeHandler(HandlerChain chain) {
      this.chain = chain;
   }
   
   @Override
   public final CertificateWrapper resolve(CertificateList chain, CertificateWrapper subject, String component, CertificateList fullChain) {
      // Each result overwrites the previous one, so a null from the last handler hides any earlier
      // match; an empty chain yields null. The field is reached as this.chain because the
      // parameter chain hides it.
      CertificateWrapper result = null;
      for (Iterator<KeyHandler> iterator = this.chain.handlers.iterator(); iterator.hasNext(); ) {
         KeyHandler handler = iterator.next();
         result = handler.resolve(chain, subject, component, fullChain);
      }
      return result;
   }
}
