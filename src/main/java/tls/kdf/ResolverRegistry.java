package tls.kdf;

import app.value.DelegateList;

final class ResolverRegistry extends DelegateList<StringResolver> {
   
   private ProtocolContext context;
   
   ResolverRegistry(ProtocolContext context) {
      this.context = context;
      context.resolver = new ChainedDispatcher(this);
   }
}
