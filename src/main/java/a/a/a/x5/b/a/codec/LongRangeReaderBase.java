/*
 * Abstract callback over a GlyphRecord and a byte range addressed by a long position and length.
 */
package a.a.a.x5.b.a.codec;

import app.fax.tasks.Node2;

abstract class LongRangeReaderBase extends Node2 {
    public abstract boolean readLongRange(GlyphRecord record, byte[] data, long pos, long len);
}
