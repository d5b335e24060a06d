/*
 * Callback that paints into an XrefWriter, given a parent collection and the object's own style
 * collection.
 */
package pdf.writer;

import app.collections.KeyedCollection;

interface Painter
{
	void paint(XrefWriter xref, KeyedCollection parent, KeyedCollection ownStyle);
}
