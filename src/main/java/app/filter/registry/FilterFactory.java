package app.filter.registry;

import app.tiff.field.TiffField;

/**
 * Filter factory.
 */
public interface FilterFactory
{
    /**
     * Creates the filter with the given value.
     *
     * @param dimension The value passed to the created filter.
     * @return Created filter.
     */
    TiffField create(int dimension);
}
