package xml.schema.model;

/** A sequence model group: its particles in order (XML Structures, section 3.8). */
public class XmlSchemaSequence extends SchemaGroupBase
{
}
