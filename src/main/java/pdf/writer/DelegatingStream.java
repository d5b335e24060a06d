/*
 * Wraps another Stream as a write-only view. Block writes, length and position go to the target.
 * Single-byte writes, reads, seeks and changes to length or position throw InvalidStateException.
 * Close and flush do nothing, so the target's lifetime stays with whoever created it.
 */
package pdf.writer;

import app.convert.InvalidStateException;
import app.io.files.Stream;

public class DelegatingStream extends Stream {

  /**
   * Receives every block write and supplies the reported length and position.
   */
  protected final Stream target;

  DelegatingStream(Stream stream) {
    this.target = stream;
  }

  @Override
  public void writeBlock(byte[] buffer, int offset, int count) {
    target.writeBlock(buffer, offset, count);
  }

  @Override
  public void writeByte(byte b) {
    throw new InvalidStateException();
  }

  @Override
  public boolean canRead() {
    return false;
  }

  @Override
  public boolean canSeek() {
    return false;
  }

  @Override
  public boolean canWrite() {
    return true;
  }

  /**
   * Empty, so closing this wrapper leaves the target open.
   */
  @Override
  public void close() {
  }

  @Override
  public void flush() {
  }

  /**
   * Reports the target's length, so a caller measuring before and after a write sees the target
   * grow.
   */
  @Override
  public long getLength() {
    return target.getLength();
  }

  @Override
  public long getPosition() {
    return target.getPosition();
  }

  @Override
  public int read(byte[] buffer, int offset, int count) {
    throw new InvalidStateException();
  }

  @Override
  public int readByte() {
    throw new InvalidStateException();
  }

  @Override
  public long seek(long offset, int origin) {
    throw new InvalidStateException();
  }

  @Override
  public void setLength(long value) {
    throw new InvalidStateException();
  }

  @Override
  public void setPosition(long value) {
    throw new InvalidStateException();
  }

}
