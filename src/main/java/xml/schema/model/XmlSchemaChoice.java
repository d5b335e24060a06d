package xml.schema.model;

/** A choice model group: one of its particles (XML Structures, section 3.8). */
public class XmlSchemaChoice extends SchemaGroupBase
{
}
