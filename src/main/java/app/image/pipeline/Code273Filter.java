/*
 * Predicate accepting TiffFields with tag id 273; FilterProcessor.applyDurationFilter uses it to
 * pick the staged strip offsets field.
 */
package app.image.pipeline;

import app.geometry.util.Predicate;
import app.tiff.field.TiffField;

final class Code273Filter extends Predicate<TiffField> {
    Code273Filter(FilterProcessor aThis) {
    }

    @Override
    public final boolean test(Object arg) {
        return ((TiffField) arg).getTagId() == 273;
    }
}
