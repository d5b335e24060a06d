package app.imaging;

import app.convert.Disposable;
import a.a.a.x5.b.a.convert.ValueConverter;
import a.a.a.x5.collections.GrowableList;
import app.fax.tasks.PublicApi;

/**
 * A chain of filters.
 */
@PublicApi
public final class FilterChain extends TransformStep {
   /**
    * This flag is only stored and returned. apply runs the filters whether or not it is set.
    */
   private boolean enabled;
   private final GrowableList<Filter> filters = new GrowableList();

   /**
    * Apply the chain of filters.
    *
    * @param context The context to apply filters to.
    */
   @Override
   public final void apply(Transform2D context) {
      // Filters run in insertion order, and each one sees the context as the previous one left it.
      GrowableList.Enumerator i = this.filters.enumerator();

      try {
         while(i.hasNext()) {
            Filter filter = (Filter)i.next();
            filter.apply(context);
         }
      } finally {
         // This runs even when a filter throws. The enumerator is disposed only if it is
         // Disposable.
         if (ValueConverter.isIteratorOf(i, Disposable.class)) {
            i.dispose();
         }

      }

   }

   /**
    * Gets a value indicating whether this filter chain is enabled.
    *
    * @return <c>true</c> if enabled; otherwise <c>false</c>.
    */
   public final boolean isEnabled() {
      return this.enabled;
   }

   /**
    * Adds a filter to the chain.
    *
    * @param filter The filter to add.
    */
   public final void addFilter(Filter filter) {
      // The same filter may be added more than once, and it then runs once per entry.
      this.filters.append(filter);
   }

   /**
    * Gets the filters of the chain.
    *
    * @return The filters.
    */
   public final Filter[] getFilters() {
      return this.filters.toArray(new Filter[0]);
   }

   /**
    * Sets a value indicating whether this filter chain is enabled.
    *
    * @param value The value to set. <c>true</c> if enabled; otherwise <c>false</c>.
    */
   public final void setEnabled(boolean value) {
      this.enabled = value;
   }
}
