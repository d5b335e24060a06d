/*
 * Abstract base for the restriction or extension inside a simple or complex content model; it adds
 * nothing to ParseContext.
 */
package xml.schema.model;

/**
 * The content that a simple or complex content model holds (its restriction or extension): an
 * annotated schema item.
 */
public abstract class ContentModel extends ParseContext
{
    protected ContentModel()
    {
    }
}
