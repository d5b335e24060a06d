/*
 * Entry point to a page's content: its contents object, resources, colour and path builders, and
 * flush.
 */
package pdf.page.content;

import a.a.a.v5.pdfobject.PdfObject;

public interface PageBuilder {
  PdfObject getDocument();

  ColorBuilder getColorBuilder();

  PageBuilder flush();

  PathBuilder getPath();

  ResourceDictionary getResources();

  BuilderOwner asOwner();
}
