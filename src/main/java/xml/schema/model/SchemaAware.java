package xml.schema.model;

/**
 * EntityReader casts its active reader to this type, so every reader it routes to must implement
 * it.
 */
interface SchemaAware
{
    ReadOptions getOptions ();

    /** The parse context under the name ValidatingReader reads it: getOptions. */
    default ReadOptions getPrimitiveReader ()
    {
        return getOptions();
    }
}
