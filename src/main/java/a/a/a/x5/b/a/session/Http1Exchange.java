/*
 * Holds the options and body of one HTTP/1.1 request and runs it through the platform's
 * HttpURLConnection. Setters and getRequestStream fill the fields before the first getConnection
 * or getResponse. That call runs send once and caches the HttpResponse, so later changes to
 * method, headers or body do not reach it. getRequestHeaders and getBodyBytes build the same
 * request from the same fields for Http1Interaction, which writes it over its own connection. send
 * copies status, reason, headers and body into a RequestConfig, and the HttpResponse is built from
 * that.
 */
package a.a.a.x5.b.a.session;

import a.a.a.x5.b.a.array.Version;
import app.auth.chunk.HeaderCollection;
import app.io.files.ByteArraySource;
import app.io.files.Stream;
import app.lib.core.runtime.compat.system.array.Uri;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

/**
 * An HTTP/1.1 request (http and https). The body written to getRequestStream is sent when the
 * response is first asked for; getConnection (also getResponse) sends the request once and
 * returns the HttpResponse with the status, headers and body the server gave, for any status.
 * execute hands over the credentials provider of the request.
 */
public class Http1Exchange extends HttpTransport {
  private final Uri uri;
  private String method = "GET";
  /**
   * Extra header fields. Each name goes out once, with findValue's value, after Content-Type,
   * Accept and User-Agent.
   */
  private final HeaderCollection headers = new HeaderCollection(9);
  /**
   * Used for both the connect and the read timeout in send, in milliseconds; 100000 is 100
   * seconds.
   */
  private int timeout = 100000;
  private String contentType;
  private String accept;
  private String userAgent;
  private int decompression;
  private ConnectionProvider credentials;
  /**
   * Null until getRequestStream is first called. Null versus empty decides whether Content-Length
   * is sent and whether send writes a body at all.
   */
  private ByteArraySource requestBody;
  /**
   * Result of the first successful send; getConnection returns it from then on.
   */
  private HttpResponse response;

  public Http1Exchange(Uri uri) {
    this.uri = uri;
  }

  public Uri getUri() {
    return this.uri;
  }

  /** The request URI, under the name the authentication schemes use. */
  public Uri getSessionContext() {
    return this.getUri();
  }

  /** The request URI, under the name the NTLM scheme uses. */
  public Uri getHostAddress() {
    return this.getUri();
  }

  public void setMethod(String method) {
    this.method = method;
  }

  public String getMethod() {
    return this.method;
  }

  public HeaderCollection getHeaders() {
    return this.headers;
  }

  public void setTimeout(int milliseconds) {
    this.timeout = milliseconds;
  }

  public void setContentType(String contentType) {
    this.contentType = contentType;
  }

  public void setAccept(String accept) {
    this.accept = accept;
  }

  public void setUserAgent(String userAgent) {
    this.userAgent = userAgent;
  }

  /** The encodings decoded automatically: bit 1 gzip, bit 2 deflate; none by default. */
  public int flags() {
    return this.decompression;
  }

  @Override
  public void execute(ConnectionProvider connection) {
    this.credentials = connection;
  }

  /** The stream the request body is written to; it is sent with the request. */
  public Stream getRequestStream() {
    if (this.requestBody == null) {
      this.requestBody = new ByteArraySource();
    }
    return this.requestBody;
  }

  /** The length of the body written to getRequestStream, or -1 when none was written. */
  public long getContentLength() {
    return this.requestBody == null ? -1L : this.requestBody.getLength();
  }

  /** The body written to getRequestStream (empty when none was). */
  byte[] getBodyBytes() {
    return this.requestBody == null ? new byte[0] : this.requestBody.toArray();
  }

