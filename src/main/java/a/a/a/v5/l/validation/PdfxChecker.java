/*
 * Identifies its output intent as GTS_PDFX and rewrites page content colors. Every RGB fill or
 * stroke operator in an operator list is replaced by the CMYK operator of the same kind, with
 * values from an ICC RGB color space conversion. processAllPages in the base class drives
 * processPage over each page and each form.
 */
package a.a.a.v5.l.validation;

import app.forms.Annotation3;
import app.forms.OperatorList;
import app.color.colorspace.IccRgbColorSpace;
import app.convert.Converter;
import app.convert.SystemException2;
import app.collections3.DoubleHashTable;
import app.calendar.format.CultureInfo;

public class PdfxChecker extends ComplianceChecker {
    private DoubleHashTable seen = new DoubleHashTable();

    /**
     * Compared by hasValidOutputIntent with the S of the first output intent.
     */
    @Override
    protected final String getIdentifier()
    {
        return "GTS_PDFX";
    }

    @Override
    protected final void processPage(OperatorList operators)
    {
        IccRgbColorSpace colorSpace = new IccRgbColorSpace();

        // Operator positions are 1-based; each replacement keeps the operator count unchanged, so
        // the index loop stays valid.
        for (int index = 1; index <= operators.size(); index++) {
            Annotation3 operator = operators.peek(index);
            if (operator instanceof Annotation3.SetRgbFillColor || operator instanceof Annotation3.SetRgbStrokeColor) {
                // The three operands are parsed with the invariant culture, so a non-numeric
                // operand throws; colorSpace.convert fills the four-element cmyk array from them.
                String redText = operator.getOperands().itemAt(0).toString();
                double red = Converter.toDouble(redText, CultureInfo.getInvariantCulture());
                String greenText = operator.getOperands().itemAt(1).toString();
                double green = Converter.toDouble(greenText, CultureInfo.getInvariantCulture());
                String blueText = operator.getOperands().itemAt(2).toString();
                double blue = Converter.toDouble(blueText, CultureInfo.getInvariantCulture());
                double[] rgb = new double[]{red, green, blue};
                double[] cmyk = new double[4];
                colorSpace.convert(rgb, cmyk);
                Annotation3.ColorOperator replacement;
                // A fill operator maps to SetCmykFillColor and a stroke operator to
                // SetCmykStrokeColor.
                if (operator instanceof Annotation3.SetRgbFillColor) {
                    replacement = new Annotation3.SetCmykFillColor(cmyk[0], cmyk[1], cmyk[2], cmyk[3]);
                } else {
                    if (!(operator instanceof Annotation3.SetRgbStrokeColor)) {
                        throw new SystemException2("Unsupported command");
                    }

                    replacement = new Annotation3.SetCmykStrokeColor(cmyk[0], cmyk[1], cmyk[2], cmyk[3]);
                }

                operators.setOperatorAt(index, replacement);
            }
        }

    }
}
