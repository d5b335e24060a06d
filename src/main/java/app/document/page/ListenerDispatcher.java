/*
 * Hands each page to every listener in the registry's items, in iteration order. The for loop's
 * update clause runs after the body fetches the next element, and an empty registry does nothing.
 */
package app.document.page;

import java.util.Iterator;

final class ListenerDispatcher extends EventListener
{
   private ListenerRegistry registry;

   ListenerDispatcher(ListenerRegistry registry)
   {
      this.registry = registry;
   }
   
   @Override
   public final void handle(Page page)
   {
      Iterator<EventListener> it = registry.items.iterator();
      for (EventListener element; it.hasNext(); element.handle(page))
         element = it.next();
   }
}
