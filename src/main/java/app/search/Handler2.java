/*
 * Contract for one font lookup step: return true once a font is chosen, passing back the font, its
 * name and text objects in index 0 of the arrays.
 */
package app.search;

import a.a.a.v5.pdfobject.TextObject;
import app.font.cid.PdfFont;
import pdf.page.content.ResourceDictionary;

public interface Handler2
{
   boolean handle(String item, ResourceDictionary resources, int state, boolean enums, boolean store, TextObject[] textObjects, PdfFont[] cjkFont, String[] names);

}
