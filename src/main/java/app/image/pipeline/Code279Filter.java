/*
 * Predicate accepting TiffFields with tag id 279; FilterProcessor.applyLongFilter uses it to pick
 * the staged strip byte counts field.
 */
package app.image.pipeline;

import app.geometry.util.Predicate;
import app.tiff.field.TiffField;

final class Code279Filter extends Predicate<TiffField> {
    Code279Filter(FilterProcessor aThis) {
    }

    @Override
    public final boolean test(Object arg) {
        return ((TiffField) arg).getTagId() == 279;
    }
}
