/*
 * A RecordBase subclass that adds no fields or behaviour.
 */
package app.protocol.records;

/**
 * A record of a type the reader does not know; its body is skipped.
 */
public class DefaultRecord extends RecordBase {
    public DefaultRecord() {
    }
}
