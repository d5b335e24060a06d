/*
 * Searches the resource dictionary's font entries for one whose encoding name equals fieldName and
 * that matches the item. The chosen font and its resource key come back in index 0 of the output
 * arrays. Entries that are not yet font objects are loaded, and direct objects first get a new
 * indirect reference. Store mode skips the search and returns false.
 */
package app.search;

import a.a.a.v5.pdfobject.Node2;
import a.a.a.v5.pdfobject.PdfObject;
import a.a.a.v5.pdfobject.TextObject;
import app.collections3.ElementCollection;
import app.font.cid.CidFontType2;
import app.font.cid.FontRegistry2;
import app.font.cid.PdfFont;
import app.font.cid.Type0Font;
import app.pdf.objects2.PdfObjectFactory;
import app.value.ValueConverter;
import pdf.page.content.ResourceDictionary;

public final class FieldHandler implements Handler2
{
   private String fieldName;

   public FieldHandler(String fieldName)
   {
      this.fieldName = fieldName;
   }
   
   @Override
   public final boolean handle(String item, ResourceDictionary resources, int state, boolean enums, boolean store, TextObject[] textObjects, PdfFont[] cjkFont, String[] names)
   {
      FontRegistry2 registry = FontRegistry2.getInstance(resources);
      
      // The outputs start cleared, so callers see null in index 0 when no font is found.
      cjkFont[0] = null;
      names[0] = null;
      textObjects[0] = null;
      // Returns false without searching when there are no font resources or store is set.
      if (resources.getFontResources() != null && !store)
         {
         for (String key : (ElementCollection<String>) resources.getFontResources().getValues())
            {
            PdfObject resource = resources.getFontResources().getItem(key);
            PdfFont pdfFont = ValueConverter.coerceTo(resource, PdfFont.class);
            if (pdfFont == null)
               {
               // A direct font object gets a newly allocated object number with generation 0, so
               // it loads the same way an indirect one does.
               Node2 font = resource.isIndirectObject() ? resource.asIndirectObject() : PdfObjectFactory.createReferenceFromValue(resources, resources.getXRefTable().allocateId(), 0, resource);
               pdfFont = PdfObjectFactory.loadFont(font);
               }
            // The encoding name must match. The font must then either be non-italic, not Type0,
            // not CIDFontType2 and not CID-keyed unless standard, or already be in the registry.
            // Finally it must match the item. The first key in iteration order that passes wins.
            if (pdfFont.getEncodingName().equals(fieldName)
                  && ((!pdfFont.isItalic() && !(pdfFont instanceof Type0Font) 
                  && !(pdfFont instanceof CidFontType2)
                  && (!pdfFont.isCidKeyed() || pdfFont.isStandardFont())) || registry.contains(pdfFont))
                  && pdfFont.matchesPattern(item, textObjects))
               {
               cjkFont[0] = pdfFont;
               names[0] = key;
               return true;
               }
            }
         }
      return false;
   }
}
