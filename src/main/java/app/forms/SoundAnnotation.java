/*
 * Reads a sound annotation and wraps the stream found under its "Sound" entry in a SoundData.
 */
package app.forms;

import a.a.a.v5.pdfobject.Node2;

public final class SoundAnnotation extends MarkupAnnotation {
	private SoundData sound;

	SoundAnnotation(Node2 node, DocumentContext context) {
		super(node, context);
		this.sound = new SoundData(node.asDictionary().getEntryByName("Sound").asStream());
	}

}
