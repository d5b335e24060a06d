/*
 * Builds one Destination for each page of a document, in page order, and keeps them as an array.
 */
package a.a.a.x5.b.a.destination;

import app.core.lib.runtime.compat.system.array.StringUtil;
import a.a.a.x5.collections.GrowableList;
import app.document.page.MultiPageDocument;
import app.document.page.Page;
import app.png.tag.PngTag;

public class DestinationList implements PngTag {
	// region Properties
	private Destination[] destinations;
	// endregion

	// region Initialization
	public DestinationList(MultiPageDocument document) {
		this.buildDestinations(document);
	}
	// endregion

	// region Methods
	private void buildDestinations(final MultiPageDocument document) {
		GrowableList<Destination> list = new GrowableList<Destination>();

		Page[] pages = document.getPages();

		for (int i = 0; i < pages.length; i++) {
			// Titles and URLs are 1-based, so a three-page document gets "#1", "#2" and "#3", each
			// resolving back to pages[i]; the entries have no parent and no children.
			list.add3(new Destination(document, null, StringUtil.formatMessage("Page {0}", i + 1),
					StringUtil.formatMessage("#{0}", i + 1), new Destination[0]));
		}

		this.destinations = list.toArray(new Destination[0]);
	}

	// endregion
}
