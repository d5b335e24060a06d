package app.canvas;

/**
 * Base definition for a vector image record.
 */
public abstract class RecordBase extends Record
{
}
