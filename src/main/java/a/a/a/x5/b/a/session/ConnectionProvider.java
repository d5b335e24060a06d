/*
 * Supplies Credentials for a connection to a uri and target string.
 */
package a.a.a.x5.b.a.session;

import app.lib.core.runtime.compat.system.array.Uri;

public interface ConnectionProvider {
  Credentials newConnection(Uri uri, String target);
}
