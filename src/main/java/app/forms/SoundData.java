/*
 * Holds a PDF stream for the sound of an annotation.
 */
package app.forms;

import a.a.a.v5.pdfobject.PdfStream;

public final class SoundData {
	private PdfStream sound;

	SoundData(PdfStream sound) {
		this.sound = sound;
	}
}
