package a.a.a.x5.b.a.session;

import app.io.files.Stream;

/**
 * A response body read from an HTTP/1.x connection. finish reads what is left of the body so the
 * connection can serve the next request.
 */
abstract class Http1Interaction extends Stream {
  abstract void finish();
}
