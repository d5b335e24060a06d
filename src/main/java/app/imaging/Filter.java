package app.imaging;

import app.fax.tasks.PublicApi;

/**
 * Base class for filters.
 */
@PublicApi
public abstract class Filter extends TransformStep {
   /**
    * Tells whether the filter currently applies; each concrete filter decides.
    */
   public abstract boolean isActive();
}
