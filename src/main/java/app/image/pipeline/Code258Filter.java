/*
 * Predicate accepting TiffFields with tag id 258; DefaultTypesProcessor.applyDefaultTypes uses it
 * to pick the bits-per-sample field.
 */
package app.image.pipeline;

import app.geometry.util.Predicate;
import app.tiff.field.TiffField;

final class Code258Filter extends Predicate<TiffField> {
    Code258Filter(DefaultTypesProcessor aThis) {
    }

    @Override
    public final boolean test(Object arg) {
        return ((TiffField) arg).getTagId() == 258;
    }
}
