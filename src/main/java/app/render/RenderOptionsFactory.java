/*
 * Chooses the writer options for a document. A thumbnail entry takes priority and goes through
 * fromTiffEntry; otherwise the palette options are returned, or fresh default options when the
 * palette is null.
 */
package app.render;

import pdf.writer.PdfWriterOptions;
import app.chart.settings.DocumentOptions;
import tiff.ifd.TiffEntry;

public final class RenderOptionsFactory {
	public static PdfWriterOptions create(DocumentOptions doc_options) {
		return doc_options.getThumbnail() != null ? fromTiffEntry(doc_options.getThumbnail())
				: doc_options.getPalette() == null ? new PdfWriterOptions() : doc_options.getPalette();
	}

	public static PdfWriterOptions fromTiffEntry(TiffEntry source) {
		// always throws; the created options are discarded
		new PdfWriterOptions();
		throw null;
	}
}
