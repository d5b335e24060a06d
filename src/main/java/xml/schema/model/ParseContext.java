/*
 * Holds the optional id and annotation that schema items share. These are plain accessors without
 * checks: the reading code sets the values, and validation reads the id back.
 */
package xml.schema.model;

/**
 * Schema item that may carry an id and an annotation (the base of particles, attribute groups and
 * content models).
 */
public abstract class ParseContext extends XmlNode
{
    private String id;
    private Annotation annotation;

    public String getId()
    {
        return id;
    }

    public void setId(String value)
    {
        id = value;
    }

    public Annotation getAnnotation()
    {
        return annotation;
    }

    public void setAnnotation(Annotation value)
    {
        annotation = value;
    }
}
