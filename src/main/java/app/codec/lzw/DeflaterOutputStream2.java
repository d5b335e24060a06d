/*
 * Compresses bytes written to it with a native deflater and forwards the compressed output to a
 * wrapped stream, optionally followed by a checksum trailer. writeBlock creates and initializes
 * the deflater on the first non-empty write, points it at the caller's bytes and drains its output
 * through a reusable buffer into the wrapped stream. close finishes compression with the end flag,
 * appends the checksum value and the total input count when requested, then releases the deflater.
 * Reading, seeking and positions are not supported, while capability queries, length and flush go
 * to the wrapped stream.
 */
package app.codec.lzw;

import xmp.error.XmpBadValueException;
import xmp.error.XmpFileException;
import a.a.a.x5.b.a.array.ByteConverter;
import app.core.lib.runtime.compat.system.array.StringUtil;
import app.convert.NotSupportedException;
import app.io.files.Stream;
import app.threadflag.ThreadFlag;

public class DeflaterOutputStream2 extends Stream {

  /**
   * Allocated on first use by ensureBuffer and reused as the output window for every deflate pass.
   */
  private byte[] buffer;
  /**
   * Set by disposeCore so that disposal runs close at most once.
   */
  private boolean finished;
  /**
   * Null until the first non-empty write, and null again once close has run.
   */
  private NativeDeflater deflater;

  private int bufferSize = 8192;
  private Stream out;
  private final boolean leaveOpen;
  private final int level;
  private final boolean writeChecksum;
  /**
   * Exists only when writeChecksum is true; it is fed the uncompressed bytes, not the deflater's
   * output.
   */
  private Checksum checksum;

  public DeflaterOutputStream2(Stream out, int level, boolean writeChecksum, boolean leaveOpen) {
    this.out = out;
    this.leaveOpen = leaveOpen;
    this.level = level;
    this.writeChecksum = writeChecksum;
    if (writeChecksum) {
      checksum = new Checksum();
    }
  }

  private byte[] ensureBuffer() {
    if (buffer == null) {
      buffer = new byte[bufferSize];
    }
    return buffer;
  }

  @Override
  public void writeBlock(byte[] buf, int offset, int count) {
    Checksum cks;
    // The checksum is updated before the zero-length check, so it covers exactly the bytes the
    // caller passed in.
    if ((cks = checksum) != null) {
      cks.update(buf, offset, count);
    }

    // An empty write returns here, so a stream that only ever receives empty writes never creates
    // a deflater.
    if (count == 0) {
      return;
    }

    // Checking this flag on every pass lets another thread cancel a long write between output
    // chunks.
    ThreadFlag flag = ThreadFlag.forCurrentThread();
    NativeDeflater dft;

    if ((dft = deflater) == null) {
      dft = new NativeDeflater();
      deflater = dft;
      dft.mode = 0;
      // The level and checksum setting are fixed per stream, so init runs only once, on first use.
      dft.init(level, writeChecksum);
    }

    // The deflater reads straight from the caller's array at the given offset; nothing is copied
    // here.
    dft.input = buf;
    dft.nextIn = offset;
    dft.availIn = count;

    // Each pass gives the deflater the whole buffer again; the loop ends only when all input is
    // consumed and the buffer was not filled, since a full buffer can mean more output is still
    // pending.
    do {
      if (flag != null && flag.isSet()) {
        throw new XmpBadValueException("The operation has been interrupted.");
      }
      dft.output = ensureBuffer();
      dft.nextOut = 0;
      dft.availOut = buffer.length;

      boolean endReached = false;
      // Passing false asks for no finish, so the deflater may hold data back until close; results
      // 0 and 1 are accepted and any other result throws.
      switch (dft.deflate(endReached)) {
        case 0:
        case 1: {
          break;
        }
        default: {
          throw new XmpFileException("deflating error ");
        }
      }

      // Only the bytes the deflater produced are written; for example, with 8192 bytes of room and
      // 8000 left over, 192 bytes go out. This may be zero bytes.
      out.writeBlock(buffer, 0, buffer.length - dft.availOut);
    } while (!(dft.availIn == 0 && dft.availOut != 0));

  }

