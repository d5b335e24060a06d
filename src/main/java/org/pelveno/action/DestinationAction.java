/*
 * Base for actions that jump to a destination: resolve fills the destination, and write emits
 * /Dest only after that succeeds.
 */
package org.pelveno.action;

import app.collections.KeyedCollection;
import pdf.writer.ContentWriter;
import pdf.writer.XyzDestination;

public abstract class DestinationAction extends PdfAction {
   protected XyzDestination destination;

   @Override
   public void write(ContentWriter writer) {
      if(this.destination != null) {
         writer.writeRaw("/Dest");
         this.destination.writeTo(writer);
      }

   }

   /**
    * Implementations look up their own key and leave destination null when nothing matches.
    */
   public abstract void resolve(KeyedCollection destinations);
}
