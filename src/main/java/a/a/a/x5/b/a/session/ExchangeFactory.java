/*
 * Maps a URI to the HttpTransport that will carry requests for it, one factory per scheme.
 */
package a.a.a.x5.b.a.session;

import app.lib.core.runtime.compat.system.array.Uri;

/**
 * Creates the transport for the URIs of one scheme (IWebRequestCreate); HttpTransport keeps one
 * per scheme prefix.
 */
public interface ExchangeFactory {
    HttpTransport open(Uri uri);
}
