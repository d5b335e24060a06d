/*
 * Adds a stored schema location string to what ParseContext holds; the setter keeps whatever it is
 * given, null included.
 */
package xml.schema.model;

/**
 * Base of the schema components that bring in another schema document (import, include,
 * redefine): the id and annotation of an annotated item, and the schemaLocation.
 */
public abstract class ExternalSchema extends ParseContext
{
    private String schemaLocation;

    public String getSchemaLocation()
    {
        return schemaLocation;
    }

    public void setSchemaLocation(String value)
    {
        schemaLocation = value;
    }
}
