package a.a.a.v5.l.validation;

import app.pdf.core.Document;
import app.pdf.core.internal.system.lang.xml.XmlTextWriter;

/**
 * Entry point for each checker; every implementation shown returns true. A pageNumber of 0 is what
 * lets ComplianceChecker apply page-independent fixes.
 */
public interface MatchCallback {
    boolean matches(XmlTextWriter writer, int format, Document source, boolean readOnly, int pageNumber);
}
