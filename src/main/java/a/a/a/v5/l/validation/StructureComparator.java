/*
 * Decides whether two TrueType fonts match by comparing their descriptor-type names and then their
 * font descriptors field by field, returning 0 for a match and 1 otherwise. The static compare
 * method does the work and calls sameObject for numeric descriptor entries that may be absent.
 */
package a.a.a.v5.l.validation;

import document.core.PdfUtil;
import a.a.a.v5.pdfobject.NumberObject;
import app.core.lib.runtime.compat.system.array.StringUtil;
import app.font.cid.FontDescriptor;
import app.font.cid.PdfFont;
import app.font.cid.ResourceFont;
import app.font.cid.TrueTypeFont;
import app.page.NumberArray;
import app.value.ValueConverter;

class StructureComparator {
    /**
     * Stores neither argument; compare and sameObject are static and keep no state between calls.
     */
    public StructureComparator(PdfaComplianceChecker checker, PdfaComplianceChecker.ValidatorHandle context) {
        
    }

    /// <summary>
    /// Compare two TrueType fonts.
    /// </summary>
    /// <param name="f1">The first font.</param>
    /// <param name="f2">The second font.</param>
    /// <returns>The comparison result.</returns>
    public static byte compare(PdfFont f1, PdfFont f2) {
        // loop while both fonts are non-resource, non-italic TrueType fonts with named descriptor types.
        for (; (f1 != null) && (f2 != null)
                && (!ValueConverter.isInstanceOf(f1, ResourceFont.class))
                && (!ValueConverter.isInstanceOf(f2, ResourceFont.class))
                && ValueConverter.isInstanceOf(f1, TrueTypeFont.class)
                && ValueConverter.isInstanceOf(f2, TrueTypeFont.class)
                && (f1.isItalic() != true) && (f2.isItalic() != true)
                && f1.getDescriptorType() != null && f2.getDescriptorType() != null
                && !StringUtil.isNullOrEmpty(f1.getDescriptorType().getName())
                && !StringUtil.isNullOrEmpty(f2.getDescriptorType().getName());
                f1 = ValueConverter.coerceTo(f1, TrueTypeFont.class),
                f2 = ValueConverter.coerceTo(f2, TrueTypeFont.class)) {
            // compare the font name of two fonts.
            if (StringUtil.compareOrdinal(f1.getDescriptorType().getName(), f2.getDescriptorType().getName()) != 0) {
                // The name test uses an ordinal comparison, so any difference in the
                // descriptor-type name ends the comparison with 1 before descriptors are read.
                return 1;
            }

            // Breaking out reaches the final return of 1, so a font without a descriptor never
            // counts as a match.
            if (f1.getDescriptor() == null || f2.getDescriptor() == null)
                break;

            // descriptor of font 1
            FontDescriptor d1 = f1.getDescriptor();
            // descriptor of font 2
            FontDescriptor d2 = f2.getDescriptor();

            // Flags must be equal exactly, while StemV and CharSet may differ by up to 0.1; for
            // example, StemV values of 80.05 and 80.0 pass, but 80.2 and 80.0 do not.
            boolean areEqual = d1.getFlags() == d2.getFlags()
                                                 && PdfUtil.isEqualWithin(d1.getStemV().getRealValue(), d2.getStemV().getRealValue(), 0.1)
                                                 && PdfUtil.isEqualWithin(d1.getCharSet().getRealValue(), d2.getCharSet().getRealValue(), 0.1);

            if (areEqual) {
                // The four corners of each CidMap box use the same 0.1 tolerance, while Descent
                // must match as an integer and the remaining entries go through sameObject.
                NumberArray box1 = d1.getCidMap();
                NumberArray box2 = d2.getCidMap();

                areEqual = PdfUtil.isEqualWithin(box1.getUpperRightY(), box2.getUpperRightY(), 0.1)
                        && PdfUtil.isEqualWithin(box1.getLowerLeftY(), box2.getLowerLeftY(), 0.1)
                        && PdfUtil.isEqualWithin(box1.getLowerLeftX(), box2.getLowerLeftX(), 0.1)
                        && PdfUtil.isEqualWithin(box1.getUpperRightX(), box2.getUpperRightX(), 0.1)
                        && d1.getDescent().getIntValue() == d2.getDescent().getIntValue()
                        && sameObject(d1.getFontBBox(), d2.getFontBBox())
                        && sameObject(d1.getAscent(), d2.getAscent())
                        && sameObject(d1.getCapHeight(), d2.getCapHeight())
                        && ValueConverter.toUnsignedInt((Number)d1.getMissingWidth().getLongOffset(), 10) == ValueConverter.toUnsignedInt((Number)d2.getMissingWidth().getLongOffset(), 10)
                        && sameObject(d1.getItalicAngle(), d2.getItalicAngle());
            }

            // Every path through the body returns or breaks, so the loop body runs at most once
            // and the update clause is not reached from here.
            if (areEqual != true)
                return 1;
            return 0;
        }

        // Reached when either font fails the loop condition on the first check, such as a null
        // font, a resource font, an italic font or an empty descriptor-type name, or after the
        // break on a missing descriptor.
        return 1;
    }

    /// <summary>
    /// Checks if the two base numeric objects have the same values.
    /// </summary>
    /// <param name="obj1">The first base numeric object.</param>
    /// <param name="obj2">The second base numeric object.</param>
    /// <returns>The boolean indicator of the equality of the two objects.</returns>
    private static boolean sameObject(NumberObject obj1, NumberObject obj2) {
        boolean retval = false;
        // Two absent entries count as equal, so a descriptor that omits a field only matches
        // another that omits it too.
        if (obj1 == null && obj2 == null)
          retval = true;
        else if (obj1 == null || obj2 == null)
          retval = false;
        else
            retval =  ValueConverter.toUnsignedInt((Number)obj1.getLongOffset(), 10) == ValueConverter.toUnsignedInt((Number)obj2.getLongOffset(), 10);
        // When both entries exist, their getLongOffset values are converted the same way with
        // toUnsignedInt and compared for exact equality.
        return retval;
    }

}
