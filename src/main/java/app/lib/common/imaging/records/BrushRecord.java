package app.lib.common.imaging.records;

import app.protocol.records.BufferHolder;

/**
 * META_SETWINDOWEXT (0x020C): the window extent, held as the point of BufferHolder.
 */
public class BrushRecord extends BufferHolder {
}
