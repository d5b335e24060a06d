/*
 * Adds nothing to BufferHolder, so its only state is the inherited buffer point.
 */
package app.protocol.records;

public class ChannelRecord extends BufferHolder {
}
