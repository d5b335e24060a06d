package app.stream.filter;

import a.a.a.v5.pdfobject.Node2;
import a.a.a.v5.pdfobject.PdfStream;
import pdf.syntax.ObjectReader;
import app.convert.ArgumentNullException;

/**
 * <p>A step in the filter pipeline that recognises the
 * next token using the supplied reader and asks the
 * next step if it does not match.</p>
 */
final class ReaderStage extends AbstractStage {

	private TokenReader reader;

	/**
	 * <p>The default constructor establishes the token
     * reader and object reader associated with this step.</p>
     *
	 * @param reader the token reader.
	 * @param token  the object reader.
	 */
	public ReaderStage(final TokenReader reader,
        final ObjectReader token) {
		// The object reader is checked by the base constructor first, so a null for both arguments
		// reports "serializable".
		super(token);
		if (reader == null) {
			throw new ArgumentNullException("reader");
		}
		this.reader = reader;
	}

	/**
	 * <p>Disposes all the object resources used by
     * this instance.</p>
	 */
	@Override
	public final void dispose() {
        // call the parent method
		super.dispose();
        // release the reader
        if (reader != null) {
            reader.dispose();
            reader = null;
        }
	}

	/**
	 * <p>Reads the next token in the stream and receives
     * back a code indicating which token was read.</p>
     *
	 * @return the kind of the recognised token or
	 * <code>0</code>.
	 */
	@Override
	public final int readType() {
        // only a step that keeps its own buffer
        // reads a new one from the reader
        if (isLeaf()) {
            // A step chained by setNext is no longer a leaf and reads the buffer shared through
            // its parent, so only the head of a chain pulls six bytes from the reader.
            buffer = reader.readBytes(6);
        }
        // these objects read from the reader themselves,
        // so the current buffer has to be restored if
        // they fail.
        boolean requiresRestore = getParams()
          instanceof PdfStream ||
            getParams() instanceof Node2;
        if (requiresRestore) {
            byte[] current = getBuffer();
            // tryRead consumes from the reader itself, so the buffer taken before the call is put
            // back when it fails.
            if (getParams().tryRead(reader)) {
                return getParams().getKind();
            }
            setBuffer(current);
        }
        else if (getParams().matches(getBuffer())) {
            return getParams().getKind();
        }
        // the current step did not match,
        // so the next one gets its turn.
        if (getNext() != null) {
            return getNext().readType();
        }
		// 0 means no step in the chain recognised the token.
		return 0;
	}
}
