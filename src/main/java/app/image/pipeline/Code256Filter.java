/*
 * Predicate accepting TiffFields with tag id 256; FilterProcessor.applyLimitFilter uses it to pick
 * the staged width field.
 */
package app.image.pipeline;

import app.geometry.util.Predicate;
import app.tiff.field.TiffField;

final class Code256Filter extends Predicate<TiffField> {
    Code256Filter(FilterProcessor aThis) {
    }

    @Override
    public final boolean test(Object arg) {
        return ((TiffField) arg).getTagId() == 256;
    }
}
