/*
 * Creating a registry replaces Page's static global listener with a dispatcher over this registry.
 */
package app.document.page;

import app.fax.tasks.ObjectList;

final class ListenerRegistry extends ObjectList<EventListener>
{
   ListenerRegistry()
   {
      Page.globalListener = new ListenerDispatcher(this);
   }
}
