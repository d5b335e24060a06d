/*
 * Each GIF block writes itself onto a stream through its single writeTo method.
 */
package image.gif.block;

import app.io.files.Stream;

/**
 * One block of a GIF stream (an image frame or an extension), able to write itself in GIF form.
 */
public interface Block {
    void writeTo(Stream stream);
}
