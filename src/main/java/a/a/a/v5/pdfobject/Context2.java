/*
 * Declares what an object gets from its surroundings: an encryption dictionary and handler, a
 * cross-reference table, a parse context, a base context and a string prefix.
 */
package a.a.a.v5.pdfobject;

import app.crypto.CryptHandler;
import pdf.xref.registry.XRefTable;

public interface Context2 {
	PdfDictionary getEncryptDictionary();

	Context2 getBaseContext();

	XRefTable getXRefTable();

	ParseContext getContext();

	CryptHandler getCryptContext();

	String getPrefix();
}
