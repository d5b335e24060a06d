/*
 * Supplies FontFactory's small-caption font each time supply runs; StyleFonts wraps it as its lazy
 * small-caption entry.
 */
package app.style.css;

import a.a.a.x5.b.a.paint.FontFactory;
import a.a.a.x5.b.a.paint.FontSpec;
import app.css.values.ValueSupplier;

final class SmallCaptionFactory extends ValueSupplier<FontSpec> {

    SmallCaptionFactory(StyleFonts fonts) {
    }

    @Override
    public final Object supply() {
        return FontFactory.smallCaptionFont();
    }
}
