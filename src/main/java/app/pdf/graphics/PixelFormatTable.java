/*
 * Fills a BitFlags.WideFlags table with named pixel-format values; PixelFormats builds it once and
 * registers it, passing itself and Integer as the two classes.
 */
package app.pdf.graphics;

import app.fax.tasks.BitFlags;

final class PixelFormatTable extends BitFlags.WideFlags {
    PixelFormatTable(Class type, Class value) {
        super(type, value);

        // Names are added alphabetically rather than by value, and DontCare and Undefined both map
        // to 0, so the value 0 has two names.
        addValue("Alpha", 262144L);
        addValue("Canonical", 2097152L);
        addValue("DontCare", 0L);
        addValue("Extended", 1048576L);
        addValue("Format16bppArgb1555", 397319L);
        addValue("Format16bppGrayScale", 1052676L);
        addValue("Format16bppRgb555", 135173L);
        addValue("Format16bppRgb565", 135174L);
        addValue("Format1bppIndexed", 196865L);
        addValue("Format24bppRgb", 137224L);
        addValue("Format32bppArgb", 2498570L);
        addValue("Format32bppPArgb", 925707L);
        addValue("Format32bppRgb", 139273L);
        addValue("Format48bppRgb", 1060876L);
        addValue("Format4bppIndexed", 197634L);
        addValue("Format64bppArgb", 3424269L);
        addValue("Format64bppPArgb", 1851406L);
        addValue("Format8bppIndexed", 198659L);
        addValue("Gdi", 131072L);
        addValue("Indexed", 65536L);
        addValue("Max", 15L);
        addValue("PAlpha", 524288L);
        addValue("Undefined", 0L);
    }
}
