/*
 * Implements FilterFactory; every create call returns a new ByteValue for the given id.
 */
package jpeg2000.factory;

import app.filter.registry.FilterFactory;
import app.tiff.field.TiffField;
import imaging.tiff.value.ByteValue;

public class ByteValueFactory implements FilterFactory
{

    @Override
    public TiffField create(int id)
    {
        return new ByteValue(id);
    }
}
