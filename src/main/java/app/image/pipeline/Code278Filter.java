/*
 * Predicate accepting TiffFields with tag id 278; FilterProcessor.applyMaskFilter uses it to pick
 * the staged rows-per-strip field.
 */
package app.image.pipeline;

import app.geometry.util.Predicate;
import app.tiff.field.TiffField;

final class Code278Filter extends Predicate<TiffField> {
    Code278Filter(FilterProcessor aThis) {
    }

    @Override
    public final boolean test(Object arg) {
        return ((TiffField) arg).getTagId() == 278;
    }
}
