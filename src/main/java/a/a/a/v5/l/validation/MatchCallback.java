package a.a.a.v5.l.validation;

import app.forms.ContentStream;
import app.pdf.core.internal.system.lang.xml.XmlTextWriter;

/**
 * Entry point for each checker; every implementation shown returns true. A pageNumber of 0 is what
 * lets ComplianceChecker apply page-independent fixes. This has a single abstract method, so
 * implementations can be supplied as lambdas.
 */
public interface MatchCallback {
    /**
    * Checks the document against a format and writes the log.
    * @param writer Log writer.
    * @param format Target format.
    * @param source Document.
    * @param readOnly Check only, without fixing.
    * @param pageNumber Page number, 0 for the whole document.
    * @return true if matched.
    */
    boolean matches(XmlTextWriter writer, int format, ContentStream source, boolean readOnly, int pageNumber);

}
