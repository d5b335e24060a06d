/*
 * Collects content in an in-memory buffer through a ContentWriter, then writes it as a PDF stream
 * object. The write helpers append operators and operands to the buffer. writeTo later emits the
 * dictionary, the possibly filtered and encrypted bytes, and a separate length object. writeExtra
 * lets subclasses add dictionary entries before /Length.
 */
package pdf.writer;

import app.convert.InvalidStateException;
import a.a.a.x5.b.a.convert.ValueConverter;
import a.a.a.x5.b.a.paint.FloatPoint;
import app.draw.style.Transform;
import app.io.files.Stream;

public class PdfContentStream extends PdfObjectBase {

  private final BlockedByteArrayStream contentBuffer;
  private final ContentWriter contentWriter;
  /**
   * Created anew on each writeTo call, because its value is known only after the bytes are
   * written.
   */
  private PdfLengthEntry lengthEntry;

  public PdfContentStream(PdfContext context) {
    super(context);
    this.contentBuffer = new BlockedByteArrayStream();
    this.contentWriter = new ContentWriter(contentBuffer);
  }

  final Stream getContentBuffer() {
    return contentBuffer;
  }

  /**
   * /Length is an indirect reference because the encoded size is unknown until the data has passed
   * through the filter and cipher; the length object is written after endobj.
   */
  @Override
  public void writeTo(XrefWriter dest) {
    dest.beginObject(this);
    dest.beginDict();
    this.lengthEntry = new PdfLengthEntry(this.writer);
    this.writeExtra(dest);
    dest.writeNameValue("/Length", lengthEntry.getReference());

    ContentFilter filter = this.createCompressionFilter();
    if (filter != null) {
      filter.write(dest);
    }
    dest.endDict();
    dest.writeLine("stream");
    // The cipher wraps the output stream first and the filter wraps that, so writes enter the
    // filter and its output goes on to the cipher.
    Stream stream = dest.getStream();
    RC4Cipher encryptor = this.getXrefEntry();
    if (encryptor != null) {
      stream = encryptor.createFilter(stream);
    }
    if (filter != null) {
      stream = filter.apply(stream);
    }
    // The byte count is the growth of the outermost stream's reported length; e.g. 1000 before and
    // 1420 after gives a length of 420.
    long startPos = stream.getLength();
    // An EncryptedOutputStream reads straight from the buffer; any other stream gets the buffer as
    // a byte array.
    if (ValueConverter.isInstanceOfType(stream, EncryptedOutputStream.class)) {
      EncryptedOutputStream encryptedStream = (EncryptedOutputStream) stream;
      encryptedStream.encryptInto(contentBuffer, 0, (int) contentBuffer.getLength());
    } else {
      stream.writeBlock(contentBuffer.toByteArray(), 0, (int) contentBuffer.getLength());
    }
    long length = stream.getLength() - startPos;
    dest.writeNewline();
    dest.writeRaw("endstream");
    dest.endObject();
    this.lengthEntry.setLength((int) length);
    this.lengthEntry.writeTo(dest);
  }

  final void writeByte(byte value) {
    contentWriter.writeByte(value);
  }

  final void writeShowText(Transform matrix, String text) {
    this.contentWriter.writeMatrix(matrix);
    this.contentWriter.writeSpace();
    this.contentWriter.writeRaw(text);
    this.contentWriter.writeSpace();
  }

  final void writeCoordinates(FloatPoint coords) {
    this.contentWriter.writeFloat(coords.getX());
    this.contentWriter.writeSpace();
    this.contentWriter.writeFloat(coords.getY());
  }

  final void writeText(String str) {
    this.contentWriter.writeRaw(str);
  }

  final void writeBytes(byte[] bytes, int offset, int length) {
    contentWriter.writeBytes(bytes, offset, length);
  }

  final void writeFloats(float[] values) {
    this.contentWriter.writeFloatArray(values);
  }

  void writeExtra(XrefWriter dest) {
    /* do nothing */
  }

  public void writeOperator(String value) {
    this.contentWriter.writeLine(value);
  }

  final void writeNameValue(String name, String value) {
    this.contentWriter.writeFormattedLine(name, value);
  }

  final void writeThreeOperands(String value1, String value2, String format) {
    this.contentWriter.writeFormatted3(value1, value2, format);
  }

  final void writeNameOnly(String name) {
    this.contentWriter.writeLineText(name);
  }

  final void writeOperandPair(String format, String value) {
    this.contentWriter.writeFormatted2(format, value);
    this.contentWriter.writeSpace();
  }

  final void writeOperandTriple(String value, String format, String unused) {
    this.contentWriter.writeFormattedPair(value, format, unused);
    this.contentWriter.writeSpace();
  }

  /**
   * Returns null, meaning no filter, when isCompressed() is true, when the buffer holds under 200
   * bytes (a 150-byte page stays unfiltered whatever the setting), or when the setting is 0.
   * Settings 1, 2 and 3 pick LZW, run-length and Flate, and any other value throws.
   */
  ContentFilter createCompressionFilter() {
    if (writer.isCompressed()) {
      return null;
    }
    if (contentBuffer.getLength() < 200) {
      return null;
    }
    int type = this.writer.getSettings().getTextCompression();
    switch (type) {
      case 0:
        return null;
      case 1:
        return new LzwFilter();
      case 2:
        return new RunLengthFilter();
      case 3:
        return new FlateFilter();
    }
    throw new InvalidStateException("Unknown text compression filter type.");
  }

  final ContentWriter getWriter2() {
    return contentWriter;
  }

  final void writeRawText(String text) {
    contentWriter.writeAscii(text);
  }
}
