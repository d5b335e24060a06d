/*
 * Assembles a new PsdImage from PsdOptions and the requested size. It fills and validates a
 * header, turns the palette into colour-mode data for indexed or duotone modes, and builds the
 * image resources through PaletteUtils. All of these then go to PsdImage.create, with empty layer
 * info and image data that carries the options' compression.
 */
package app.format.factories;

import a.a.a.x5.b.a.convert.ValueConverter;
import app.chart.settings.PsdOptions;
import a.a.a.x5.collections.GrowableList;
import app.error.ApplicationException;
import app.imaging.PathSegments;
import app.imaging.ImageOptions;
import app.imaging.LayoutFactory;
import app.imaging.RasterImage;
import app.imaging.Readable;
import app.imaging.SeekableStream;
import app.psd.ColorModeData;
import app.psd.ImageResources;
import app.psd.LayerInfo;
import app.psd.PsdHeader;
import app.psd.PsdImageData;
import app.psd.document.ImageResource;
import app.psd.document.PsdImage;

/**
 * Returns null when the options are not PsdOptions or when there is no stream.
 */
public class PsdImageFactory implements LayoutFactory {
    public RasterImage create(SeekableStream stream, ImageOptions imageOptions, int width, int height) {

        PsdImage image = null;
        PsdOptions psdOptions = ValueConverter.coerce(imageOptions, PsdOptions.class);

        // Both conditions must hold; apart from this null check, the stream is not used.
        if (psdOptions != null && stream != null) {

            PathSegments path = psdOptions.getProfile();

            // Indexed (2) or duotone (8) color mode
            if ((psdOptions.getColorMode() == 2
                    || psdOptions.getColorMode() == 8) && path == null) {

                // Reached only for colour mode 2 or 8 with no profile, and before any header is
                // built.
                throw new ApplicationException("Cannot create a new indexed or duotone psd image while palette is not specified.");

            } else {
                PsdHeader header = new PsdHeader();
                header.setBitDepth(psdOptions.getDepth());
                header.setChannels(psdOptions.getChannels());
                header.setColorMode(psdOptions.getColorMode());
                header.setHeight(height);
                header.setWidth(width);
                // Validation runs after all five header fields are set, so it sees the complete
                // header before any other part is created.
                header.validateSelf();

                ColorModeData colorModeData = new ColorModeData();

                if (psdOptions.getColorMode() == 2
                        || psdOptions.getColorMode() == 8) {

                    Readable palette = PaletteUtils.paletteFrom(psdOptions.getProfile());
                    // path is replaced by the resolved palette. In indexed and duotone modes, both
                    // buildAttributes and PsdImage.create therefore get the IndexedColorPalette
                    // built by paletteFrom; other modes pass the raw profile.
                    path = palette;
                    colorModeData.setData(palette.getBytes());
                }

                ImageResources resources = new ImageResources();
                // The resource list starts from a new ImageResources. buildAttributes may throw
                // here for versions below 6 when the palette is enabled.
                GrowableList<ImageResource> items =
                        PaletteUtils.buildAttributes(resources.getResources(), path, psdOptions.getVersion());
                resources.setResources(items.toArray(new ImageResource[0]));

                LayerInfo layers = new LayerInfo();
                PsdImageData imageData = new PsdImageData();
                imageData.setCompression(psdOptions.getCompression());

                // psdOptions.getVersion() goes both here and to buildAttributes, so the two always
                // agree.
                image = PsdImage.create(
                    header,
                    colorModeData,
                    resources,
                    layers,
                    imageData,
                    path,
                    psdOptions.getVersion(),
                    null,
                    true
                );
            }
        }

        return image;
    }
}
