/*
 * Implements FilterFactory by returning a new DoubleArrayValue built from the requested id on each
 * call.
 */
package jpeg2000.factory;

import app.filter.registry.FilterFactory;
import app.tiff.field.TiffField;
import imaging.tiff.value.DoubleArrayValue;

public class DoubleArrayValueFactory implements FilterFactory
{

    @Override
    public TiffField create(int id)
    {
        return new DoubleArrayValue(id);
    }
}
