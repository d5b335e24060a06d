/*
 * Holds a navigation entry whose URL names a 1-based page number, resolved to a Page of the
 * document when it is constructed. The constructor stores the title, URL, parent and children and
 * then calls resolve(), so a malformed or out-of-range URL throws EncodingException before the
 * object exists. toString() shows the title and the URL.
 */
package a.a.a.x5.b.a.destination;

import app.convert.EncodingException;
import app.core.lib.runtime.compat.system.array.StringUtil;
import app.document.page.MultiPageDocument;
import app.document.page.Page;
import image.pages.ImageMath;

public class Destination {

	// region Properties
	private MultiPageDocument document;
	private Destination parent;
	private String url;
	private String title;
	private Destination[] children;
	private Page page;
	// endregion

	// region Initialization
	public Destination(MultiPageDocument document, final Destination parent, final String title, final String url,
	                   final Destination[] children) {
		this.document = document;
		this.parent = parent;
		this.title = title;
		this.url = url;
		this.children = children;
		// Must run after document and url are set, because resolve() reads both.
		this.resolve();
	}
	// endregion

	// region Methods

	// Accepts "N" or "#N" as a 1-based page number.
	private void resolve() {

		int[] extractedValues = new int[1];

		// Tries the whole URL as an int, then the text after a leading '#'; the null check guards
		// only the second attempt.
		boolean success = ImageMath.tryParseInt(this.url, extractedValues) ||
				(this.url != null && this.url.startsWith("#") && ImageMath.tryParseInt(
						StringUtil.substringFrom(this.url, 1), extractedValues));

		int index = extractedValues[0];

		if (!success)
			throw new EncodingException(StringUtil.concatStrings(
					"Navigation URL in unknown format: ", this.url));

		// Converts to 0-based: "#3" parses to 3, giving index 2 and pages[2]; "0" gives -1 and
		// throws as out of range.
		index--;

		Page[] pages = this.document.getPages();

		if (index < 0 || index >= pages.length)
			throw new EncodingException(StringUtil.concatStrings(
					"Navigation URL is out of range: ", this.url));

		Page page = pages[index];

		if (this.page != page)
			this.page = page;
	}

	// endregion

	// region Overridden methods
	@Override
	public String toString() {
		return StringUtil.formatMessage("{0} : {1}", this.title, this.url);
	}
	// endregion
}
