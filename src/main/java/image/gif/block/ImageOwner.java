/*
 * Pairs rendering with attach, through which a newly made frame is handed to the image that will
 * own it.
 */
package image.gif.block;

import app.imaging.Renderer;

/**
 * An image that frames are created for: it renders them (a frame draws through its owner) and
 * takes each new frame as one of its blocks.
 */
public interface ImageOwner extends Renderer {
    void attach(a.a.a.x5.gif.GifImage frame);
}
