package tls.kdf;

import app.lib.core.x5.sdk.value.HandlerList;

final class ExtensionHandlerChain extends HandlerList<ExtensionHandler> {
	private PatternSource owner;

	ExtensionHandlerChain(PatternSource owner) {
		this.owner = owner;
		this.owner.handler = new CompositeExtensionHandler(this);
	}
}
