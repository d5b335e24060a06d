package app.records;

/**
 * RecordUtil class.
 */
public final class RecordUtil
{
}
