/*
 * Base type for callbacks that receive a page through handle.
 */
package app.document.page;

import app.fax.tasks.Node2;

public abstract class EventListener extends Node2
{
   public abstract void handle(Page page);
}
