/*
 * Construction installs, as the owner's listener, a ListenerBroadcast built over this list,
 * replacing whatever was there.
 */
package app.document.page;

import app.fax.tasks.Handler2;
import app.fax.tasks.ObjectList;

final class Initializer extends ObjectList<Handler2>
{
   private MultiPageDocument owner;

   Initializer(MultiPageDocument owner)
   {
      this.owner = owner;
      
      owner.listener = new ListenerBroadcast(this);
   }
}
