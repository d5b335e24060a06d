/*
 * Empty subclass of RecordBase, carrying only the state RecordBase defines.
 */
package app.protocol.records;

public class Placeholder3 extends RecordBase {
}
