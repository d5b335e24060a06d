package font.table;

/**
 * Interface for objects that supply an array of FontNames records.
 */
public interface RecordSource
{

    FontNames[] getRecords();

}
