/*
 * Resolves a destination that is keyed by a page number instead of a name.
 */
package org.pelveno.action;

import app.collections.KeyedCollection;
import pdf.writer.XyzDestination;

public class PageDestinationAction extends DestinationAction {
   private final int pageIndex;

   public PageDestinationAction(int pageIndex) {
      this.pageIndex = pageIndex;
   }

   @Override
   public void resolve(KeyedCollection destinations) {
      // With no entry for this page number, destination stays null and write emits no /Dest.
      if(destinations.containsKey(this.pageIndex)) {
         this.destination = (XyzDestination)destinations.removeAt(this.pageIndex);
      }

   }
}
