/*
 * Predicate accepting TiffFields with tag id 296; FilterProcessor.applyBitDepthFilter uses it to
 * pick the staged resolution unit field.
 */
package app.image.pipeline;

import app.geometry.util.Predicate;
import app.tiff.field.TiffField;

final class Code296Filter extends Predicate<TiffField> {
    Code296Filter(FilterProcessor aThis) {
    }

    @Override
    public final boolean test(Object arg) {
        return ((TiffField) arg).getTagId() == 296;
    }
}
