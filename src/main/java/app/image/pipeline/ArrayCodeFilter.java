/*
 * Predicate that accepts a TiffField whose tag id equals the first entry of the id array;
 * selectResults builds one per option tag.
 */
package app.image.pipeline;

import app.geometry.util.Predicate;
import app.tiff.field.TiffField;

final class ArrayCodeFilter extends Predicate<TiffField> {
    private int[] types;

    ArrayCodeFilter(BaseProcessor baseProcessor, int[] types) {
        this.types = types;
    }

    @Override
    public final boolean test(Object arg) {
        return ((TiffField) arg).getTagId() == this.types[0];
    }
}
