package app.css.values;

/**
 * The document context a parse context is created for.
 */
public interface SourceContext
{
}
