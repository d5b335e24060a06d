/*
 * Offers one preset font and result name. It accepts them when the font matches the item and
 * passes the style checks, and also for an empty item or state 2.
 */
package app.search;

import a.a.a.v5.pdfobject.TextObject;
import com.privetor.sdk.pdf.fontmatch.FontResolver;
import app.font.cid.PdfFont;
import pdf.page.content.ResourceDictionary;

public final class FixedHandler implements Handler2
{
   private PdfFont target;
   private String resultName;

   public FixedHandler(PdfFont target, String resultName)
   {
      this.target = target;
      this.resultName = resultName;
   }

   @Override
   public final boolean handle(String item, ResourceDictionary resources, int state, boolean enums, boolean store, TextObject[] textObjects, PdfFont[] cjkFont, String[] names)
   {
      cjkFont[0] = null;
      names[0] = null;
      textObjects[0] = null;
      // && binds tighter than ||, so an empty item or state 2 accepts even when the match fails.
      // Otherwise the font must match, be non-italic or already used, and be non-CID-keyed or
      // standard.
      if (FontResolver.isValidMatch(target, item, textObjects)
            && ((!target.isItalic() || target.isUsed()) && (!target.isCidKeyed() || target.isStandardFont()))
            || item.equals("")
            || state == 2)
         {
         cjkFont[0] = target;
         names[0] = resultName;
         return true;
         }
      textObjects[0] = null;
      return false;
   }
}
