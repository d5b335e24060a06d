/*
 * Builds a standalone context from its own cross-reference registry over the given reader, a
 * container object from the factory and a parse context. Without a reader, it uses a reader over
 * an empty memory stream. The encryption dictionary and crypt handler come from the container,
 * while the table and parse context are its own fields.
 */
package a.a.a.v5.pdfobject;

import app.crypto.CryptHandler;
import app.stream.filter.TokenReader;
import app.pdf.objects2.PdfObjectFactory;
import app.io4.MemoryStream;
import pdf.xref.registry.XRefTable;
import pdf.xref.registry.XrefObjectRegistry;

public final class ObjectContext implements Context2 {
	private XrefObjectRegistry encryption;
	private Container2 container;
	private ParseContext context;

	public ObjectContext() {
		this(PdfObjectFactory.createRandomAccessReader(new MemoryStream(), true));
	}

	public ObjectContext(TokenReader stream) {
		this.encryption = new XrefObjectRegistry(this, stream);
		// The registry is created first because the factory call receives it.
		this.container = (Container2) PdfObjectFactory.createPdfObject(11, this, encryption);
		this.context = PdfObjectFactory.createParseContext();
	}

	@Override
	public final PdfDictionary getEncryptDictionary() {
		return container.getEncryptDictionary();
	}

	@Override
	public final Context2 getBaseContext() {
		// Returns itself, so no further base context lies above this one.
		return this;
	}

	@Override
	public final XRefTable getXRefTable() {
		return encryption;
	}

	@Override
	public final ParseContext getContext() {
		return context;
	}

	@Override
	public final CryptHandler getCryptContext() {
		return container.getCryptContext();
	}

	@Override
	public final String getPrefix() {
		return "";
	}
}
