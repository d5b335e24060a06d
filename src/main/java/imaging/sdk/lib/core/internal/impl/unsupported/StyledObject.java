/*
 * A RasterImage whose overridden operations all fail. The size getters throw null, which raises a
 * NullPointerException, and the others throw NotSupportedException. Only getBrush, which is not an
 * override, returns a value: its field.
 */
package imaging.sdk.lib.core.internal.impl.unsupported;

import app.convert.NotSupportedException;
import app.imaging.RasterImage;
import app.io.files.Stream;

public class StyledObject extends RasterImage {
    private Brush brush;

    @Override
    public void writeData() {
        throw new NotSupportedException();
    }

    @Override
    public void resizeWithFlags(int width, int height, int mode) {
        throw new NotSupportedException();
    }

    @Override
    public boolean isStreamCurrent() {
        throw new NotSupportedException();
    }

    @Override
    protected final void readData(Stream stream) {
        throw new NotSupportedException();
    }

    public Brush getBrush() {
        return this.brush;
    }

    @Override
    public int getHeight() {
        throw null;
    }

    @Override
    public int getWidth() {
        throw null;
    }

    @Override
    public int getFrameCount() {
        throw new NotSupportedException();
    }

}
