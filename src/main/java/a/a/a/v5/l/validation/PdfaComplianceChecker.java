/*
 * Runs the base compliance checks for a PDF/A format, then converts LZW streams to Flate for every
 * format and JPEG 2000 streams only for format codes 0 and 1. It then reports a missing output
 * intent and walks the object table. For codes 0 and 1 every dictionary goes to checkTransparency;
 * for the other codes only ExtGState dictionaries go to checkExtGState.
 */
package a.a.a.v5.l.validation;

import app.forms.ContentStream;
import app.forms.OperatorList;
import a.a.a.v5.pdfobject.Node2;
import a.a.a.v5.pdfobject.PdfDictionary;
import app.convert.IntegerOps;
import app.pdf.core.internal.system.lang.xml.XmlTextWriter;
import pdf.xref.registry.XRefTable;

/**
 * Checks a document against PDF/A (format codes 0 to 7; 0 and 1 are PDF/A-1) with the checks the
 * base class provides, and fixes what it may: LZW streams (ISO 19005-1, 6.1.10) and, for PDF/A-1,
 * JPEG 2000 streams are recompressed with Flate; every dictionary is checked for the transparency
 * that PDF/A-1 prohibits (6.4) and every ExtGState for transfer functions (6.2.8); a missing PDF/A
 * output intent (6.2.2) is reported. Content streams are left as they are.
 */
public class PdfaComplianceChecker extends ComplianceChecker
{
    /**
     * hasValidOutputIntent compares the first output intent's S name with this value.
     */
    @Override
    protected final String getIdentifier()
    {
        return "GTS_PDFA1";
    }

    @Override
    public boolean matches(XmlTextWriter writer, int format, ContentStream source, boolean readOnly, int pageNumber)
    {
        // The base result is ignored, and this method always returns true once the checks have
        // run.
        super.matches(writer, format, source, readOnly, pageNumber);
        boolean partOne = this.formatCode == 0 || this.formatCode == 1;
        this.convertFilters(this.getObjectStore(), "LZWDecode");
        if (partOne)
        {
            this.convertFilters(this.getObjectStore(), "JPXDecode");
        }

        if (!this.hasValidOutputIntent())
        {
            this.reportProblem("Error", "6.2.2", (String) null, (String) null, "The document does not contain a PDF/A output intent", false);
        }

        XRefTable table = this.getObjectStore();
        // Objects are fetched by index with generation 0. Entries that are null, not dictionaries,
        // or that throw while loading are skipped, so one bad object does not stop the walk.
        for (int index = 0; index < table.getEntries().size(); index++)
        {
            Node2 node;
            try
            {
                node = table.getObject(index, 0);
                if (node == null)
                {
                    continue;
                }
            }
            catch (RuntimeException e)
            {
                continue;
            }

            PdfDictionary dictionary = node.asDictionary();
            if (dictionary == null)
            {
                continue;
            }

            if (partOne)
            {
                this.checkTransparency(dictionary, IntegerOps.formatInt(index));
            }
            else if (dictionary.getItem("Type") != null && "ExtGState".equals(dictionary.getItem("Type").getValue().toString()))
            {
                this.checkExtGState(dictionary, (String) null, 0);
            }
        }

        return true;
    }

    /**
     * Page operator lists are accepted and ignored.
     */
    @Override
    protected final void processPage(OperatorList operators)
    {
    }

    /**
     * The state a structure comparison is made in; StructureComparator takes it with its checker.
     */
    static final class ValidatorHandle
    {
    }
}
