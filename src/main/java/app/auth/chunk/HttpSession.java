/*
 * Wraps one HTTP response. It copies status, headers and body stream from ResponseData, derives
 * the content length, and collects cookies from the Set-Cookie headers into its own jar when a
 * cookie spec is passed. The body is wrapped in a gzip or deflate decoder according to
 * Content-Encoding and the decode flags. After dispose the header, body and reason accessors
 * throw, while close only releases the stream.
 */
package app.auth.chunk;

import a.a.a.x5.b.a.session.Http1Interaction;
import app.collections4.Enumerable;
import app.convert.Disposable2;
import app.convert.LongOps;
import app.convert.ObjectDisposedException;
import app.convert.ObjectHelper;
import app.core.lib.runtime.compat.system.array.StringUtil;
import app.convert.Version;
import app.io4.SeekableStream;
import app.util.support.io.compression.DeflateInputStream;
import app.util.support.io.compression.GzipInputStream;
import app.value.ValueConverter;

/** Network stream used for HTTP responses. */
public class HttpSession extends BaseSession implements Disposable2 {
  /** Private field. */
  private SchemeNames request;

  /** Private field. */
  private String url;

  /** Private field. */
  private SeekableStream stream;

  /** Private field. */
  private long contentLength = ValueConverter.toLong(-1, 9);

  /** Private field. */
  private HeaderCollection httpResponse;

  /** Private field. */
  private Version version;

  /** Private field. */
  private int statusCode;

  /** Private field. */
  private String reasonPhrase;

  /** Private field. */
  private boolean disposed;

  /** Private field. */
  private CookieSpec cookieSpec;

  /** Private field. */
  private CookieJar cookieJar;

  /** Constructor. */
  HttpSession(SchemeNames request, String url, ResponseData data, CookieSpec cookieSpec) {
    String stringValue;

    this.request = request;
    this.url = url;
    this.httpResponse = data.headers;
    this.version = data.version;
    this.statusCode = data.statusCode;
    this.reasonPhrase = data.reasonPhrase;
    this.stream = data.stream;
    try {
      HeaderCollection headers = this.httpResponse;
      String value = headers.getFirstValue("Content-Length");
      // A one-element array serves as the out-parameter of tryParseLongDefault. For example,
      // "1024" gives 1024, while "abc", an empty value or any exception leaves -1.
      long[] ls = new long[] {this.contentLength};
      boolean failed = StringUtil.isNullOrEmpty(value) || !LongOps.tryParseLongDefault(value, ls);
      this.contentLength = ls[0];
      if (failed) {
        this.contentLength = ValueConverter.toLong(-1, 9);
      }
    }
    catch (RuntimeException ex) {
      this.contentLength = ValueConverter.toLong(-1, 9);
    }
    // Cookies are processed only when the caller supplies a cookie spec.
    if (cookieSpec != null && this.httpResponse != null) {
      boolean cookies = false;
      try {
        // Exceptions from cookie parsing are swallowed, so a malformed cookie header never fails
        // the response.
        stringValue = this.httpResponse.findValue("Set-Cookie");
        if (stringValue != null) {
          cookies = this.parseSetCookie(stringValue);
        }
      }
      catch (RuntimeException ex) {
      }
      // Set-Cookie2 is read only when the first pass did not report success.
      if (!cookies) {
        try {
          stringValue = this.httpResponse.findValue("Set-Cookie2");
          if (stringValue != null) {
            this.parseSetCookie(stringValue);
          }
        }
        catch (RuntimeException ex) {
        }
      }
    }
    stringValue = this.httpResponse.getFirstValue("Content-Encoding");
    // The encoding must match exactly in lowercase. Decode flag bit 1 enables gzip and bit 2
    // enables deflate, and any other encoding leaves the stream as it is.
    if ("gzip".equals(stringValue) && (data.getOptions().getDecodeFlags() & 1) != 0) {
      this.stream = new GzipInputStream(this.stream, 1);
    }
    else if ("deflate".equals(stringValue) && (data.getOptions().getDecodeFlags() & 2) != 0) {
      this.stream = new DeflateInputStream(this.stream, 1);
    }
  }

  /** Throws ObjectDisposedException if this object is disposed. */
  private void checkNotDisposed() {
    if (this.disposed) {
      throw new ObjectDisposedException(ObjectHelper.getType(this).getName());
    }
  }

  /** Parses a Set-Cookie header value and stores the cookies. */
  private boolean parseSetCookie(String entries) {
    // The jar is created on the first cookie header this response parses.
    CookieJar cookies = this.cookieJar;
    if (cookies == null) {
      this.cookieJar = new CookieJar();
      cookies = this.cookieJar;
    }

    Enumerable<Cookie> list = new CookieParser(entries).parseCookies();
    for (Cookie cook : list) {
      // A cookie without a Domain attribute takes the request host.
      if ("".equals(cook.getDomain())) {
        cook.setDomain(this.request.getHost());
        cook.setHostOnly(false);
      }
      // Cookies whose domain does not match the request are dropped rather than stored.
      if (!CookieSpec.matches(this.request, cook.getDomain())) {
        continue;
      }
      cookies.add(cook);
      if (this.cookieSpec != null) {
        throw new NullPointerException();
      }
    }
    return false;
  }

  public void close() {
    SeekableStream os = this.stream;
    if (os != null) {
      // The field is cleared before closing, so repeated close or dispose calls close the stream
      // only once.
      this.stream = null;
      if (os != null) {
        os.close();
      }
    }
  }

  public HeaderCollection getResponse() {
    return this.httpResponse;
  }

  final void flushDecoder() {
    // Acts only when the current stream is an Http1Interaction, and failures inside finish are
    // ignored.
    Http1Interaction connection = ValueConverter.coerceTo(this.stream, Http1Interaction.class);
    if (connection == null) {
      return;
    }
    try {
      connection.finish();
    }
    catch (RuntimeException e) {
    }
  }

  public void dispose() {
    this.disposed = true;
    this.close();
  }

  /**
   * A missing header gives "" rather than null.
   */
  public String getHeader(String name) {
    this.checkNotDisposed();
    String value = this.httpResponse.getFirstValue(name);
    if (value != null) {
      return value;
    }
    return "";
  }

  public SeekableStream getBody() {
    this.checkNotDisposed();
    // Once close has cleared the stream, callers get the empty stream instead of null.
    if (this.stream == null) {
      return SeekableStream.EMPTY;
    }
    else if (StringUtil.regionMatches(this.url, "HEAD", (short) 5)) {
      return SeekableStream.EMPTY;
    }
    return this.stream;
  }

  /**
   * Unlike the other accessors, the status code stays readable after dispose.
   */
  public int getStatusCode() {
    return this.statusCode;
  }

  public String getReason() {
    this.checkNotDisposed();
    return this.reasonPhrase;
  }
}
