/*
 * Page handler whose process call has no effect.
 */
package app.document.page;

import app.geometry.util.ObjectHandler;

final class NoopHandler extends ObjectHandler<Page>
{
   NoopHandler(MultiPageDocument owner)
   {
   }
   
   @Override
   public final void process(Object page)
   {
   }
}
