/*
 * Exchange factory that opens a new Http1Exchange transport for each uri.
 */
package a.a.a.x5.b.a.session;

import app.lib.core.runtime.compat.system.array.Uri;

final class Http1ExchangeFactory implements ExchangeFactory {
  @Override
  public final HttpTransport open(Uri uri) {
    return new Http1Exchange(uri);
  }
}
