/*
 * Implements FilterFactory by returning a new RationalArrayValue, distinct from RationalArray,
 * built from the requested id on each call.
 */
package jpeg2000.factory;

import app.filter.registry.FilterFactory;
import app.tiff.field.TiffField;
import imaging.tiff.value.RationalArrayValue;

public class RationalArrayValueFactory implements FilterFactory
{

    @Override
    public TiffField create(int id)
    {
        return new RationalArrayValue(id);
    }
}
