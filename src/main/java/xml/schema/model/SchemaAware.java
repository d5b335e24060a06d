package xml.schema.model;

/**
 * EntityReader casts its active reader to this type, so every reader it routes to must implement
 * it.
 */
interface SchemaAware
{
    ReadOptions getOptions ();
}