  /**
   * Returns true if this stream supports reading; otherwise, false.
   */
  @Override
  public boolean canRead() {
    return out.canRead();
  }

  /**
   * Returns true if this stream supports seeking; otherwise, false.
   */
  @Override
  public boolean canSeek() {
    return out.canSeek();
  }

  /**
   * Returns true if this stream supports writing; otherwise, false.
   */
  @Override
  public boolean canWrite() {
    return out.canWrite();
  }

  /**
   * Finishes deflating, writes the checksum if requested and releases the deflater. The underlying stream is closed
   * unless it is left open.
   */
  @Override
  public void close() {
    // The wrapped stream is set to null at the end of close, so a second call does nothing.
    if (out == null) {
      return;
    }
    try {
      // If no non-empty write ever happened there is no deflater, and nothing is written, not even
      // the checksum trailer.
      if (deflater != null) {
        do {
          deflater.output = ensureBuffer();
          deflater.nextOut = 0;
          deflater.availOut = buffer.length;

          // The end flag makes the deflater emit its remaining buffered data and the stream end;
          // the loop repeats until a pass leaves room in the buffer.
          boolean endReached = true;
          switch (deflater.deflate(endReached)) {
            case 1:
            case 0: {
              break;
            }
            default: {
              throw new XmpFileException(StringUtil.formatMessage("deflating error."));
            }
          }
          // Empty output from the final pass is skipped rather than written as a zero-length
          // block.
          if (buffer.length - deflater.availOut > 0) {
            out.writeBlock(buffer, 0, buffer.length - deflater.availOut);
          }

        } while (!(deflater.availIn == 0 && deflater.availOut != 0));

        flush();
        int longCount;

        // The trailer is two 4-byte blocks: the checksum value, then the total input count cast to
        // int.
        if (writeChecksum) {
          longCount = checksum.getValue();
          out.writeBlock(ByteConverter.getBytesForInteger(longCount), 0, 4);

          longCount = (int) checksum.getTotalIn();
          out.writeBlock(ByteConverter.getBytesForInteger(longCount), 0, 4);
        }
      }
    } finally {
      // This runs even when finishing fails, so the native deflater is always ended and the
      // wrapped stream is closed unless leaveOpen was set.
      if (deflater != null) {
        deflater.end();
        deflater = null;
      }

      if (!leaveOpen) {
        out.close();
      }

      out = null;
    }
  }

  @Override
  protected void disposeCore(boolean disposing) {
    // Guards against running close again when disposal happens more than once.
    if (finished) {
      return;
    }

    // close runs only when disposing is true and the stream is still open; the finished flag is
    // set in both cases.
    if (disposing && out != null) {
      close();
    }
    finished = true;
  }

  /**
   * Flushes the underlying stream.
   */
  @Override
  public void flush() {
    out.flush();
  }

  /**
   * Gets the length in bytes of the underlying stream.
   */
  @Override
  public long getLength() {
    return out.getLength();
  }

  /**
   * Not supported.
   */
  @Override
  public long getPosition() {
    throw new NotSupportedException();
  }

  /**
   * Not supported; this stream is write-only.
   */
  @Override
  public int read(byte[] buffer, int offset, int count) {
    throw new NotSupportedException();
  }

  /**
   * Not supported.
   */
  @Override
  public long seek(long offset, int origin) {
    throw new NotSupportedException();
  }

  /**
   * Sets the length of the underlying stream.
   */
  @Override
  public void setLength(long value) {
    out.setLength(value);
  }

  /**
   * Not supported.
   */
  @Override
  public void setPosition(long value) {
    throw new NotSupportedException();
  }

}
