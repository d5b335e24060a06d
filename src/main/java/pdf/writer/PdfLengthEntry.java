/*
 * Indirect object holding one integer, written as the object's only line; it stays 0 until
 * setLength is called.
 */
package pdf.writer;

import app.fonts.render.Formats;

public class PdfLengthEntry extends PdfObjectBase {

  private int length;

  PdfLengthEntry(PdfContext context) {
    super(context);
  }

  @Override
  public void writeTo(XrefWriter dest) {
    dest.beginObject(this);
    dest.writeLineText(Formats.intToString(length));
    dest.endObject();
  }

  final void setLength(int value) {
    this.length = value;
  }
}
