/*
 * Collects the text that follows a "TrackKern" marker up to a line end, decoding it byte by byte,
 * and publishes the result through getText once the base reports completion.
 */
package font.table;

import encoding.unicode.TextBuilder;
import encoding.unicode.TextEncoding;

class TextLexer extends ParserBase {

	private String collectedText;
	private TextBuilder textBuilder;
	
	public TextLexer(DataBlock content, ParserBase parent) {
		super(content, parent);
		super.patterns = new byte[][] {
				TextEncoding.defaultEncoding().encode("TrackKern")
		};
		super.delimiters = new byte[][] {
				TextEncoding.defaultEncoding().encode("\r\n")
				, TextEncoding.defaultEncoding().encode("\r")
				, TextEncoding.defaultEncoding().encode("\n")
		};
		super.setChildren(new TokenScanner[] {});
	}

	@Override
	public final void accept(Object evt) {
		super.accept(evt);
	}

	@Override
	public final void reset() {
		// Clearing collectedText means getText returns null until the next completion.
		this.collectedText = null;
		this.textBuilder = new TextBuilder();
		super.reset();
	}

	@Override
	protected final void notifyListener() {
		this.collectedText = this.textBuilder.toString();
		super.notifyListener();
	}

	@Override
	protected final void onByte(int i) {
		// Each byte is decoded separately with the default encoding and appended.
		this.textBuilder.append(TextEncoding.defaultEncoding().decode(new byte[] {this.text[i]}));
		super.onByte(i);
	}

	/**gets collected text */
	public final String getText() {
		return this.collectedText;
	}
}
