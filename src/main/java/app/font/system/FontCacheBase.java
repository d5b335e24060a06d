/*
 * Base for font collections that keep a FontRegistry in cache and hand out its families. Readers
 * lock the registry object itself. Each subclass's releaseResources decides whether dispose and
 * finalization clear cache; once cache is null, getFonts throws ArgumentException.
 */
package app.font.system;

import a.a.a.x5.b.a.paint.FontFamily;
import app.convert.ArgumentException;
import font.cache2.FontRegistry;
import app.convert.Disposable2;
import a.a.a.x5.b.a.array.Disposer;

public abstract class FontCacheBase implements Disposable2 {
    protected FontRegistry cache;

    protected void releaseResources(boolean z) {
    }

    /**
     * Copies cache to a local to test it for null, then locks the registry so that reading the
     * families cannot overlap a registration that locks the same object.
     */
    public FontFamily[] getFonts() {
        FontRegistry fontRegistry = this.cache;
        if (fontRegistry == null) {
            throw new ArgumentException("Parameter is not valid");
        }
        synchronized (fontRegistry) {
            return this.cache.getFamilies();
        }
    }

    @Override // app.convert.Disposable2
    public void dispose() {
        releaseResources(true);
        Disposer.release(this);
    }

    /** getFonts under the name its other callers use. */
    public FontFamily[] getFamilies() {
        return getFonts();
    }

    public FontRegistry getCache() {
        return this.cache;
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        releaseResources(false);
    }
}
