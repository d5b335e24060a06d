/*
 * A two-step contract for one GIF block kind: a test that leaves the stream in place, then a parse
 * that is given the palette currently in force.
 */
package image.gif.block;

import app.imaging.PathSegments;
import app.imaging.SeekableStream;

/**
 * Reads one kind of GIF block: accepts tells from the block's first bytes whether this handler
 * reads it, and read parses the block, using the palette in force.
 */
public interface BlockHandler {
    boolean accepts(SeekableStream stream);

    Block read(SeekableStream stream, PathSegments palette);
}
