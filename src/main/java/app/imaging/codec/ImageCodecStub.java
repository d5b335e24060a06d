package app.imaging.codec;

import app.convert.Disposable2;

/**
 * Declares no members of its own; the class only carries the Disposable2 type.
 */
public class ImageCodecStub implements Disposable2 {
    /** Holds nothing, so there is nothing to release. */
    @Override
    public void dispose() {
    }
}
