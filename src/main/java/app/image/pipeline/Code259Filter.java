/*
 * Predicate accepting TiffFields with tag id 259; FilterProcessor.applyCompressionFilter uses it
 * to pick the staged compression field.
 */
package app.image.pipeline;

import app.geometry.util.Predicate;
import app.tiff.field.TiffField;

final class Code259Filter extends Predicate<TiffField> {
    Code259Filter(FilterProcessor aThis) {
    }

    @Override
    public final boolean test(Object arg) {
        return ((TiffField) arg).getTagId() == 259;
    }
}
