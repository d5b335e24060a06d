/*
 * Shared base for channel mixer layers. It takes the first MixerResource among the blocks and
 * refuses construction without one, or when the document colour mode is not 3 (RGB) or 4 (CMYK).
 * It exposes the resource and its enabled flag to subclasses.
 */
package a.a.a.x5.colorfilter;

import app.format.blocks.BlockHeader;
import app.psd.PsdHeader;
import app.psd.resource.MixerResource;
import app.error.InvalidArgumentException;
import a.a.a.x5.b.a.convert.ValueConverter;

public abstract class ChannelMixerBaseLayer extends AdjustmentLayer {

    private MixerResource mixerResource;

    ChannelMixerBaseLayer(PsdHeader document, BlockHeader[] blocks) {
        super(document, null, blocks);

        updateElements(blocks);

        // The break keeps the first matching block.
        for (BlockHeader block : blocks) {
            if (ValueConverter.isInstanceOfType(block, MixerResource.class)) {
                this.mixerResource = (MixerResource) block;
                break;
            }
        }

        if (mixerResource == null) {
            dispose();
            throw new InvalidArgumentException("Can not create ChannelMixer Adjustment Layer without MixrResource");
        }

        short colorMode = document.getColorMode();

        if (colorMode != 3 && colorMode != 4) {
            throw new InvalidArgumentException("Channel Mixer Adjustment Layer can be created only with Rgb or Cmyk ColorMode");
        }

        document.getColorMode();
    }

    /**
     * Preserve luminosity is read from the resource's enabled flag.
     */
    public final boolean isPreserveLuminosity() {
        return mixerResource.isEnabled();
    }

    public final MixerResource getMixerResource() {
        return mixerResource;
    }
}
