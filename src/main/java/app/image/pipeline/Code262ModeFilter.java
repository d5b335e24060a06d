/*
 * Predicate accepting TiffFields with tag id 262; ModeProcessor.applyLevelFilter uses it to pick
 * the staged photometric field.
 */
package app.image.pipeline;

import app.geometry.util.Predicate;
import app.tiff.field.TiffField;

final class Code262ModeFilter extends Predicate<TiffField> {
    Code262ModeFilter(ModeProcessor aThis) {
    }

    @Override
    public final boolean test(Object arg) {
        return ((TiffField) arg).getTagId() == 262;
    }
}
