package app.util;

import app.io.BinaryWriter;
import app.io.files.Stream;

/**Writes binary integer values with their byte order reversed. */
public class ByteWriter   {

	/** The underlying writer */
  private final BinaryWriter m_writer;

  /** Creates a new instance. */
  public ByteWriter(Stream stream)  {
    this.m_writer = new BinaryWriter(stream);
  }

  /** Gets the base stream. */
  public Stream getStream() {
    return m_writer.getBaseStream();
  }

  public void writeByte(byte ch) {
    // A single byte needs no swapping.
    this.m_writer.writeByte(ch);
  }

  /** Writes a 32-bit integer. */
  public void writeInt(int arg) {
    // E.g. 0x11223344 is written as if it were 0x44332211.
    arg = ByteSwap.swapInt(arg);
    this.m_writer.writeInt32(arg);
  }

  /** Writes the low 32 bits of a long. */
  public void writeLong(long arg) {
    // swapLong keeps only the low four bytes, so the int cast loses nothing. Higher bytes of arg
    // are never written.
    arg = ByteSwap.swapLong(arg);
    this.m_writer.writeInt32((int)arg);
  }

  /** Writes bytes to the stream. */
  public void writeBytes(byte[] buffer, int offset, int length) {
    this.m_writer.writeBuffer(buffer, offset, length);
  }

  /** Flushes the stream. */
  public void flush() {
      m_writer.flush();
  }

  /** Writes a 16-bit integer. */
  public void writeShort(int arg) {
    // Only the low 16 bits of arg are written; the short cast cuts the rest.
    arg = ByteSwap.swapShort((short)arg);
    this.m_writer.writeShort((short)arg);
  }
}
