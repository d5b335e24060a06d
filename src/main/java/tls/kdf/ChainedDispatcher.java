/*
 * Asks each key lookup registered in a ResolverRegistry for the DSA key matching a certificate and
 * a name, and returns the first key found.
 */
package tls.kdf;

import a.a.a.x5.b.a.cipher.CertificateLookupBase;
import app.security.cert.CertificateWrapper;
import crypto.dsa.DsaKeyBase;
import java.util.Iterator;

final class ChainedDispatcher extends CertificateLookupBase {
   
   private ResolverRegistry owner;
   
   ChainedDispatcher(ResolverRegistry owner) {
      this.owner = owner;
   }
   
   /**
    * All lookups run in list order even after a key is found; a later result never replaces an
    * earlier non-null one, and an empty registry yields null.
    */
   @Override
   public final DsaKeyBase findKey(CertificateWrapper subject, String component) {
      DsaKeyBase result = null;
      for (Iterator<CertificateLookupBase> iterator = owner.handlers.iterator(); iterator.hasNext(); ) {
         CertificateLookupBase resolver = iterator.next();
         DsaKeyBase found = resolver.findKey(subject, component);
         result = result != null ? result : found;
      }
      return result;
   }
}
