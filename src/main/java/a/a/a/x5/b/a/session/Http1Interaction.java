/*
 * Adapts one request/response exchange on a Dispatcher connection to a Stream. On the request
 * side, matches writes the head only and writeRequest writes head and body; each has a flag so it
 * runs once, and writes to this stream go into the request's body before that. The response side
 * starts lazily. The first read waits for the connection's head, decides from the status and
 * headers how the body ends, then pulls bytes through connection.readBody. When the body ends,
 * endOfBody hands the connection back through endResponse, keeping it only when the body ended
 * where its framing said and no Connection: close came.
 */
package a.a.a.x5.b.a.session;

import app.convert.UnsupportedFormatException;
import app.fax.tasks.Result;
import app.io.files.Stream;
import app.lib.core.runtime.base.system.exceptions.web.TransportException;

/**
 * The stream of one request on an HTTP/1.x connection (WebConnectionStream): writeRequest sends
 * the request head and then its body; reading gives the response body, delimited as RFC 7230,
 * 3.3.3 says (chunked, Content-Length, or up to the end of the connection). finish reads what is
 * left of the body so that the connection can serve the next request.
 */
public class Http1Interaction extends Stream {
  /** The connection the request goes over. */
  final Dispatcher connection;
  final Http1Exchange request;
  /** Whether reading the response has been started (it starts once, after the head is written). */
  boolean headersSent;
  /** Whether the whole request has been written. */
  boolean finished;
  /** Whether the body goes out in chunks; this client sends the body's length instead. */
  boolean hasBody;
  /**
   * Set by matches so the head is written once.
   */
  private boolean headWritten;
  /**
   * Set by writeRequest and setClosed; once it is set, canWrite turns false.
   */
  private boolean requestWritten;
  /**
   * Makes startBody run once per interaction.
   */
  private boolean headAwaited;
  /**
   * Once true, read returns 0 and makes no more connection reads.
   */
  private boolean bodyDone;
  private boolean chunked;
  /**
   * Bytes left in the current chunk or in a Content-Length body. -1 means read to the end of the
   * connection; 0 in chunked mode means the next size line is due.
   */
  private long remaining = -1L;

  Http1Interaction(Dispatcher connection, Http1Exchange request) {
    this.connection = connection;
    this.request = request;
  }

  final void setHeadersSent(boolean value) {
    this.headersSent = value;
  }

  /** Marks the request as written in full. */
  final void setClosed(boolean value) {
    this.requestWritten = value;
  }

  /**
   * Sends the request head (SetHeadersAsync): true when the write went on, and the task completes
   * once it is done; false when the head was already sent. setInternalLength is true when the
   * body's length is known here (it always is: the body is kept until it is sent).
   */
  final boolean matches(CompletableTask result, boolean setInternalLength) {
    if (this.headWritten) {
      return false;
    }
    this.headWritten = true;
    byte[] head = this.request.getRequestHeaders();
    // The HeaderWriteTask passed along is what later completes result. A null return from write
    // also gives false.
    return this.connection.write(this.request, head, 0, head.length, new HeaderWriteTask(this, result), null) != null;
  }

  /**
   * Sends the request: its head, then its body (WriteRequestAsync); result completes when both
   * are out. False when the request was already sent.
   */
  final boolean writeRequest(CompletableTask result) {
    if (this.requestWritten) {
      return false;
    }
    this.requestWritten = true;
    // execute starts BodyWriter as an Operation; under that contract it either finishes at once or
    // completes the task later.
    byte[] body = this.request.getBodyBytes();
    CompletableTask.execute(new MatchingCallback(this, true), new BodyWriter(this, result, body.length, body));
    return true;
  }

  /**
   * The callback of a read or write this stream started: the task it carries completes with the
   * outcome of result.
   */
  final void handleResponseHeaders(Result result) {
    // Only a CompletableTask payload is completed; any other payload is ignored. An error is
    // passed on only when the finished operation is itself a CompletableTask that has one;
    // otherwise the task completes as a success.
    Object payload = result.getPayload();
    if (payload instanceof CompletableTask) {
      CompletableTask task = (CompletableTask) payload;
      if (result instanceof CompletableTask && ((CompletableTask) result).hasError()) {
        task.fail(false, ((CompletableTask) result).getError());
      } else {
        task.complete(false);
      }
    }
  }

  /** Reads and drops what is left of the response body. */
  public void finish() {
    byte[] buffer = new byte[4096];
    // read returns 0 only after endOfBody has run, or for a zero count, so when this loop ends the
    // connection has been handed back.
    while (read(buffer, 0, buffer.length) > 0) {
      // dropped
    }
  }

