/*
 * Command for ContentOperators.SET_DASH with two parameters added in this order: first the dash
 * array, built from the doubles using sharedFactory, then the phase as a number.
 */
package pdf.gstate;

import app.pdf.content.ContentOperators;
import app.script.command.AbstractCommand;
import app.script.command.PdfEntry;
import app.pdf.objects2.PdfObjectFactory;

public class DashPattern extends AbstractCommand {

    public DashPattern() { super(ContentOperators.SET_DASH, false); }

    public DashPattern(double[] dashArray, double dashPhase) {

        this();

        this.addParameter(new PdfEntry("DashArray", PdfObjectFactory.createArray(sharedFactory, dashArray)));
        this.addParameter(new PdfEntry("DashPhase", PdfObjectFactory.createDoubleNumber(dashPhase)));
    }
}