  /**
   * The request line and header fields as they go on the wire (RFC 7230, 3): method, target,
   * HTTP/1.1, Host, the content headers and those set on the request, then an empty line.
   */
  byte[] getRequestHeaders() {
    StringBuilder head = new StringBuilder();
    // The target is only the path and query, so the authority goes in the Host field instead.
    head.append(this.method).append(' ').append(this.uri.getPathAndQuery()).append(" HTTP/1.1\r\n");
    head.append("Host: ").append(this.uri.getAuthority()).append("\r\n");
    if (this.contentType != null) {
      head.append("Content-Type: ").append(this.contentType).append("\r\n");
    }
    if (this.accept != null) {
      head.append("Accept: ").append(this.accept).append("\r\n");
    }
    if (this.userAgent != null) {
      head.append("User-Agent: ").append(this.userAgent).append("\r\n");
    }
    for (String name : this.headers.getNames()) {
      head.append(name).append(": ").append(this.headers.findValue(name)).append("\r\n");
    }
    // A body of zero bytes still sends Content-Length: 0, because only a null body gives -1; with
    // no body the field is left out.
    long length = getContentLength();
    if (length >= 0) {
      head.append("Content-Length: ").append(length).append("\r\n");
    }
    head.append("\r\n");
    // ISO-8859-1 gives one byte per char; String.getBytes replaces characters above U+00FF with
    // '?'.
    return head.toString().getBytes(java.nio.charset.StandardCharsets.ISO_8859_1);
  }

  public Route getResponse() {
    return this.getConnection();
  }

  @Override
  public Route getConnection() {
    // Only the first call sends. If send throws, response stays null and the next call tries
    // again.
    if (this.response == null) {
      this.response = this.send();
    }
    return this.response;
  }

  private HttpResponse send() {
    try {
      HttpURLConnection http = (HttpURLConnection) new URL(this.uri.getAbsoluteUri()).openConnection();
      http.setRequestMethod(this.method);
      http.setConnectTimeout(this.timeout);
      http.setReadTimeout(this.timeout);
      // The platform follows redirects, so the response may come from another URL while the
      // HttpResponse still records uri.
      http.setInstanceFollowRedirects(true);
      if (this.contentType != null) {
        http.setRequestProperty("Content-Type", this.contentType);
      }
      if (this.accept != null) {
        http.setRequestProperty("Accept", this.accept);
      }
      if (this.userAgent != null) {
        http.setRequestProperty("User-Agent", this.userAgent);
      }
      for (String name : this.headers.getNames()) {
        http.setRequestProperty(name, this.headers.findValue(name));
      }
      // setDoOutput must come before getOutputStream. The stream is closed in finally even when
      // the write fails.
      if (this.requestBody != null) {
        byte[] body = this.requestBody.toArray();
        http.setDoOutput(true);
        OutputStream out = http.getOutputStream();
        try {
          out.write(body);
        } finally {
          out.close();
        }
      }

      RequestConfig config = new RequestConfig(this);
      // When no body was written, getResponseCode is the call that connects and sends the request;
      // it waits for the status line.
      config.status = http.getResponseCode();
      config.statusDescription = http.getResponseMessage();
      // The version is always recorded as 1.1, whatever the server answered.
      config.version = new Version(1, 1);
      config.headers = new HeaderCollection(10);
      for (Map.Entry<String, List<String>> header : http.getHeaderFields().entrySet()) {
        // HttpURLConnection lists the status line under a null key. Skipping it leaves only real
        // fields, each value added on its own.
        if (header.getKey() == null) {
          continue;
        }
        for (String value : header.getValue()) {
          config.headers.add(header.getKey(), value);
        }
      }
      // For 400 and above, getInputStream throws, so the body comes from the error stream instead;
      // that stream is null when the server sent no body, which gives an empty body. Example: a
      // 404 with a page returns the page rather than throwing.
      InputStream in = config.status >= 400 ? http.getErrorStream() : http.getInputStream();
      config.body = new ByteArraySource(in == null ? new byte[0] : readAll(in));
      return new HttpResponse(this.uri, this.method, config, null);
    } catch (IOException e) {
      // Connect, write and read failures come out unchecked, so getConnection declares no
      // exception.
      throw new UncheckedIOException(e);
    }
  }

  private static byte[] readAll(InputStream in) throws IOException {
    try {
      ByteArrayOutputStream bytes = new ByteArrayOutputStream();
      byte[] chunk = new byte[8192];
      int n;
      // With an 8192-byte buffer, read returns -1 only at the end and otherwise at least one byte.
      while ((n = in.read(chunk)) > 0) {
        bytes.write(chunk, 0, n);
      }
      return bytes.toByteArray();
    } finally {
      // The stream is closed even when a read fails.
      in.close();
    }
  }
}
