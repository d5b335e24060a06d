/*
 * Builds a view of an HTTP response from a RequestConfig. The constructor takes headers, version,
 * status and body, parses Content-Length, collects cookies from Set-Cookie headers when a cookie
 * filter is passed, and wraps the body for gzip or deflate decoding when the options allow it.
 * Most public getters throw after dispose, which closes the body; releaseBody and closeInteraction
 * let the owner end the body stream or the interaction behind it early.
 */
package a.a.a.x5.b.a.session;

import a.a.a.x5.b.a.array.ArrayUtil;
import app.convert.Disposable2;
import a.a.a.x5.b.a.array.LongConversions;
import a.a.a.x5.b.a.array.StringUtils2;
import app.lib.core.runtime.compat.system.array.Uri;
import a.a.a.x5.b.a.array.Version;
import app.lib.core.runtime.compat.system.compression.DeflateStream;
import app.lib.core.runtime.compat.system.compression.GzipStream;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.lib.core.runtime.compat.system.description.Describable;
import app.lib.core.runtime.compat.system.description.FieldSpec;
import app.lib.core.runtime.compat.system.description.FieldWriter;
import app.convert.ObjectDisposedException;
import app.io.files.Stream;
import app.fax.tasks.Exported;
import app.auth.chunk.Cookie;
import app.auth.chunk.CookieJar;
import app.auth.chunk.CookieParser;
import app.auth.chunk.CookieSpec;
import app.auth.chunk.HeaderCollection;

@Exported
public class HttpResponse extends Route implements Describable, Disposable2 {
  private Uri request;
  private String method;
  private HeaderCollection headers;
  private CookieJar cookieStore;
  private CookieSpec cookieFilter;
  private String contentType;
  private long contentLength;
  private Version connection;
  private int status;
  private String statusDescription;
  private Stream body;
  private boolean disposed;

  HttpResponse(Uri uri, String method, RequestConfig config, CookieSpec filter) {
    this.request = uri;
    this.method = method;
    this.headers = config.headers;
    this.connection = config.version;
    this.status = config.status;
    this.statusDescription = config.statusDescription;
    this.body = config.body;
    // A missing, empty or unparsable Content-Length, or an exception while reading it, leaves this
    // start value in place; for example "512" yields 512 while "abc" keeps the default.
    this.contentLength = ValueConverter.toLongByType(-1, 9);

    try {
      String headerValue = this.headers.getFirstValue("Content-Length");
      // The one-element array serves as the out parameter of tryParseLongDefault.
      long[] result = new long[]{this.contentLength};
      boolean parsed = !StringUtils2.isNullOrEmpty(headerValue) && LongConversions.tryParseLongDefault(headerValue, result);
      this.contentLength = result[0];
      if (!parsed) {
        this.contentLength = ValueConverter.toLongByType(-1, 9);
      }
    } catch (RuntimeException ignored) {
      this.contentLength = ValueConverter.toLongByType(-1, 9);
    }

    boolean handled = false;
    // Cookies are parsed only when a filter was passed and headers exist.
    if (filter != null && this.headers != null) {
      try {
        String cookieHeader = this.headers.findValue("Set-Cookie");
        if (cookieHeader != null) {
          handled = this.parseSetCookie(cookieHeader);
        } else {
          handled = false;
        }
      } catch (RuntimeException ignored) {
        handled = false;
      }

      // Set-Cookie2 is only read when Set-Cookie was not handled.
      if (!handled) {
        try {
          String cookie2Header = this.headers.findValue("Set-Cookie2");
          if (cookie2Header != null) {
            this.parseSetCookie(cookie2Header);
          }
        } catch (RuntimeException ignored) {
        }
      }
    }

    String encoding = this.headers.getFirstValue("Content-Encoding");
    // Option bit 1 enables gzip and bit 2 enables deflate; the encoding name must match exactly,
    // so any other value, including a differently cased one, leaves the body as it is.
    if ("gzip".equals(encoding) && (config.getOptions().flags() & 1) != 0) {
      this.body = new GzipStream(this.body, 1);
    } else if ("deflate".equals(encoding) && (config.getOptions().flags() & 2) != 0) {
      this.body = new DeflateStream(this.body, 1);
    }
  }

  /**
   * Throws ObjectDisposedException carrying this type's full name once dispose has run.
   */
  private void ensureNotDisposed() {
    if (this.disposed) {
      throw new ObjectDisposedException(ArrayUtil.typeOf(this).getFullName());
    }
  }

  /**
   * Creates the cookie store on first use and adds each parsed cookie that passes the domain
   * check.
   */
  private boolean parseSetCookie(String cookieString) {
    if (this.cookieStore == null) {
      this.cookieStore = new CookieJar();
    }

    CookieParser parser = new CookieParser(cookieString);
    for (Cookie cookie : parser.parseCookies()) {
      // A cookie with an empty domain takes the request host as its domain and is marked not
      // host-only.
      if ("".equals(cookie.getDomain())) {
        cookie.setDomain(this.request.getHost());
        cookie.setHostOnly(false);
      }

      // Cookies are dropped unless CookieValidator accepts the request uri for that domain.
      if (!CookieSpec.matches(this.request, cookie.getDomain())) {
        continue;
      }

      this.cookieStore.add(cookie);
      if (this.cookieFilter != null) {
        throw null;
      }
    }

    return false;
  }

  @Override
  public HeaderCollection getRoute() {
    return this.headers;
  }

  /**
   * Returns the first value for the name, or an empty string when the header is absent.
   */
  public String getHeader(String name) {
    this.ensureNotDisposed();
    String value = this.headers.getFirstValue(name);
    return value != null ? value : "";
  }

  @Override
  public void dispose() {
    this.disposed = true;
    this.releaseBody();
  }

  public int getStatusCode() {
    return this.status;
  }

  public String getStatusDescription() {
    this.ensureNotDisposed();
    return this.statusDescription;
  }

  /**
   * Ends the interaction only when the body converts to an Http1Interaction; runtime errors from
   * finish are swallowed so they do not reach the caller.
   */
  final void closeInteraction() {
    Http1Interaction interaction = ValueConverter.coerce(this.body, Http1Interaction.class);
    if (interaction == null) {
      return;
    }

    try {
      interaction.finish();
    } catch (RuntimeException ignored) {
    }
  }

  /**
   * Responses without a body and responses to HEAD both yield Stream.defaultStream rather than the
   * body.
   */
  public Stream getBody() {
    this.ensureNotDisposed();
    if (this.body == null) {
      return Stream.defaultStream;
    } else {
      return StringUtils2.equalsWithComparison(this.method, "HEAD", (short) 5) ? Stream.defaultStream : this.body;
    }
  }

  /**
   * The field is cleared before close, so a repeated call or a later dispose finds null and does
   * not close the stream again.
   */
  public void releaseBody() {
    Stream bodyStream = this.body;
    if (bodyStream != null) {
      this.body = null;
      if (bodyStream != null) {
        bodyStream.close();
      }
    }
  }

  /**
   * Writes each response field to the writer under a fixed name.
   */
  @Override
  public void describe(FieldWriter writer, FieldSpec spec) {
    writer.write("uri", this.request);
    writer.writeLong("contentLength", this.contentLength);
    writer.write("contentType", this.contentType);
    writer.write("method", this.method);
    writer.write("statusDescription", this.statusDescription);
    writer.write("cookieCollection", this.cookieStore);
    writer.write("version", this.connection);
    writer.writeInt("statusCode", this.status);
  }
}
