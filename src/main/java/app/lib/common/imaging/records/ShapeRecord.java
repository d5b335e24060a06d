package app.lib.common.imaging.records;

import app.protocol.records.BufferHolder;

/**
 * META_SETVIEWPORTORG (0x020D): the viewport origin, held as the point of BufferHolder.
 */
public class ShapeRecord extends BufferHolder {
}
