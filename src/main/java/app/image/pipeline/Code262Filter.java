/*
 * Predicate accepting TiffFields with tag id 262; DefaultsProcessor.applyLevelFilter uses it to
 * pick the staged photometric field.
 */
package app.image.pipeline;

import app.geometry.util.Predicate;
import app.tiff.field.TiffField;

final class Code262Filter extends Predicate<TiffField> {
    Code262Filter(DefaultsProcessor aThis) {
    }

    @Override
    public final boolean test(Object arg) {
        return ((TiffField) arg).getTagId() == 262;
    }
}
