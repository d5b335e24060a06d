/*
 * Predicate accepting TiffFields with tag id 258; DefaultsProcessor.applyDefaultTypes uses it to
 * pick the staged bits-per-sample field.
 */
package app.image.pipeline;

import app.geometry.util.Predicate;
import app.tiff.field.TiffField;

final class Code258StagedFilter extends Predicate<TiffField> {
    Code258StagedFilter(DefaultsProcessor aThis) {
    }

    @Override
    public final boolean test(Object arg) {
        return ((TiffField) arg).getTagId() == 258;
    }
}
