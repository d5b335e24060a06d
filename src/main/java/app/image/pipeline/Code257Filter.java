/*
 * Predicate accepting TiffFields with tag id 257; FilterProcessor.applyWidthFilter uses it to pick
 * the staged length field.
 */
package app.image.pipeline;

import app.geometry.util.Predicate;
import app.tiff.field.TiffField;

final class Code257Filter extends Predicate<TiffField> {
    Code257Filter(FilterProcessor aThis) {
    }

    @Override
    public final boolean test(Object arg) {
        return ((TiffField) arg).getTagId() == 257;
    }
}
