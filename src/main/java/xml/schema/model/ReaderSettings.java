/*
 * Wraps one schema set that is fixed at construction. A null argument is replaced by a new empty
 * set, so getSchemas never returns null and callers may test it with isEmpty directly.
 */
package xml.schema.model;

/**
 * The schema collection of a ValidatingReader (XmlSchemaCollection): it holds the schema set the
 * reader's validator checks the document against, the one its source reader validates against or,
 * when that has none, a new empty one. getSchemas gives the set.
 */
public class ReaderSettings
{
    private final SchemaSet schemas;

    public ReaderSettings(SchemaSet schemas)
    {
        this.schemas = schemas != null ? schemas : new SchemaSet();
    }

    /** The schema set of the collection. */
    public SchemaSet getSchemas()
    {
        return this.schemas;
    }
}
