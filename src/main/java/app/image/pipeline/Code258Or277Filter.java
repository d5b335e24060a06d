/*
 * Predicate accepting TiffFields whose tag id is 258 or 277; FilterProcessor.applyDefaultTypes
 * records every field it matches in the staged directory.
 */
package app.image.pipeline;

import app.geometry.util.Predicate;
import app.tiff.field.TiffField;

final class Code258Or277Filter extends Predicate<TiffField> {
    Code258Or277Filter(FilterProcessor aThis) {
    }

    @Override
    public final boolean test(Object arg) {
        TiffField field = (TiffField) arg;
        return field.getTagId() == 258 || field.getTagId() == 277;
    }
}
