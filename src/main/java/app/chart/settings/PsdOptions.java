/*
 * PSD saving options: version, channel count, bits per channel, colour mode, compression, two
 * flags, a resource count and a list of image resources. The resource list is final. It changes
 * only through setResources, which the copy constructor uses to refill the copy's own list from
 * the source's resources. Other fields are copied directly, the inherited transformer by
 * reference. prepareFrames derives bits per pixel from channels and depth.
 */
package app.chart.settings;

import a.a.a.x5.collections.GrowableList;
import app.imaging.ImageOptions;
import a.a.a.x5.b.a.array.SystemArray;
import app.psd.document.ImageResource;

public class PsdOptions extends ImageOptions {
    /**
     * Copies get their own GrowableList, but it holds the same ImageResource objects as the
     * source.
     */
    private final GrowableList<ImageResource> resources = new GrowableList<>();
    private int version = 6;
    private short channels = 3;
    private short depth = 8;
    private short colorMode = 4;
    private boolean alphaFlag = false;
    private boolean mergedFlag = true;
    private byte compression = 1;
    private short resourceCount;

    public PsdOptions() {
    }

    private PsdOptions(PsdOptions source) {
        super(source);
        this.depth = source.depth;
        this.colorMode = source.colorMode;
        this.channels = source.channels;
        this.version = source.version;
        this.compression = source.compression;
        this.resourceCount = source.resourceCount;
        setResources(source.getImageResources());
        this.alphaFlag = source.alphaFlag;
        this.mergedFlag = source.mergedFlag;
        this.transformer = source.transformer;
    }

    /**
     * Always clears first, so a null array leaves the list empty rather than keeping old entries.
     */
    private void setResources(ImageResource[] values) {
        this.resources.clear();
        if (values != null) {
            this.resources.appendAll(SystemArray.asList(values));
        }
    }

    @Override
    protected final Object newInstance() {
        return new PsdOptions(this);
    }

    public final short getChannels() {
        return this.channels;
    }

    public final short getResourceCount() {
        return this.resourceCount;
    }

    public final ImageResource[] getImageResources() {
        return this.resources.toArray(new ImageResource[0]);
    }

    public final byte getCompression() {
        return this.compression;
    }

    public final short getDepth() {
        return this.depth;
    }

    public final short getColorMode() {
        return this.colorMode;
    }

    public final int getVersion() {
        return this.version;
    }

    public final boolean isAlphaFlag() {
        return this.alphaFlag;
    }

    public final boolean isMergedFlag() {
        return this.mergedFlag;
    }

    /**
     * Bits per pixel of an image saved with these options: channels times bits per channel.
     */
    public final int prepareFrames() {
        return this.channels * this.depth;
    }
}
