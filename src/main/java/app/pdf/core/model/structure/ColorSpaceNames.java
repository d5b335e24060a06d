/*
 * Converts between colour space kinds and family names through PdfConstants, and turns a null or
 * unrecognised name into the 4096 marker.
 */
package app.pdf.core.model.structure;

import a.a.a.v5.pdfobject.Named;
import app.document.model.PdfConstants;

/**
 * Colour space family names by kind (1 DeviceGray, 2 DeviceRGB, 4 DeviceCMYK, 16 CalGray, 32 CalRGB,
 * 64 Lab, 128 ICCBased, 256 Indexed, 512 Pattern, 1024 Separation, 2048 DeviceN); 4096 marks a
 * name that is no family name.
 */
public final class ColorSpaceNames {
    private ColorSpaceNames() {
    }

    public static String toColorSpaceName(int kind) {
        return PdfConstants.getColorSpaceName(kind);
    }

    public static int toColorSpaceId(Named name) {
        int kind = name == null ? 0 : PdfConstants.getColorSpaceType(name);
        // A lookup result of zero means no family, so a null name also ends as 4096 and never as
        // 0.
        return kind == 0 ? 4096 : kind;
    }
}
