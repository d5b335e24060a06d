/*
 * Resolves a destination from a shared keyed collection by its string name.
 */
package org.pelveno.action;

import a.a.a.x5.b.a.array.StringUtils2;
import app.collections.KeyedCollection;
import pdf.writer.XyzDestination;

public class NamedDestinationAction extends DestinationAction {
   private final String name;

   public NamedDestinationAction(String name) {
      this.name = name;
   }

   @Override
   public void resolve(KeyedCollection destinations) {
      // Tries the bare name first, then the name with a leading '#'; the entry is taken with
      // removeAt, and if neither key exists destination stays null so write emits nothing.
      if(destinations.containsKey(this.name)) {
         this.destination = (XyzDestination)destinations.removeAt(this.name);
      } else if(destinations.containsKey(StringUtils2.concatObjects('#', this.name))) {
         this.destination = (XyzDestination)destinations.removeAt(StringUtils2.concatObjects('#', this.name));
      }

   }
}
