package app.lib.common.imaging.records;

/**
 * META_SCALEVIEWPORTEXT (0x0412): the viewport extent is scaled by xNum / xDenom and yNum / yDenom.
 */
public class AlphaRecord extends ArrayRecord {
}
