package app.lib.common.imaging.records;

import app.protocol.records.BufferHolder;

/**
 * META_MOVETO (0x0214): the new current position, held as the point of BufferHolder.
 */
public class PadRecord extends BufferHolder {
}
