/*
 * A mutable holder for the schema set a reader was created with. Nothing is copied or checked, and
 * the set stays null until setSchemas is called.
 */
package xml.schema.model;

/**
 * The settings a reader was made with (XmlReaderSettings): the schemas it validates against.
 * XmlReaderBase.getSettings gives null for a reader made without settings.
 */
public class ReaderOptions
{
    private SchemaSet schemas;

    /** The schemas the reader validates against; null when none were set. */
    public SchemaSet getSchemas()
    {
        return this.schemas;
    }

    public void setSchemas(SchemaSet value)
    {
        this.schemas = value;
    }
}
