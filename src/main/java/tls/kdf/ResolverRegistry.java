/*
 * Holds a connection's key lookups.
 */
package tls.kdf;

import a.a.a.x5.b.a.cipher.CertificateLookupBase;
import a.a.a.x5.b.a.cipher.Connection;
import app.value.DelegateList;

final class ResolverRegistry extends DelegateList<CertificateLookupBase> {
   
   private Connection context;
   
   /**
    * Installs a ChainedDispatcher over this list as the connection's keyLookup, so lookups added
    * later join the search.
    */
   ResolverRegistry(Connection context) {
      this.context = context;
      context.keyLookup = new ChainedDispatcher(this);
   }
}
