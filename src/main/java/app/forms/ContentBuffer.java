/*
 * An empty holder type that takes no constructor arguments and keeps no state.
 */
package app.forms;

/**
 * The content buffer of a stream context; a new context starts with an empty one.
 */
public class ContentBuffer
{
    public ContentBuffer()
    {
    }
}
