/*
 * Handler list bound to one connection; building it installs a composite over this list as that
 * connection's certificate check.
 */
package tls.kdf;

import a.a.a.x5.b.a.cipher.Connection;
import app.lib.core.x5.sdk.value.HandlerList;

final class ExtensionHandlerChain extends HandlerList<ExtensionHandler> {
	private Connection owner;

	ExtensionHandlerChain(Connection owner) {
		this.owner = owner;
		this.owner.certificateCheck = new CompositeExtensionHandler(this);
	}
}
