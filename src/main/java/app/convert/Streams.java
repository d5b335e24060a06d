/*
 * Builds the console text channels once, at class load: two auto-flushing writers and a reader
 * over System.in. Each one sits on a SeekableStream adapter from the nested classes.
 * InputStreamSource presents an InputStream as read-only, and PrintStreamSink presents a
 * PrintStream as write-only; operations they do not support throw NotSupportedException. log
 * writes a line through outWriter.
 */
package app.convert;

import app.io4.SeekableStream;
import app.io4.StreamWriter;
import app.convert.io.StreamWriterOptions;
import app.io4.StreamReader;
import encoding.unicode.TextEncoding;
import app.util.support.ConsoleStreams;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;

public class Streams {

  private static StreamWriter outWriter;
  private static StreamWriter errWriter;
  private static StreamReader inputReader;
  /**
   * These fields must stay above the static block, because static initializers run in textual
   * order and init reads them.
   */
  private static TextEncoding outLock = TextEncoding.getDefault();
  private static TextEncoding errLock = TextEncoding.getDefault();

  static {
    // outLock becomes the reader's encoding, and errLock the encoding of both writers.
    init(outLock, errLock);
  }

  /**
   * Read-only adapter; length and position always report 0, because nothing counts the bytes
   * consumed.
   */
  static final class InputStreamSource extends SeekableStream {
    private InputStream stream;

    @Override // app.io4.SeekableStream
    public final boolean canRead() {
      return true;
    }

    @Override // app.io4.SeekableStream
    public final boolean canWrite() {
      return false;
    }

    @Override // app.io4.SeekableStream
    public final boolean canFlush() {
      return false;
    }

    @Override // app.io4.SeekableStream
    public final void flush() {
      throw new NotSupportedException();
    }

    @Override // app.io4.SeekableStream
    public final long getLength() {
      return 0L;
    }

    @Override // app.io4.SeekableStream
    public final long getPosition() {
      return 0L;
    }

    private InputStreamSource(InputStream inputStream) {
      this.stream = inputStream;
    }

    @Override // app.io4.SeekableStream
    public final int read(byte[] bArr, int i, int i2) {
      try {
        // Returns whatever InputStream.read returns, including -1 at the end of input; an
        // IOException is rethrown unchecked.
        return this.stream.read(bArr, i, i2);
      } catch (IOException e) {
        throw new RuntimeException(e);
      }
    }

    @Override // app.io4.SeekableStream
    public final long seek(long j, int i) {
      throw new NotSupportedException();
    }

    @Override // app.io4.SeekableStream
    public final void setLength(long j) {
      throw new NotSupportedException();
    }

    @Override // app.io4.SeekableStream
    public final void write(byte[] bArr, int i, int i2) {
      throw new NotSupportedException();
    }

    @Override // app.io4.SeekableStream
    public final void setPosition(long j) {
      throw new NotSupportedException();
    }
  }

  /**
   * Write-only adapter; write and flush go straight to the PrintStream. Length reports 0 and
   * position reports 1, whatever has been written.
   */
  static final class PrintStreamSink extends SeekableStream {
    private PrintStream stream;

    @Override // app.io4.SeekableStream
    public final boolean canRead() {
      return false;
    }

    @Override // app.io4.SeekableStream
    public final boolean canWrite() {
      return true;
    }

    @Override // app.io4.SeekableStream
    public final boolean canFlush() {
      return true;
    }

    @Override // app.io4.SeekableStream
    public final void flush() {
      this.stream.flush();
    }

    @Override // app.io4.SeekableStream
    public final long getLength() {
      return 0L;
    }

    @Override // app.io4.SeekableStream
    public final long getPosition() {
      return 1L;
    }

    @Override // app.io4.SeekableStream
    public final int read(byte[] bArr, int i, int i2) {
      throw new NotSupportedException();
    }

    @Override // app.io4.SeekableStream
    public final long seek(long j, int i) {
      throw new NotSupportedException();
    }

    @Override // app.io4.SeekableStream
    public final void setLength(long j) {
      throw new NotSupportedException();
    }

    @Override // app.io4.SeekableStream
    public final void setPosition(long j) {
      throw new NotSupportedException();
    }

    private PrintStreamSink(PrintStream printStream) {
      this.stream = printStream;
    }

    @Override // app.io4.SeekableStream
    public final void write(byte[] bArr, int i, int i2) {
      this.stream.write(bArr, i, i2);
    }
  }

  private static void init(TextEncoding inputEncoding, TextEncoding outputEncoding) {
    StreamWriterOptions streamWriterOptions = new StreamWriterOptions(createOutput(), outputEncoding);
    streamWriterOptions.setAutoFlush(true);
    outWriter = StreamWriter.create(streamWriterOptions);
    // Like outWriter, this writer gets its own sink from createOutput, which wraps
    // ConsoleStreams.out.
    StreamWriterOptions streamWriterOptions2 = new StreamWriterOptions(createOutput(), outputEncoding);
    streamWriterOptions2.setAutoFlush(true);
    errWriter = StreamWriter.create(streamWriterOptions2);
    inputReader = new StreamReader(createInput(), inputEncoding);
    Blackhole.consume(outWriter);
    Blackhole.consume(errWriter);
    Blackhole.consume(inputReader);
  }

  /**
   * Each call wraps System.in in a new adapter.
   */
  public static SeekableStream createInput() {
    return new InputStreamSource(System.in);
  }

  public static SeekableStream createOutput() {
    return new PrintStreamSink(ConsoleStreams.out);
  }
  
  public static void log(String s) {
    // Uses the writer built in the static block, which has auto-flush enabled.
    outWriter.writeLine(s);
  }
}
