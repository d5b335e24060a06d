package pdf.structure;

import app.convert.ArgumentOutOfRangeException;
import app.convert.Disposable2;
import app.io4.SeekableStream;

/** 
 * Represents the range stream instance.
 */
public class RangeStream extends SeekableStream
                          implements Disposable2 {

  /** 
   * Initiailizes new instance of the {@link RangeStream} class.
   * @param stream
   *   Input stream.
   * @param length
   *   Length of the range stream.
   */
  public RangeStream(SeekableStream stream, long length)
  {
    // The range begins at the source's current position. The source is shared and is re-positioned
    // around every read.
    this.source = stream;
    this.startOffset = stream.getPosition();
    this.length = length;
    this.position = 0;

    // The source is moved past the range (origin 1 is relative), so the next reader of the source
    // starts after it. For example, a source at 100 with length 50 gives a range over 100..149 and
    // leaves the source at 150.
    stream.seek(length, 1);
  }
  
  /** 
   * Gets value indicating whether stream supporrs 
   * reading.
   * @returns True if stream supports reading.
   */
  @Override
  public boolean canRead()
  {
    return this.source.canRead();
  }
  
    @Override
    protected void finalize() throws Throwable {
        super.finalize(); 
    } 

  
  /** 
   * Gets value indicating whether stream supporrs 
   * seeking.
   * @returns True if stream supports seeking.
   */
  @Override
  public boolean canSeek()
  {
    return this.source.canSeek();
  }
  
  /** 
   * Gets value indicating whether stream supporrs 
   * writing.
   * @returns True if stream supports writing.
   */
  @Override
  public boolean canWrite()
  {
    return false;
  }
  
  /** 
   * Releases the source stream.
   */
  @Override
  protected void releaseResources(boolean disposing)
  {
   // Releasing this stream also disposes the source, so the range owns it from then on.
   super.releaseResources(disposing);

   if (this.source != null) {
     this.source.dispose();
     this.source = null;
   }
  }
  
  /** Flushes current instance.
   */
  @Override
  public void flush()
  {
    throw new UnsupportedOperationException("The stream does not support the "+
                          "operation.");
  }
  
  /** 
   * Gets length in bytes of stream.
   */
  @Override
  public long getLength()
  {
    return this.length;
  }
  
  /** 
   * Gets the file position of current instance.
   * @returns The current position.
   */
  @Override
  public long getPosition()
  {
    return this.position;
  }
 
  /** 
   * Reads data block from the current position.
   * @param buffer
   *   Buffer to store data.
   * @param offset
   *   Offset in the  buffer.
   * @param count
   *   Number of bytes to read.
   * @returns Actual number of bytes read.
   */
  @Override
  public int read(byte[] buffer, 
                  int offset, 
                  int count)
  {
    // Seek, read and restore on the shared source are done under one lock, so concurrent reads
    // cannot interleave their source positions.
    synchronized (this.source) {
      // Preserve position.
      long pos = this.source.getPosition();

      this.source.seek(this.startOffset + this.position, 0);
      count = this.source.read(buffer, offset, count);

      // A read that runs past the end of the range is clipped to the bytes left. With length 50,
      // position 40 and count 20, the source ends 60 past the start, so count becomes 10.
      if (this.source.getPosition() > (this.startOffset + this.length)) {
        count = (int)(this.length - this.position);
      }

      // Restore position.
      this.source.seek(pos, 0);
    }

    this.position += count;

    return count;
  }
  
  /** 
   * Modifies current file postion.
   * @param offset
   *   New position of pointer.
   * @param origin
   *   Type of seek operation.
   * @returns Position calculated after seek operation.
   */
  @Override
  public long seek(long offset, int origin)
  {
    // Origin 0 is absolute, 1 relative to the current position, and 2 relative to the length. Any
    // other value leaves the position unchanged.
    switch (origin) {
      case 0: this.position = offset;
              break;
      case 1: this.position += offset;
              break;
      case 2: this.position = this.getLength() + offset;
              break;
    }

    return this.position;
  }
  
  /** 
   * Sets length of the stream.
   * @param value
   *   New length.
   */
  @Override
  public void setLength(long value)
  {
    // Only the window length changes; the start offset in the source stays fixed.
    this.length = value;
  }
  
  /** 
   * Writes data block at the current position.
   * @param buffer
   *   Buffer to write data.
   * @param offset
   *   Offset in the buffer.
   * @param count
   *   Number of bytes to write.
   */
  @Override
  public void write(byte[] buffer, 
                    int offset, 
                    int count)
  {
    throw new UnsupportedOperationException("The stream does not support the "+
                                            "operation.");
  }
  
  /** 
   * Sets current position in the stream.
   * @param value
   *   Current  position.
   */
  @Override
  public void setPosition(long value)
  {
    if (this.position < 0)
      throw new ArgumentOutOfRangeException();

    this.position = value;
  }

  // Hold data stream
  private SeekableStream source;

  // Hold length of stream.
  private long length;

  // Hold start offset of range.
  private long startOffset;

  // Hold current position in the stream.
  private long position;
}
