/*
 * Every override throws AbstractMethodError, so any render, read, frame-count or size call on an
 * instance fails at once. The class only fills in the abstract members of AdjustableImage.
 */
package app.document.page;

import app.imaging.AdjustableImage;
import app.io.files.Stream;

/**
 * Placeholder page type whose members are not implemented.
 */
public final class AbstractPageStub extends AdjustableImage {

    @Override
    protected void renderRegion(int sizeX, int sizeY) {
        throw new AbstractMethodError();
    }

    @Override
    protected void readData(Stream stream) {
        throw new AbstractMethodError();
    }

    @Override
    public int getFrameCount() {
        throw new AbstractMethodError();
    }

    @Override
    public int getWidth() {
        throw new AbstractMethodError();
    }

    @Override
    public int getHeight() {
        throw new AbstractMethodError();
    }
}
