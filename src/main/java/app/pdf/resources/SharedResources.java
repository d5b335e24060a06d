package app.pdf.resources;

/**
 * Texts the library keeps by name, in the dictionary syntax of a text layer's engine data
 * (ResourceDictionary parses them).
 */
public final class SharedResources {
    /**
     * The text grid a text layer has when its engine data names none. The figures are the
     * defaults of the npm package ag-psd 31.0.2 (dist/text.js: defaultGridInfo, size 18, leading
     * 22, grid off and hidden, colour r 0 g 0 b 255, written by its encodeColor as Type 1 with
     * Values [alpha red green blue] = [1 0 0 1]).
     */
    private static final String DEFAULT_TY_SH_GRID_INFO = "<<\n"
            + "\t/GridIsOn false\n"
            + "\t/ShowGrid false\n"
            + "\t/GridSize 18.0\n"
            + "\t/GridLeading 22.0\n"
            + "\t/GridColor\n"
            + "\t<<\n"
            + "\t\t/Type 1\n"
            + "\t\t/Values [ 1.0 0.0 0.0 1.0 ]\n"
            + "\t>>\n"
            + "\t/GridLeadingFillColor\n"
            + "\t<<\n"
            + "\t\t/Type 1\n"
            + "\t\t/Values [ 1.0 0.0 0.0 1.0 ]\n"
            + "\t>>\n"
            + "\t/AlignLineHeightToGridFlags false\n"
            + ">>";

    private SharedResources() {
    }

    /** The text kept under the name; an unknown name throws IllegalArgumentException. */
    public static String lookup(String name) {
        if ("DefaultTyShGridInfo".equals(name)) {
            return DEFAULT_TY_SH_GRID_INFO;
        }
        throw new IllegalArgumentException("No shared resource named '" + name + "'.");
    }
}
