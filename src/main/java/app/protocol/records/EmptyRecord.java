/*
 * Adds no members to RecordBase, so it carries only what RecordBase defines.
 */
package app.protocol.records;

public class EmptyRecord extends RecordBase {
}
