/*
 * Derives a one-flag result from a raster image. The flag holds the interlace state of the active
 * GIF frame when the image reports the memory-usage value checked here, and is false otherwise;
 * RasterToPngExporter passes it on to PngWriter.
 */
package a.a.a.x5.b.a.export;

import image.gif.block.GifImage;
import app.imaging.RasterImage;
import a.a.a.x5.b.a.array.ArrayUtil;
import a.a.a.x5.b.a.convert.BaseHolder;
import a.a.a.x5.b.a.convert.ValueConverter;

public final class GifExportHelper {
    public static Flag fromImage(RasterImage image) {
        Flag info = new Flag();

        // Any other value leaves the flag at its default of false, and no frame is read.
        if ((int)image.getMemoryUsage() == 4) {
            GifImage gifImage = ValueConverter.coerce(image, GifImage.class);
            a.a.a.x5.gif.GifImage frame = gifImage.getActiveFrame();

            info.setEnabled(frame.isInterlaced());
        }

        return info;
    }

    /**
     * Mutable holder of one boolean that compares equal by that boolean; deepCopy and assign both
     * copy the value through copyTo.
     */
    static final class Flag extends BaseHolder<Flag> {
        private boolean enabled;

        private void copyTo(Flag target) {
            target.enabled = this.enabled;
        }

        public final boolean isEnabled() {
            return this.enabled;
        }

        @Override
        public final boolean equals(Object obj) {
            if (ArrayUtil.referenceEquals(null, obj)) {
                return false;
            }
            if (ArrayUtil.referenceEquals(this, obj)) {
                return true;
            }

            if (!(obj instanceof Flag)) {
                return false;
            }

            Flag info = (Flag)obj;
            return info.enabled == this.enabled;
        }

        @Override
        public final int hashCode() {
            return super.hashCode();
        }


        @Override
        public final Object deepCopy() {
            Flag copy = new Flag();
            this.copyTo(copy);
            return copy;
        }


        @Override
        public final void assign(Object copy) {
            this.copyTo((Flag)copy);
        }

        public final void setEnabled(boolean value) {
            this.enabled = value;
        }
    }

}
