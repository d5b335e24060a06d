/*
 * Exchange factory whose open throws NotSupportedException for any uri, so it never yields a
 * transport.
 */
package a.a.a.x5.b.a.session;

import app.lib.core.runtime.compat.system.array.Uri;
import app.convert.NotSupportedException;

final class ThrowingExchangeFactory implements ExchangeFactory {
  @Override
  public final HttpTransport open(Uri uri) {
    throw new NotSupportedException();
  }
}
