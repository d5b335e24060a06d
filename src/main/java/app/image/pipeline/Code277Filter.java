/*
 * Predicate accepting TiffFields with tag id 277; DefaultsProcessor.applyTypeMaskFilter uses it to
 * pick the matching staged field.
 */
package app.image.pipeline;

import app.geometry.util.Predicate;
import app.tiff.field.TiffField;

final class Code277Filter extends Predicate<TiffField> {
    Code277Filter(DefaultsProcessor aThis) {
    }

    @Override
    public final boolean test(Object arg) {
        return ((TiffField) arg).getTagId() == 277;
    }
}
