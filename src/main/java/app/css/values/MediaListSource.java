package app.css.values;

/**
 * The media list a style sheet applies to.
 */
public interface MediaListSource
{
}
