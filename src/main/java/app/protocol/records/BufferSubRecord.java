/*
 * Adds no members to BufferHolder, so it carries only the inherited buffer point.
 */
package app.protocol.records;

public class BufferSubRecord extends BufferHolder {
}
