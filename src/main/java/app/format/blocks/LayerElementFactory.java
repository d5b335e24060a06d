/*
 * Reader contract: accepts tests a stream and version; readResource reads one block.
 */
package app.format.blocks;

import app.imaging.SeekableStream;

public interface LayerElementFactory
{
    boolean accepts(SeekableStream streamContainer, int version);

    BlockHeader readResource(SeekableStream streamContainer, int version);
}
