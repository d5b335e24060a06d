/*
 * An interface for choosing a proxy, with a built-in direct policy. noProxy holds no state, so one
 * instance can answer for any number of destinations.
 */
package a.a.a.x5.b.a.session;

import app.lib.core.runtime.compat.system.array.Uri;

/**
 * Chooses the proxy for a destination: resolve gives the proxy URI, isBypassed whether the
 * destination goes direct, getFallback the credentials to hand the proxy.
 */
public interface ProxyPolicy {

	Uri resolve(Uri destination);

	boolean isBypassed(Uri destination);

	ConnectionProvider getFallback();

	/** The policy with no proxy: every destination goes direct to itself. */
	static ProxyPolicy noProxy() {
		// resolve returns the destination unchanged and getFallback returns null, so there are
		// never proxy credentials.
		return new ProxyPolicy() {
			@Override
			public Uri resolve(Uri destination) {
				return destination;
			}

			@Override
			public boolean isBypassed(Uri destination) {
				return true;
			}

			@Override
			public ConnectionProvider getFallback() {
				return null;
			}
		};
	}
}
