/*
 * Exchange factory that refuses every uri by throwing NotSupportedException from open, so no
 * transport is ever created.
 */
package a.a.a.x5.b.a.session;

import app.lib.core.runtime.compat.system.array.Uri;
import app.convert.NotSupportedException;

final class UnsupportedExchangeFactory implements ExchangeFactory {
  @Override
  public final HttpTransport open(Uri uri) {
    throw new NotSupportedException();
  }
}
