/*
 * Declares no members of its own; its state is whatever RecordBase defines.
 */
package app.protocol.records;

public class Placeholder2 extends RecordBase {
}
