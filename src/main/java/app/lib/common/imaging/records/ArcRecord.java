package app.lib.common.imaging.records;

import app.protocol.records.BufferHolder;

/**
 * META_LINETO (0x0213): the end point of the line, held as the point of BufferHolder.
 */
public class ArcRecord extends BufferHolder {
}