  private void startBody() {
    if (this.headAwaited) {
      return;
    }
    this.headAwaited = true;
    // After awaitHead the code reads connection.response; a negative code there stands for a
    // failed head and ends in TransportException.
    this.connection.awaitHead();
    Dispatcher.Data data = this.connection.response;
    if (data.code < 0) {
      throw new TransportException("Error getting response stream", null, 3);
    }
    String method = this.request.getMethod();
    // Under RFC 7230, 3.3.3 these responses have no body, whatever Content-Length says. remaining
    // 0 makes the first read end the body and keep the connection. Example: a 304 with
    // Content-Length: 500 reads 0 bytes.
    if ("HEAD".equals(method) || data.code == 204 || data.code == 304 || (data.code >= 100 && data.code < 200)) {
      this.remaining = 0L;
      return;
    }
    String encoding = data.headers.getFirstValue("Transfer-Encoding");
    // Chunked wins over Content-Length; remaining 0 makes the first read fetch a chunk size.
    if (encoding != null && encoding.toLowerCase(java.util.Locale.ROOT).contains("chunked")) {
      this.chunked = true;
      this.remaining = 0L;
      return;
    }
    String length = data.headers.getFirstValue("Content-Length");
    // With neither header, remaining stays -1 and the body runs until the connection closes.
    if (length != null) {
      try {
        this.remaining = Long.parseLong(length.trim());
      } catch (NumberFormatException e) {
        throw new TransportException("Invalid Content-Length", e, 7);
      }
    }
  }

  @Override
  public int read(byte[] buffer, int offset, int count) {
    startBody();
    // A zero count returns 0 without ending the body, so a later read still continues it.
    if (this.bodyDone || count == 0) {
      return 0;
    }
    if (this.chunked && this.remaining == 0L) {
      // Example: the line "1a;name=x" gives 26 bytes to read. "0" marks the last chunk; the
      // trailer lines are then read up to the empty line.
      this.remaining = readChunkSize();
      if (this.remaining == 0L) {
        readChunkTrailer();
        return endOfBody(true);
      }
    }
    // A Content-Length body, or a status without a body, reaches here with 0 left. The framing
    // held, so the connection may stay open.
    if (!this.chunked && this.remaining == 0L) {
      return endOfBody(true);
    }
    // Never asks for more than is left, so no byte of the next size line or the next response is
    // consumed. min is at most count, so the cast fits in int.
    int wanted = this.remaining < 0 ? count : (int) Math.min(count, this.remaining);
    int n = this.connection.readBody(buffer, offset, wanted);
    // Running out of data inside a known length is an error. Without a length it is the normal
    // end, and the connection is not kept because its closing marked the end.
    if (n <= 0) {
      if (this.remaining > 0) {
        throw new TransportException("The connection was closed before the body ended.", null, 3);
      }
      return endOfBody(false);
    }
    if (this.remaining > 0) {
      this.remaining -= n;
      // CRLF follows each chunk's data. readLine consumes it, so the next read starts at a size
      // line.
      if (this.chunked && this.remaining == 0L) {
        readLine();
      }
    }
    return n;
  }

  private int endOfBody(boolean keepOpen) {
    this.bodyDone = true;
    String connectionHeader = this.connection.response.headers.getFirstValue("Connection");
    // keepOpen false (the body ended by closing) or Connection: close both lead to
    // endResponse(false).
    this.connection.endResponse(keepOpen && !(connectionHeader != null && connectionHeader.equalsIgnoreCase("close")));
    return 0;
  }

  private long readChunkSize() {
    String line = readLine();
    int extension = line.indexOf(';');
    // Anything after ';' is a chunk extension and is dropped; the size is hexadecimal.
    String size = (extension >= 0 ? line.substring(0, extension) : line).trim();
    try {
      return Long.parseLong(size, 16);
    } catch (NumberFormatException e) {
      throw new TransportException("Invalid chunk size", e, 7);
    }
  }

  private void readChunkTrailer() {
    while (!readLine().isEmpty()) {
      // trailer fields are not kept
    }
  }

  private String readLine() {
    StringBuilder line = new StringBuilder();
    byte[] one = new byte[1];
    // Reads one byte at a time so nothing past the line leaves the connection. A CR is dropped
    // wherever it appears, and the line ends at LF or at the end of data.
    while (this.connection.readBody(one, 0, 1) > 0) {
      if (one[0] == '\n') {
        break;
      }
      if (one[0] != '\r') {
        // Bytes map one to one onto chars 0-255.
        line.append((char) (one[0] & 0xff));
      }
    }
    return line.toString();
  }

  /** The body is kept by the request and sent with it; writing here adds to it. */
  @Override
  public void writeBlock(byte[] buffer, int offset, int count) {
    // Everything goes into the request's body, which writeRequest sends later.
    this.request.getRequestStream().write(buffer, offset, count);
  }

  @Override
  public boolean canRead() {
    return true;
  }

  @Override
  public boolean canSeek() {
    return false;
  }

  @Override
  public boolean canWrite() {
    return !this.requestWritten;
  }

  @Override
  public void flush() {
  }

  @Override
  public long getLength() {
    throw new UnsupportedFormatException("This stream does not support seek operations");
  }

  @Override
  public long getPosition() {
    throw new UnsupportedFormatException("This stream does not support seek operations");
  }

  @Override
  public long seek(long offset, int origin) {
    throw new UnsupportedFormatException("This stream does not support seek operations");
  }

  @Override
  public void setLength(long value) {
    throw new UnsupportedFormatException("This stream does not support seek operations");
  }

  @Override
  public void setPosition(long value) {
    throw new UnsupportedFormatException("This stream does not support seek operations");
  }
}
