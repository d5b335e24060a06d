/*
 * Writes a PDF URI action dictionary for the stored address under the /A key.
 */
package org.pelveno.action;

import pdf.writer.ContentWriter;

public class UriAction extends PdfAction {
   private final String uri;

   public UriAction(String uri) {
      this.uri = uri;
   }

   @Override
   public void write(ContentWriter writer) {
      writer.writeRaw("/A");
      writer.beginDict();
      writer.writeNameValue("/Type", "/Action");
      writer.writeNameValue("/S", "/URI");
      // The address is written as a string value, unlike /S, which is written as a name.
      writer.writeStringValue("/URI", this.uri, true);
      writer.endDict();
   }
}
