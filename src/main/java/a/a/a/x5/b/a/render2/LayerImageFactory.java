/*
 * Builds an adjustment layer from a set of resource blocks. It scans the blocks in order and, at
 * the first block whose type matches a known adjustment resource, calls that layer type's create
 * with the header and the whole resource array. Because every match returns at once, an earlier
 * block decides the result even when a later block would match a different type. The order of
 * checks within one block matters only when a block is an instance of more than one of these
 * types.
 */
package a.a.a.x5.b.a.render2;

import a.a.a.x5.b.a.convert.ValueConverter;
import app.psd.PsdHeader;
import a.a.a.x5.colorfilter.AdjustmentLayer;
import a.a.a.x5.colorfilter.BrightnessContrastLayer;
import a.a.a.x5.colorfilter.ChannelMixerLayer;
import a.a.a.x5.colorfilter.ChannelMixerLayer2;
import a.a.a.x5.colorfilter.CurvesLayer;
import a.a.a.x5.colorfilter.ExposureLayer;
import a.a.a.x5.colorfilter.HueSaturationLayer;
import a.a.a.x5.colorfilter.LevelsLayer;
import a.a.a.x5.colorfilter.PhotoFilterLayer;
import app.format.blocks.BlockHeader;
import app.imaging.PathSegments;
import app.psd.resource.AbstractColorResource;
import app.psd.resource.BrightnessContrastResource;
import app.psd.resource.ExposureResource;
import app.psd.resource.HueSaturationResource;
import app.psd.resource.LevelTable;
import app.psd.resource.MixerResource;
import app.psd.resource.ProcessedResource;

public final class LayerImageFactory {
    public static AdjustmentLayer createImage(PsdHeader psdHeader, PathSegments layreList, BlockHeader[] resources) {
        for (BlockHeader block : resources) {
            if (ValueConverter.isInstanceOfType(block, BrightnessContrastResource.class)) {
                return BrightnessContrastLayer.create(psdHeader, resources);
            }

            if (ValueConverter.isInstanceOfType(block, MixerResource.class)) {
                // A mixer resource picks a layer by color mode 3 or 4. In any other mode, the same
                // block goes on through the remaining type checks and then the scan moves to the
                // next block.
                short mode = psdHeader.getColorMode();
                if (mode == 0x03) {
                    return ChannelMixerLayer.create(psdHeader, resources);
                }
                if (mode == 0x4) {
                    return ChannelMixerLayer2.create(psdHeader, resources);
                }
            }

            if (ValueConverter.isInstanceOfType(block, ExposureResource.class)) {
                return ExposureLayer.create(psdHeader, resources);
            }

            if (ValueConverter.isInstanceOfType(block, AbstractColorResource.class)) {
                return PhotoFilterLayer.create(psdHeader, resources);
            }

            if (ValueConverter.isInstanceOfType(block, HueSaturationResource.class)) {
                return HueSaturationLayer.create(psdHeader, resources);
            }

            if (ValueConverter.isInstanceOfType(block, LevelTable.class)) {
                return LevelsLayer.create(psdHeader, resources);
            }

            if (ValueConverter.isInstanceOfType(block, ProcessedResource.class)) {
                return CurvesLayer.create(psdHeader, resources);
            }
        }

        // Reached when no block matches any listed type, which includes an empty array.
        return null;
    }
}
