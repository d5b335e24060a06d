/*
 * Implements FilterFactory by returning a new RationalArray built from the requested id on each
 * call.
 */
package jpeg2000.factory;

import app.filter.registry.FilterFactory;
import app.tiff.field.TiffField;
import imaging.tiff.value.RationalArray;

public class RationalArrayFactory implements FilterFactory
{

    @Override
    public TiffField create(int id)
    {
        return new RationalArray(id);
    }
}
