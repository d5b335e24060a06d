package tls.kdf;

import app.security.cert.CertificateWrapper;
import app.security.crypto.KeyPair;
import java.util.Iterator;

final class ChainedDispatcher extends StringResolver {
   
   private ResolverRegistry owner;
   
   ChainedDispatcher(ResolverRegistry owner) {
      this.owner = owner;
   }
   
   @Override
   public final KeyPair resolve(CertificateWrapper subject, String component) {
      KeyPair result = null;
      for (Iterator<StringResolver> iterator = owner.handlers.iterator(); iterator.hasNext(); ) {
         StringResolver resolver = iterator.next();
         result = resolver.resolve(subject, component);
      }
      return result;
   }
}
