/*
 * Predicate accepting TiffFields with tag id 320; ModeProcessor.applyChannelFilter uses it to pick
 * the staged color map field.
 */
package app.image.pipeline;

import app.geometry.util.Predicate;
import app.tiff.field.TiffField;

final class Code320Filter extends Predicate<TiffField> {
    Code320Filter(ModeProcessor aThis) {
    }

    @Override
    public final boolean test(Object arg) {
        return ((TiffField) arg).getTagId() == 320;
    }
}
