/*
 * Writes a PDF named action dictionary under /A, such as a page-turning command.
 */
package org.pelveno.action;

import a.a.a.x5.b.a.array.StringUtils2;
import pdf.writer.ContentWriter;

final class NamedAction extends PdfAction {
   private final String name;

   public NamedAction(String name) {
      this.name = name;
   }

   @Override
   public final void write(ContentWriter writer) {
      writer.writeRaw("/A");
      writer.beginDict();
      writer.writeNameValue("/Type", "/Action");
      writer.writeNameValue("/S", "/Named");
      // A slash is put in front so the stored name becomes a PDF name, e.g. "GoBack" gives
      // /GoBack.
      writer.writeNameValue("/N", StringUtils2.concatStrings("/", this.name));
      writer.endDict();
   }
}
