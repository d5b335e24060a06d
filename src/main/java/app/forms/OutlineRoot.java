/*
 * reset deletes the forms of the normal appearance and releases its stream from the xref table;
 * clearAll deletes the forms of N, if it has any, then clears every appearance.
 */
package app.forms;

import a.a.a.v5.pdfobject.Node2;

public final class OutlineRoot extends Annotation2 {
	@Override
	final void reset() {
		Node2 node = getNormalAppearance().form;
		getNormalAppearance().getResources().getForms().delete();
		node.getXRefTable().releaseObject(node);
	}

	private FormXObject outline;

	public final void clearAll() {
		outline = getAppearances().get("N");
		if (outline != null) {
			if (outline.getResources().getForms().size() != 0) {
				outline.getResources().getForms().delete();
			}
		}

		getAppearances().clear();
	}
}
