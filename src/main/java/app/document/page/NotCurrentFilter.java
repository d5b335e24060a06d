/*
 * Accepts every page except the owner's active page, compared by reference and read fresh at each
 * test.
 */
package app.document.page;

import app.geometry.util.Predicate;

final class NotCurrentFilter extends Predicate<Page>
{
   private MultiPageDocument owner;

   NotCurrentFilter(MultiPageDocument source, MultiPageDocument owner)
   {
      this.owner = owner;
   }
   
   @Override
   public final boolean test(Object page)
   {
      return page != owner.getActivePage();
   }
}
