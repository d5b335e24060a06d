/*
 * Predicate accepting TiffFields with tag id 282; FilterProcessor.applyPixelFormatFilter uses it
 * to pick the staged X resolution field.
 */
package app.image.pipeline;

import app.geometry.util.Predicate;
import app.tiff.field.TiffField;

final class Code282Filter extends Predicate<TiffField> {
    Code282Filter(FilterProcessor aThis) {
    }

    @Override
    public final boolean test(Object arg) {
        return ((TiffField) arg).getTagId() == 282;
    }
}
