/*
 * Turns the text of a TextValue into raw bytes for encode. An inline base64 data URI is decoded in
 * place, a file or relative reference is read from disk, and an absolute non-file address is
 * fetched over HTTP through decodeStream. Both that HTTP path and outside callers use readAll to
 * drain a stream into one array.
 */
package app.path.arc;
import app.core.lib.runtime.compat.system.array.StringUtil;

public class DataUriLoader
    implements ResourceLoader
{
  /**
   * Reads the stream in 4096-byte chunks until read returns zero or less, then returns everything
   * gathered. Only the gathering buffer is disposed here; the input stream is left for the caller
   * to close.
   */
  public static byte[] readAll(final app.io.files.Stream inputStream)
  {
    final byte[] buffer = new byte[4096];
    final app.io.files.ByteArraySource bufferStream = new app.io.files.ByteArraySource();
    try
    {
      while (true)
      {
        final int bytesRead = inputStream.read(buffer, 0, buffer.length);
        if (bytesRead > 0)
        {
          bufferStream.writeBlock(buffer, 0, bytesRead);
        }
        else
        {
          break;
        }
      }
      return bufferStream.toByteArray();
    }
    finally
    {
      bufferStream.dispose();
    }
  }

  private static app.io.files.ByteArraySource decodeStream(
      final app.lib.core.runtime.compat.system.array.Uri uri)
  {
    final a.a.a.x5.b.a.session.HttpTransport connection
        = a.a.a.x5.b.a.session.HttpTransport.forUrl(uri);
    // The transport must run with the default provider before getConnection yields a response
    // whose body can be read.
    connection.execute(app.session.ConnectionDefaults.defaultProvider());
    final a.a.a.x5.b.a.session.HttpResponse httpResponse
        = (a.a.a.x5.b.a.session.HttpResponse)connection.getConnection();
    try
    {
      // The whole body is read into memory, and the response is disposed in finally even when
      // reading throws.
      final app.io.files.Stream inputStream = httpResponse
          .getBody();

      return new app.io.files.ByteArraySource(readAll(inputStream));
    }
    finally
    {
      if (httpResponse != null)
      {
        httpResponse.dispose();
      }
    }
  }

  @Override
  public app.css.values.BytesValue encode(final Object context, final app.css.values.TextValue data)
  {
    // Null or empty text gives a BytesValue holding null rather than an error.
    if (data.getText() == null || data.getText().length() == 0)
    {
      return new app.css.values.BytesValue(null);
    }
    final String text = data.getText();
    byte[] entity;
    app.text.regex.PatternResult checkBase64Encoded = null;

    // Leading spaces and tabs are skipped only for this check; the regex and Uri still receive the
    // full text.
    if (app.core.lib.runtime.compat.system.array.StringUtil.trimStartChars(text, ' ', '\t').startsWith("data:"))
    {
      checkBase64Encoded = new app.text.regex.FontPatternMatcher("data:(.*);\\s*(.*);*\\s*base64\\s*,\\s*(.*)",
              66
      ).match(text);

      // For a typical data:image/png;base64,... text, group 1 is image/png, group 2 is empty and
      // group 3 is everything after the comma, which is base64-decoded.
      if (checkBase64Encoded.matches())
      {
        entity = a.a.a.x5.b.a.array.ConvertUtil
            .fromBase64(checkBase64Encoded.getGroups().getGroup(3).getValue());
      }
      else
      {
        // A data: text without the base64 form is not decoded inline; it falls through to the same
        // file-or-remote handling as plain text.
        final app.lib.core.runtime.compat.system.array.Uri uri = new app.lib.core.runtime.compat.system.array.Uri(text, 0);
        if (uri.isFile() || !uri.isAbsolute())
        {
          // A file URI is read by its local path; relative text such as images/a.png is passed on
          // unchanged.
          final String path = uri.isAbsolute() ? uri.getLocalPath() : uri.getOriginalString();
          entity = app.io.FileOps.readAllBytes(path);
        }
        else
        {
          entity = decodeStream(uri).toByteArray();
        }
      }
    }
    else
    {
      final app.lib.core.runtime.compat.system.array.Uri uri = new app.lib.core.runtime.compat.system.array.Uri(text, 0);
      if (uri.isFile() || !uri.isAbsolute())
      {
        final String path = uri.isAbsolute() ? uri.getLocalPath() : uri.getOriginalString();
        entity = app.io.FileOps.readAllBytes(path);
      }
      else
      {
        entity = decodeStream(uri).toByteArray();
      }
    }
    return new app.css.values.BytesValue(entity);
  }
}
