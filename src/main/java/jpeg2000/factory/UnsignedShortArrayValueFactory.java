/*
 * Implements FilterFactory by returning a new UnsignedShortArrayValue, separate from
 * ShortArrayValue, built from the requested id on each call.
 */
package jpeg2000.factory;

import app.filter.registry.FilterFactory;
import app.tiff.field.TiffField;
import imaging.tiff.value.UnsignedShortArrayValue;

public class UnsignedShortArrayValueFactory implements FilterFactory
{

    @Override
    public TiffField create(int id)
    {
        return new UnsignedShortArrayValue(id);
    }
}
