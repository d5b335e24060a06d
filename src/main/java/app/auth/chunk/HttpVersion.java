/*
 * Shared Version constants for HTTP 1.0 and 1.1, created once as static fields.
 */
package app.auth.chunk;

import app.convert.Version;

/** Information about a Http version. */
public class HttpVersion {
  public static final Version VERSION_1_0 = new Version(1, 0);

  public static final Version VERSION_1_1 = new Version(1, 1);
}
