/*
 * Turns a given font program into a page font and matches the item against it. Version-1 standard
 * fonts use their standard slot and other fonts a registry entry. Version-2 programs are refused
 * before any lookup. Unlike NamedHandler, no encodability check or embedding step is done.
 */
package app.search;

import a.a.a.v5.pdfobject.TextObject;
import com.privetor.sdk.core.standard.StandardFonts;
import font.table.FontProgram;
import app.font.cid.FontRegistry2;
import app.font.cid.PdfFont;
import pdf.page.content.ResourceDictionary;

public final class SourceHandler implements Handler2
{
   private FontProgram source;

   public SourceHandler(FontProgram font)
   {
      source = font;
   }
	
   @Override
   public final boolean handle(String item, ResourceDictionary resources, int state, boolean enums, 
         boolean store, TextObject[] textObjects, PdfFont[] cjkFont, String[] names)
   {
      cjkFont[0] = null;
      names[0] = null;
      textObjects[0] = null;
      // A version-2 program is refused here, with the outputs already cleared.
      if (source.getVersion() == 2)
         return false;
      FontRegistry2 registry = FontRegistry2.getInstance(resources);
      // The first tryGetIndex call only tests membership; the second reads the index into the
      // one-element array.
      if (StandardFonts.tryGetIndex(source.getFullName(), new int[1]) && source.getVersion() == 1)
         {
         int[] index = new int[] { 0 };
         StandardFonts.tryGetIndex(source.getFullName(), index);
         cjkFont[0] = registry.getFont(resources, index[0], names);
         }
      else
         {
         cjkFont[0] = registry.getFontEntry(resources, source, store, names);
         }
      cjkFont[0].matchesPattern(item, textObjects);
      return true;
   }
}
