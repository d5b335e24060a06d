package app.protocol.records;

/**
 * Common base of the plain value records of this package (holders of one flag, stamp, counter or
 * rectangle).
 */
public class RecordBase extends WmfRecord {
}
