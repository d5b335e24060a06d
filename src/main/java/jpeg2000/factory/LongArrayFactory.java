/*
 * Implements FilterFactory; every create call returns a new LongArray for the given id.
 */
package jpeg2000.factory;

import app.filter.registry.FilterFactory;
import app.tiff.field.TiffField;
import imaging.tiff.value.LongArray;

public class LongArrayFactory implements FilterFactory
{

    @Override
    public TiffField create(int id)
    {
        return new LongArray(id);
    }
}
