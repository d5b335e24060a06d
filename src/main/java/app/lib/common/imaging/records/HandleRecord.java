package app.lib.common.imaging.records;

import app.protocol.records.BufferHolder;

/**
 * META_OFFSETVIEWPORTORG (0x0211): the offset of the viewport origin, held as the point of BufferHolder.
 */
public class HandleRecord extends BufferHolder {
}
