/*
 * View of a page's resource dictionary: font, pattern and colour-space subdictionaries, the parse
 * context, and the resource name for a font.
 */
package pdf.page.content;

import a.a.a.v5.pdfobject.Named;
import a.a.a.v5.pdfobject.ParseContext;
import a.a.a.v5.pdfobject.PdfDictionary;
import app.font.cid.PdfFont;

public interface ResourceDictionary  extends PdfDictionary {
  PdfDictionary getFontResources();

  PdfDictionary getPatternResources();

  @Override
  ParseContext getContext();

  Named getFontFor(PdfFont font);

  PdfDictionary getColorSpaceResources();
}
