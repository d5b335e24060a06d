/*
 * A growable list of strings written as a bracketed array, each entry raw and followed by a space,
 * so "a" and "b" give "[a b ]".
 */
package pdf.writer;

import a.a.a.x5.collections.GrowableList;

final class PdfStringArray extends GrowableList<String> {

  final void writeArray(ContentWriter writer) {
    writer.writeRaw("[");
    int len = super.size();
    for (int i = 0; i < len; i++) {
      writer.writeRaw(this.getAt(i));
      writer.writeRaw(" ");
    }
    writer.writeRaw("]");
  }
}
