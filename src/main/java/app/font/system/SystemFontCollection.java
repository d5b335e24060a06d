/*
 * Font collection over the system's font families, fixed at construction, with its families bound
 * to the shared fenroro.FontRegistry instance. Its releaseResources leaves cache in place, so
 * getFonts keeps working after dispose.
 */
package app.font.system;

import font.cache2.FontFamilies;
import font.cache2.FontRegistry;
import font.cache2.SystemFonts;

public final class SystemFontCollection extends FontCacheBase {
    public SystemFontCollection() {
        FontRegistry fontRegistry = new FontRegistry(SystemFonts.getSystemFamilies());
        this.cache = fontRegistry;
        fontRegistry.setFamilies(FontFamilies.createFontFamilies(fontRegistry.getFontsByFamily(), this), fenroro.FontRegistry.getInstance());
    }

    @Override // app.font.system.FontCacheBase
    protected final void releaseResources(boolean z) {
        super.releaseResources(z);
    }
}
