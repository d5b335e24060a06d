package image.gif.block;

/**
 * Base of the GIF extension blocks; each writes its own introducer, label and sub-blocks.
 */
public abstract class AbstractBlock implements Block {
}
