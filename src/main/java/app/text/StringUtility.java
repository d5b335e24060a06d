package app.text;

import app.pdf.graph.SignatureUtil;

/** The string helpers of {@link SignatureUtil}, under the name the PDF object writers use. */
public class StringUtility extends SignatureUtil {
}
