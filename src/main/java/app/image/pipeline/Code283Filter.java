/*
 * Predicate accepting TiffFields with tag id 283; FilterProcessor.applyAlphaFilter uses it to pick
 * the staged Y resolution field.
 */
package app.image.pipeline;

import app.geometry.util.Predicate;
import app.tiff.field.TiffField;

final class Code283Filter extends Predicate<TiffField> {
    Code283Filter(FilterProcessor aThis) {
    }

    @Override
    public final boolean test(Object arg) {
        return ((TiffField) arg).getTagId() == 283;
    }
}
