package app.lib.common.imaging.records;

import app.protocol.records.RangePair;

/**
 * META_CHORD (0x0830): the two radial end points and the bounding rectangle, as RangePair holds them for META_PIE.
 */
public class IconRecord extends RangePair {
}
