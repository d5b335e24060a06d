package app.lib.common.imaging.records;

import app.protocol.records.BufferHolder;

/**
 * META_OFFSETCLIPRGN (0x0220): the offset of the clipping region, held as the point of BufferHolder.
 */
public class FontRecord extends BufferHolder {
}
