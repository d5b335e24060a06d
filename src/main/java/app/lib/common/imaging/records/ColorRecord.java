package app.lib.common.imaging.records;

import app.protocol.records.BufferHolder;

/**
 * META_SETWINDOWORG (0x020B): the window origin, held as the point of BufferHolder.
 */
public class ColorRecord extends BufferHolder {
}
