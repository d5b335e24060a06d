/*
 * Base for PDF link actions, with a factory that turns a link Clip into the matching action
 * subclass.
 */
package org.pelveno.action;

import a.a.a.x5.b.a.scene.Clip;
import pdf.writer.ContentWriter;

public abstract class PdfAction {
   public static PdfAction create(Clip link) {
      // Kind 0 links carry a string, which is a URI unless the link is flagged as named.
      if(link.getKind() == 0) {
         return !link.isNamed()?new UriAction(link.getString()):new NamedDestinationAction(link.getString());
      } else {
         switch(link.getCode()) {
         case 0:
            return new NamedDestinationAction(link.getString());
         case 1:
            return new NamedAction("NextPage");
         case 2:
            return new NamedAction("PrevPage");
         case 3:
            return new NamedAction("FirstPage");
         case 4:
         case 6:
            return new NamedAction("LastPage");
         case 5:
            return new NamedAction("GoBack");
         case 7:
            // The index is shifted by one, so index 0 looks up key 1.
            return new PageDestinationAction(link.getIndex() + 1);
         // Codes with no case yield null, so callers must check the result.
         default:
            return null;
         }
      }
   }

   public abstract void write(ContentWriter writer);
}
