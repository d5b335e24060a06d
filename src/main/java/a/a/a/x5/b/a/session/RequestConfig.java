/*
 * A mutable record that Http1Exchange.send fills field by field and then passes whole to the
 * HttpResponse constructor. The fields are package-visible so send can set them directly.
 */
package a.a.a.x5.b.a.session;

import a.a.a.x5.b.a.array.Version;
import app.auth.chunk.HeaderCollection;
import app.io.files.Stream;

/**
 * What an exchange read from the server for one response: the status line, the headers and the
 * body stream, with the request it answers (whose options say which encodings are decoded).
 */
final class RequestConfig {
  HeaderCollection headers;
  Version version;
  int status;
  String statusDescription;
  Stream body;
  private final Http1Exchange request;

  RequestConfig(Http1Exchange request) {
    this.request = request;
  }

  Http1Exchange getOptions() {
    return this.request;
  }
}
