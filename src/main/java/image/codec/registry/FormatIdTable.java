/*
 * Maps each built-in format's short upper-case name to its format id, taken from the id constants
 * of ImageCodec. The constructor fills the table once, and nothing else changes it.
 */
package image.codec.registry;

import a.a.a.x5.b.a.array.Guid;
import a.a.a.x5.collections.HashDictionary;

/**
 * The built-in image formats by their short names (the format descriptions of the GDI+ codecs),
 * each with its format id.
 */
final class FormatIdTable extends HashDictionary<String, Guid>
{
    /**
     * One entry per built-in format. The icon format is keyed "ICO" and maps to ImageCodec.iconId.
     */
    FormatIdTable()
    {
        put("BMP", ImageCodec.bmpId);
        put("JPEG", ImageCodec.jpegId);
        put("GIF", ImageCodec.gifId);
        put("EMF", ImageCodec.emfId);
        put("WMF", ImageCodec.wmfId);
        put("TIFF", ImageCodec.tiffId);
        put("PNG", ImageCodec.pngId);
        put("ICO", ImageCodec.iconId);
    }
}
