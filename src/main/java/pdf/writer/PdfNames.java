/*
 * Static lookup tables that turn integer codes into PDF name tokens for page boxes, page modes,
 * page layouts and form field types. Each table is filled once in the static initializer from an
 * array of alternating code and name entries, and each lookup method casts the entry stored for
 * the given code to a String.
 */
package pdf.writer;
import app.collections.Attributes;

final class PdfNames
{
    private static app.collections.Attributes pageBoxNames = new app.collections.Attributes();
    private static app.collections.Attributes pageModeNames = new app.collections.Attributes();
    private static app.collections.Attributes pageLayoutNames = new app.collections.Attributes();
    private static app.collections.Attributes fieldTypeNames = new app.collections.Attributes();

    static
    {
        // Entries run code then name, and codes are not listed in ascending order: 4 maps to
        // /ArtBox and 3 to /TrimBox.
        app.util.ArrayUtil.putAll(new Object[] { 0, "/MediaBox",
                1, "/CropBox",
                2, "/BleedBox",
                4, "/ArtBox",
                3, "/TrimBox" }, pageBoxNames, null);

        app.util.ArrayUtil.putAll(new Object[] { 3, "/FullScreen",
                0, "/UseNone",
                4, "/UseOC",
                1, "/UseOutlines",
                2, "/UseThumbs" }, pageModeNames, null);

        app.util.ArrayUtil.putAll(new Object[] { 1, "/OneColumn",
                0, "/SinglePage",
                2, "/TwoColumnLeft",
                3, "/TwoColumnRight",
                4, "/TwoPageLeft",
                5, "/TwoPageRight" }, pageLayoutNames, null);

        // Code 1 maps to /Tx and 2 to /Ch, independent of where each pair sits in the array.
        app.util.ArrayUtil.putAll(new Object[] { 0, "/Btn",
                2, "/Ch",
                3, "/Sig",
                1, "/Tx" }, fieldTypeNames, null);
    }

    static String pageBoxName(int index)
    {
        return (String) app.util.ArrayUtil.getOrNull(pageBoxNames, index);
    }

    static String pageModeName(int index)
    {
        return (String) app.util.ArrayUtil.getOrNull(pageModeNames, index);
    }

    static String pageLayoutName(int index)
    {
        return (String) app.util.ArrayUtil.getOrNull(pageLayoutNames, index);
    }

    static String fieldTypeName(int index)
    {
        return (String) app.util.ArrayUtil.getOrNull(fieldTypeNames, index);
    }

}
