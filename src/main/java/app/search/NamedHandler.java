/*
 * Finds a font program by name in the global font registry. If that program can encode the item,
 * it resolves a page font for it through the resources' registry and fills the outputs. When enums
 * is set, a font not yet embedded is made embedded. The name comes either from the caller or from
 * another font's encoding name.
 */
package app.search;

import a.a.a.v5.pdfobject.TextObject;
import com.privetor.sdk.core.standard.StandardFonts;
import com.privetor.sdk.pdf.fontmatch.FontResolver;
import app.font.cid.FontRegistry;
import app.font.cid.FontRegistry2;
import app.font.cid.PdfFont;
import app.pdf.objects2.PdfObjectFactory;
import font.table.FontNames;
import font.table.FontProgram;
import pdf.page.content.ResourceDictionary;

public final class NamedHandler implements Handler2
{
   private String name;

   public NamedHandler(PdfFont font)
   {
      this.name = font.getEncodingName().toString();
   }

   public NamedHandler(String name)
   {
      this.name = name;
   }

   @Override
   public final boolean handle(String item, ResourceDictionary resources, int state, boolean enums, boolean store, TextObject[] textObjects, PdfFont[] cjkFont, String[] names)
   {
      FontRegistry2 registry = FontRegistry2.getInstance(resources);
      cjkFont[0] = null;
      names[0] = null;
      textObjects[0] = null;
      FontNames fontNames = FontRegistry.getInstance().getFont(name);
      // An unknown name, or a program that can't encode the item, gives false with the outputs
      // left null.
      if (fontNames != null)
         {
         FontProgram font = PdfObjectFactory.loadFontProgram(resources.getContext(), fontNames);
         if (FontResolver.canEncode(font, item))
            {
            // A version-1 standard font is taken from its standard slot. The first tryGetIndex
            // call only tests membership; the second reads the index into the array.
            if (StandardFonts.tryGetIndex(font.getFullName(), new int[1]) && font.getVersion() == 1)
               {
               int[] index = new int[] { 0 };
               StandardFonts.tryGetIndex(font.getFullName(), index);
               cjkFont[0] = registry.getFont(resources, index[0], names);
               }
            else
               {
               // Any other font gets a registry entry, with store passed on unchanged.
               cjkFont[0] = registry.getFontEntry(resources, font, store, names);
               }
            cjkFont[0].matchesPattern(item, textObjects);
            // enums asks for the chosen font to be embedded when it isn't already.
            if (enums)
               {
               if (!cjkFont[0].isEmbedded())
                  FontResolver.ensureEmbedded(cjkFont[0]);
               }
            return true;
            }
         }
      return false;
   }
}
