/*
 * Callback contract invoked with the Deferred when an operation completes.
 */
package app.auth.chunk;

import app.convert.TypeBase;

abstract class CompletionHandler extends TypeBase {
    public abstract void onComplete(final Deferred async);
}
