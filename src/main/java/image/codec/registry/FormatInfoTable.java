/*
 * A table from format name to DpiInfo that the constructor leaves empty.
 */
package image.codec.registry;

import a.a.a.x5.collections.HashDictionary;

/**
 * Per-format default resolutions, by the format's name, for images whose data gives none. No
 * format has a default here, so such images read as 0 dpi.
 */
final class FormatInfoTable extends HashDictionary<String, ImageCodec.DpiInfo>
{
    FormatInfoTable()
    {
    }
}
